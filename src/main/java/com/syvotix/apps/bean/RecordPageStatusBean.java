/*
 * Holds one haveRecord flag, which defaults to false.
 */
package com.syvotix.apps.bean;

public class RecordPageStatusBean {
    public boolean haveRecord;
}
