/*
 * Order list response: a code and message plus a list of Orders. In the sample, data is an array
 * whose objects use the same keys as the Orders fields. Prices, valid days and remaining counts
 * arrive as strings while COID and IsExpiry are integers, which matches the String and int types
 * of those fields.
 */
package com.syvotix.apps.member.bean;

import java.util.List;

/**
 * @描述: 订单列表
 */

public class OrderPageResult {

    /**
     * code : 1
     * msg : 获取订单列表成功
     * data : [{"COID":695678,"CrsCpn":"2v1菲教","CrsValidTime":"360","CrsShowValidTime":"有效期：360天","CourseName":"Oral","CrsPrice":"6980.00","IsExpiry":0,"LeftCrsCount":"16","PayMethod":"易宝支付","PaymentTime":"2016-11-22 18:07:00"},{"COID":695677,"CrsCpn":"1v1精品课","CrsValidTime":"110","CrsShowValidTime":"有效期：110天","CourseName":"Oral","CrsPrice":"2485.00","IsExpiry":0,"LeftCrsCount":"1","PayMethod":"易宝支付","PaymentTime":"2016-10-10 10:44:01"},{"COID":695676,"CrsCpn":"过期课","CrsValidTime":"0","CrsShowValidTime":"有效期：0天","CourseName":"Oral","CrsPrice":"200.00","IsExpiry":0,"LeftCrsCount":"0","PayMethod":"其他支付","PaymentTime":"2016-10-08 18:17:26"},{"COID":695673,"CrsCpn":"VIP保卡赠课","CrsValidTime":"180","CrsShowValidTime":"有效期：180天","CourseName":"spoken","CrsPrice":"3346.00","IsExpiry":0,"LeftCrsCount":"22","PayMethod":"易宝支付","PaymentTime":"2016-09-09 10:14:07"},{"COID":695672,"CrsCpn":"2v1菲教","CrsValidTime":"360","CrsShowValidTime":"有效期：360天","CourseName":"Oral","CrsPrice":"3924.00","IsExpiry":1,"LeftCrsCount":"0","PayMethod":"其他支付","PaymentTime":"2016-08-06 11:54:04"}]
     */

    public int code;
    public String msg;
    public List<Orders> data;

}
