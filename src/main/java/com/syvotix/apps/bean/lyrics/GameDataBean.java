/*
 * Holds one game round: difficulty level, question count, subtitle and video addresses, and a
 * SubList of questions with four options and the right answer.
 */
package com.syvotix.apps.bean.lyrics;

import java.util.List;

public class GameDataBean {
    public int DiffLevel;
    public int QID;
    public int QuestionCount;
    public String QuestionSrt_Url;
    public String Video_Url;
    public List<SubListBean> SubList;

    public static class SubListBean {
        public String Aoption;
        public String Boption;
        public String Coption;
        public String Doption;
        public int RightOptionCode;
        public String RightOptionStr;
        public int Sort;
    }
}
