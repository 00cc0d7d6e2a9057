/*
 * Response envelope pairing a code and message with one OrdersDetails payload.
 */
package com.syvotix.apps.member.bean;

/**
 * @描述: 订单详情
 */

public class OrderDetailsResult {

    public int code;
    public OrdersDetails data;
    public String msg;

}
