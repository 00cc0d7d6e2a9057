/*
 * Carries a response code, a message and a list of MIEI.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class MIEIResult {


    public int code;
    public String msg;
    public List<MIEI> data;

}
