/*
 * Serializable value object for one subtitle cue, so cues can be passed whole between components;
 * each field is set and read separately.
 */
package com.syvotix.apps.srt;

/**
 * One subtitle entry: shown from beginTime to endTime (ms); srt1 is its first text line, srt2 the
 * second (e.g. the translation).
 */
public class SRT implements java.io.Serializable {
    /**
     * Neither setter checks its value, so nothing ensures that beginTime is at most endTime or
     * that either is non-negative.
     */
    private int beginTime;
    private int endTime;
    private String srt1;
    private String srt2;

    public int getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getSrt1() {
        return srt1;
    }

    public void setSrt1(String srt1) {
        this.srt1 = srt1;
    }

    public String getSrt2() {
        return srt2;
    }

    public void setSrt2(String srt2) {
        this.srt2 = srt2;
    }
}
