/*
 * Response envelope pairing a code and message with a HomePage payload.
 */
package com.syvotix.apps.member.bean;

/**
 * @描述: 首页数据
 */
public class HomePageResult {

    public int code;
    public HomePage data;
    public String msg;

}
