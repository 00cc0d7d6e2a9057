/*
 * Holds a response code and message, both Strings, which are read and written through plain getter
 * and setter pairs.
 */
package com.syvotix.apps.bean;

public class BACK2 {
    private String Code;
    private String Msg;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
