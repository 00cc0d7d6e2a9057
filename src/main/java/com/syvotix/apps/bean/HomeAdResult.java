/*
 * A response wrapper with one HomeAd as data, plus a code and a message.
 */
package com.syvotix.apps.bean;

public class HomeAdResult {
    public HomeAd data;
    public int code;
    public String msg;
}
