/*
 * Holds one collected course entry: its QID, course name and image URL.
 */
package com.syvotix.apps.bean;

public class CentreCollect {
    public int QID;
    public String CrsName;
    public String CrsImgUrl;
}
