package com.syvotix.apps.member.bean;

/**
 * @描述: 订单预约课程
 */

public class OrdersSuccessResult {

    /**
     * code : -1
     * data : {"code":"-100","msg":"您已预约过该课程"}
     * msg : 预约失败
     */

    public int code;
    /**
     * The nested code is a string such as "-100", separate from the outer int code.
     */
    public OrdersSusess data;
    public String msg;

}
