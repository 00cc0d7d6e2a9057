/*
 * Holds a list of video question entries and renders itself as JSON through Gson. Each entry can
 * format its length as a minutes:seconds string.
 */
package com.syvotix.apps.bean.lyrics;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.List;

public class VideoListBean {
    public List<QuestionListBean> QuestionList;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public static class QuestionListBean {
        /**
         * Video_Length : 单位是秒
         */
        public int QID;
        public String Title;
        public String Video_Image;
        public String SingerName;
        public int Video_Length;
        public int PlayerCount;


        public String TV_vertical_image;

        public String TV_cross_image;

        //0,0  后面的是0  为了匹配时间
        public String getMinute() {
            DecimalFormat df = new DecimalFormat("00");
            // Integer division gives whole minutes and the remainder gives seconds, each padded to
            // at least two digits: 125 gives 02:05, and 6000 gives 100:00.
            return df.format(Video_Length / 60) + ":" + df.format(Video_Length % 60);
        }
    }
}
