package com.syvotix.apps.bean;

import java.util.List;

/**
 * Index page with a daily sentence and grouped videos.
 */
public class GetIndexListBean {
    public DailySentenceBean DailySentence;
    public List<VideoListBean> VideoList;

    public static class DailySentenceBean {
        /**
         * EnglishTitle : This sentence is awesome!
         * ChineseAuthor : — Chuck Palahniuk
         * ChineseTitle : 这个 句子 真 牛叉 !
         * EnglishAuthor : — — Chuck Palahniuk
         * ID : 1
         */

        public String EnglishTitle;
        public String ChineseAuthor;
        public String ChineseTitle;
        public String EnglishAuthor;
        public int ID;
    }

    public static class VideoListBean {
        /**
         * Name : 休闲时间
         * Data : [{"PlayVolume":35,"IsPay":0,"ClassB":"实验配音","CurriId":127,
         * "Url2":"","CompletionRate":0,"ClassA":"[实验]测试100%","Grade":""}]
         */

        public String Name;
        public List<DataBean> Data;

        /**
         * Grade and Url2 may be empty strings, as in the sample.
         */
        public static class DataBean {
            /**
             * PlayVolume : 35
             * IsPay : 0
             * ClassB : 实验配音
             * CurriId : 127
             * Url2 :
             * CompletionRate : 0
             * ClassA : [实验]测试100%
             * Grade :
             */

            public int PlayVolume;
            public int IsPay;
            public String ClassB;
            public int CurriId;
            public String Url1;
            public String Url2;
            public int CompletionRate;
            public String ClassA;
            public String Grade;
        }
    }
}
