package com.syvotix.apps.member.bean;

import java.util.List;

/**
 * @描述: 订单详情
 */

public class OrdersDetails {

    /**
     * COID : 695677
     * CourseName : Oral
     * CrsValidTime : 110
     * CrsShowValidTime : 有效期：110天
     * IsExpiry : 0
     * LeftCrsCount : 0
     * CrsPrice : 2485.00
     * PaymentTime : 2016-10-10 10:44:01
     * TutorList : 老师列表
     */

    public int COID;
    public String CourseName;
    public String CrsValidTime;
    public String CrsShowValidTime;
    public int IsExpiry;
    /**
     * An int, unlike the string LeftCrsCount in Orders.
     */
    public int LeftCrsCount;
    public String CrsPrice;
    public String Advisor;
    public String PaymentTime;
    /**
     * Each Teach entry holds a TUID and a FullName.
     */
    public List<Teach> TutorList;

}
