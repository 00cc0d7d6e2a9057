package com.syvotix.apps.member.bean;

/**
 * @描述: 预约课程消息
 */

public class OrdersSusess {
    /**
     * code : -100
     * msg : 您已预约过该课程
     */

    public String code;
    public String msg;

}
