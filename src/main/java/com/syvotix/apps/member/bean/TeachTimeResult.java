/*
 * Response listing time slots as TeachTimeOption entries, each a time range string and an integer
 * isfull value.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

public class TeachTimeResult {
    /**
     * code : 1
     * msg : 获取上课时间选项成功
     * data : [{"time":"09:00-09:25","isfull":0},{"time":"09:30-09:30","isfull":0},{"time":"09:55-09:30","isfull":1},{"time":"09:55-09:30","isfull":0}]
     */
    public int code;
    public String msg;
    public List<TeachTimeOption> data;

}
