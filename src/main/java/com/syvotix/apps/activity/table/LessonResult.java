/*
 * Response wrapper with a status code, a message and the lesson payload.
 */
package com.syvotix.apps.activity.table;

public class LessonResult {
    public int code;
    public String msg;
    public LessonData data;
}
