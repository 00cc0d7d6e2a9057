/*
 * A response wrapper with a code, a message and one Charts object as data.
 */
package com.syvotix.apps.bean;

public class ChartsResult {
    public int code;
    public String msg;
    public Charts data;
}
