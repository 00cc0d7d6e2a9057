package com.syvotix.apps.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Holds a title, a total score, a list of DataBean items and a videoId. Its toString serializes
 * the whole object, nested list included, to JSON with Gson, and DataBean prints its two fields by
 * hand.
 */
public class SubtitleColorBean {


    public String title;
    public float total_score;
    public ArrayList<DataBean> data;
    public String videoId;

    @Override
    public String toString() {
        // Builds a new Gson on each call; Gson uses the field names as JSON keys and leaves out
        // null fields by default.
        Gson gson=new Gson();
        String s = gson.toJson(this);
        return s;
    }

    public static class DataBean {

        /**
         * Sets both fields directly.
         */
        public DataBean(String content, float total_score) {
            this.content = content;
            this.total_score = total_score;
        }


        public String content;
        public float total_score;


        @Override
        public String toString() {
            return "DataBean{" +
                    "content='" + content + '\'' +
                    ", total_score=" + total_score +
                    '}';
        }
    }
}
