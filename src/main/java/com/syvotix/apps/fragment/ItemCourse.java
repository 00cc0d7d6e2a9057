/*
 * A plain holder for a course id and a course name.
 */
package com.syvotix.apps.fragment;

public class ItemCourse {
    public int COID;
    public String CourseName;

    public ItemCourse(int CourseID, String CourseName){
        this.COID = CourseID;
        this.CourseName = CourseName;
    }
}
