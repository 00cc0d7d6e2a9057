/*
 * Describes one video question set: title, singer, image, code and player counts, and a DiffList
 * of difficulty choices, each with its question count, name and level.
 */
package com.syvotix.apps.bean.lyrics;

import java.util.List;

public class VideoDifficultyBean {
    public int QID;
    public int CodeCount;
    public int PlayerCount;
    public String Title;
    public String Video_Image;
    public String SingerName;
    public List<DiffListBean> DiffList;

    public static class DiffListBean {
        /**
         * Question_Count : 题目数量
         * DID : 难度ID
         */
        public int Question_Count;
        public int DID;
        public String Diff_Name;
        public int Diff_Level;
    }
}
