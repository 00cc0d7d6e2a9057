/*
 * Holds one learning history entry with a status, a learning time and an int score.
 */
package com.syvotix.apps.bean;

public class History {
    public int QID;
    public String CrsName;
    public String CrsImgUrl;
    public int Status;//0-未 1-处理 2-打分失败 3- 完毕
    public String LearnTime;
    public int TotalScore;
}
