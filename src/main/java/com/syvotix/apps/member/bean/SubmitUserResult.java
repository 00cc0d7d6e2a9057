package com.syvotix.apps.member.bean;

/**
 * @Description: 修改个人信息
 */
public class SubmitUserResult {

    /**
     * code : 1
     * msg : 修改用户基本信息成功
     */

    public int code;
    /**
     * data is an int in this result.
     */
    public int data;
    public String msg;

}
