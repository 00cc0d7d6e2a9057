/*
 * Holds the reply to a user-info update; callers check code and show msg when it fails.
 */
package com.syvotix.apps.bean;

/**
 * Answer of the user-info update: code 0 = saved, otherwise msg says why not.
 */
public class PrimarySchool_V_3_2_UpdateUserInfo {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
