/*
 * Carries a code, a message and one Pay as data.
 */
package com.syvotix.apps.bean;

public class PayResult {


    public int code;
    public Pay data;
    public String msg;

}
