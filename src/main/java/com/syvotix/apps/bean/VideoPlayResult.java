/*
 * Reply for one video: outcome in code and msg, sentences in data.
 */
package com.syvotix.apps.bean;

import java.util.List;

/**
 * The sentences of one video: code 0 and the list in data.
 */
public class VideoPlayResult {

    public int code;
    public String msg;
    public List<VideoPlay> data;
}
