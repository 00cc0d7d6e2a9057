package com.syvotix.apps.member.bean;

/**
 * @描述: 订单详情页
 */

public class OrdersALLResult {
    /**
     * code : 1
     * data : {"OtherList":[{"ClassTime":"2016-12-01 14:00-15:00","ClassStatus":"已定课","ClassProgress":1,"ClassTool":"Google Hangout"},{"ClassTime":"2016-12-01 14:00-15:00","ClassStatus":"已定课","ClassProgress":2,"ClassTool":"Google Hangout"}]}
     * msg : 获取订单内课程成功
     */

    public int code;
    public HomeAll data;
    public String msg;

}
