/*
 * Holds the display and game state of one word cell in the lyrics grid, built and updated by
 * WordInfoHelper.
 */
package com.syvotix.apps.helper;

import android.text.TextUtils;

import com.syvotix.apps.view.lyrics.game.LyricsTriangle;
import com.google.gson.Gson;

public class WordInfo {
    /**
     * 是否是当前焦点
     */
    public boolean isFocus = false;
    /**
     * 绿->红（view），True -> false （data）
     */
    public boolean isKnow = true;
    /**
     * 每一个单词的内容
     */
    public String word;
    public int x;//竖向元素
    /**
     * Word index within its sentence, set together with x by WordInfoHelper.setBasicInfo.
     */
    public int y;
    /**
     * 三角形的颜色
     */
    public LyricsTriangle.TriangleColor triangle = LyricsTriangle.TriangleColor.GONE;
    /**
     * 是否是卡拉OK句子
     */
    public boolean isKaraokeSentence = false;
    /**
     * 卡拉OK的时间
     */
    public int karaokeTime;
    /**
     * 卡拉OK的延迟时间
     */
    public int karaokeDelayedTime;
    /**
     * 是否显示停止动画
     */
    public boolean showStopAnimation = false;

    /**
     * Returns null for a null or empty word, otherwise the word padded with one space on each
     * side, e.g. "love" gives " love ".
     */
    public String getWord() {
        String text = "";
        if (TextUtils.isEmpty(word)) {
            return null;
        } else {
            text = " " + word + " ";
        }
        return text;
    }

    @Override
    public String toString() {
        // Gson serializes every public field, giving a JSON line for logging.
        return new Gson().toJson(this);
    }
}
