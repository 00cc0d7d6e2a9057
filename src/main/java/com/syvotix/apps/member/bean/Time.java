/*
 * Holds one time value as a string, with a plain getter and setter.
 */
package com.syvotix.apps.member.bean;

/**
 * A class time as text, "yyyy-MM-dd HH:mm:ss", or the remaining time once counted down.
 */
public class Time {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
