/*
 * Generic response envelope: a numeric code, a message and an untyped data payload.
 */
package com.syvotix.apps.bean.lyrics;

public class JsonBean {
    public int code;
    public String msg;
    public Object data;
}
