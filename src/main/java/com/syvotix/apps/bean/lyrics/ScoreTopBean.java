/*
 * Holds a ranking list, where each entry pairs a user's name, face image and ids with a score and
 * end time.
 */
package com.syvotix.apps.bean.lyrics;

import java.util.List;

public class ScoreTopBean {
    public List<RankListBean> RankList;

    public static class RankListBean {
        public String EndTime;
        public String FaceImg;
        public int Score;
        public int SPID;
        public int UID;
        public String UserName;
    }
}
