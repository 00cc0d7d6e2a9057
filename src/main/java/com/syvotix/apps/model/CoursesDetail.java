/*
 * Models a course detail result as nested holders. The top level carries int join and payment
 * flags and a list of curriculum entries; each entry lists its videos, and each video wraps an
 * info object with a status and a data block of strings. Callers walk CurriJson, then Video, then
 * VideoInfo.data, and any list or object on that path stays null if it was never set.
 */
package com.syvotix.apps.model;

import java.util.List;

public class CoursesDetail {
    public int Isjoin;
    public int IsPayment;
    public List<CurriJsonBean> CurriJson;

    public static class CurriJsonBean {
        public int CurriId;
        public String ClassB;
        public String ClassA;
        public int PlayVolume;
        public String Url1;
        public String Url2;
        public int IsPay;
        public List<VideoBean> Video;

        public static class VideoBean {
            public VideoInfoBean VideoInfo;
            public int VideoStatus;

            public static class VideoInfoBean {
                public int status;
                public DataBean data;

                public static class DataBean {
                    public String video_id;
                    public String title;
                    public String sub_title;
                    public String pic_url;
                    public String movie_time;
                    public String difficulty;
                }
            }
        }
    }
}
