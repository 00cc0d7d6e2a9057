/*
 * Carries an int code, a message and one MesCode as data.
 */
package com.syvotix.apps.bean;

public class MesCodeResult {

    public int code;
    public String msg;
    public MesCode data;
}
