/*
 * Carries a response code, a message and a two-dimensional string array.
 */
package com.syvotix.apps.bean;

public class LessonDataa {

    public int code;
    public String msg;
    public String[][] data;
}
