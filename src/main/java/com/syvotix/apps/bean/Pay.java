/*
 * Holds payment details as strings plus an int PayStatus.
 */
package com.syvotix.apps.bean;

public class Pay {
    public String UserName;
    public String UserPhone;
    public String ClassStaus;
    public String PayTime;
    public String CsName;
    public String PayMoney;
    public int PayStatus;
}
