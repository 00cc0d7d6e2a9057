/*
 * A response wrapper with a code, a message and one CourseFirstPage as data.
 */
package com.syvotix.apps.bean;

public class CourseFirstPageResult {
    public int code;
    public String msg;
    public CourseFirstPage data;
}
