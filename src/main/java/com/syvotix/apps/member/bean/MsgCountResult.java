package com.syvotix.apps.member.bean;

/**
 * @描述:消息未读条数
 */
public class MsgCountResult {
    /**
     * code : 1
     * data : 6
     * msg : 获取未读消息数成功
     */

    public int code;
    /**
     * data is the unread count itself, not an object.
     */
    public int data;
    public String msg;
}
