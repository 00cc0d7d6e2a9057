/*
 * Carries a code, a message and a list of Teachers.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class TeachResult {

    public int code;
    public String msg;
    public List<Teachers> data;

}
