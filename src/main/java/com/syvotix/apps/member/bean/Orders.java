package com.syvotix.apps.member.bean;

/**
 * @描述:订单实体类
 */

public class Orders {

    /**
     * COID : 695678
     * CrsCpn : 2v1菲教
     * CrsValidTime : 360
     * CrsShowValidTime : 有效期：360天
     * CourseName : Oral
     * CrsPrice : 6980.00
     * IsExpiry : 0
     * LeftCrsCount : 16
     * PayMethod : 易宝支付
     * PaymentTime : 2016-11-22 18:07:00
     */
    public int COID;
    public String CrsCpn;
    public String CrsValidTime;
    public String CrsShowValidTime;
    public String CourseName;
    public String CrsPrice;
    /**
     * 1 marks an expired order, 0 one still valid.
     */
    public int IsExpiry;
    /**
     * A string here, but an int in OrdersDetails.
     */
    public String LeftCrsCount;
    public String PayMethod;
    public String PaymentTime;

}
