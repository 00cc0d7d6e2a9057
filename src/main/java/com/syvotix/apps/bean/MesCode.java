/*
 * Here code is a String and data an int, unlike the wrapper types.
 */
package com.syvotix.apps.bean;

public class MesCode {

    public String code;
    public String msg;
    public int data;
}
