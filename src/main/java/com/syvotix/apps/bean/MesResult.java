/*
 * Carries a code, a message and data typed only as Object.
 */
package com.syvotix.apps.bean;

public class MesResult {

    public int code;
    public String msg;
    public Object data;
}
