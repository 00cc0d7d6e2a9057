/*
 * Holds a course choice with an int COID and a String CourseName. These are read and written only
 * through the getIc_resource/setIc_resource and getTitle/setTitle pairs.
 */
package com.syvotix.apps.bean;

public class CustomChooser {
    public static void able(int position) {

    }

    /**
     * COID : 1
     * CourseName : 班课
     */

    private int COID;
    private String CourseName;

    public int getIc_resource() {
        return COID;
    }

    public void setIc_resource(int ic_resource) {
        this.COID = ic_resource;
    }

    public String getTitle() {
        return CourseName;
    }

    public void setTitle(String title) {
        this.CourseName = title;
    }


}
