/*
 * Holds a code string and a message string as two public fields.
 */
package com.syvotix.apps.model;

public class Captcha {

    public String code;
    public String msg;
}
