/*
 * Holds one practice record: a video ID, title, URLs and a list of user voice strings.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class GetUserPracticeRecordBean {
    public int VideoID;
    public String VideoTitle;
    public String VideoUrl;
    public String VideoSrt;
    public String VideoImg;
    public List<String> UserVoiceList;
}
