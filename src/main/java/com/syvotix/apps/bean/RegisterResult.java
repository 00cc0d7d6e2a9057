/*
 * Holds the login or registration reply; toString prints code, msg and data together, with data
 * shown through its own toString, for logging.
 */
package com.syvotix.apps.bean;

/**
 * Login/registration answer: code 0 with msg "success" and the user in data.
 */
public class RegisterResult {

    public int code;
    public String msg;
    public Register data;

    @Override
    public String toString() {
        return "RegisterResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
