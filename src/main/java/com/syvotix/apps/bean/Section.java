/*
 * Holds a video id, title and image string behind private fields. Plain getters and setters are
 * the only way to read or change them.
 */
package com.syvotix.apps.bean;

public class Section {

    private int VideoID;
    private String VideoTitle;
    private String VideoImg;

    public int getVideoID() {
        return VideoID;
    }

    public void setVideoID(int videoID) {
        VideoID = videoID;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        VideoTitle = videoTitle;
    }

    public String getVideoImg() {
        return VideoImg;
    }

    public void setVideoImg(String videoImg) {
        VideoImg = videoImg;
    }
}
