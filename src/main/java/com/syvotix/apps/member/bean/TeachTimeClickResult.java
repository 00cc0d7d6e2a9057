/*
 * Response listing class time options; in the sample each one is an hour and a duration, both
 * strings, as in TeachTimeClick.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

public class TeachTimeClickResult {
    /**
     * code : 1
     * msg : 获取上课时间选项成功
     * data : [{"hour":"10","duration":"30"},{"hour":"14","duration":"30"},{"hour":"15","duration":"30"},{"hour":"18","duration":"30"},{"hour":"20","duration":"30"},{"hour":"21","duration":"30"},{"hour":"22","duration":"30"}]
     */
    public int code;
    public String msg;
    public List<TeachTimeClick> data;

}
