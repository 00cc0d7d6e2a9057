/*
 * Pairs an SRT entry, given at construction, with a current-sentence flag that starts false.
 */
package com.syvotix.apps.bean.lyrics;

import com.syvotix.apps.srt.SRT;

/**
 * 给SRT添加一个是否是当前歌词的字段
 */

public class SuperSrtBean {

    public boolean isCurrentSentence = false;
    public SRT srt;

    public SuperSrtBean(SRT srt) {
        this.srt = srt;
    }
}
