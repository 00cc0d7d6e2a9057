/*
 * Carries a code, a message and a list of Other.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class OtherResult {

    public int code;
    public String msg;
    public List<Other> data;
}
