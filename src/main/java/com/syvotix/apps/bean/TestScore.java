/*
 * Holds a RecordId, an ACCount and a message.
 */
package com.syvotix.apps.bean;

public class TestScore {

    public int RecordId;
    public int ACCount;
    public String Msg;
}
