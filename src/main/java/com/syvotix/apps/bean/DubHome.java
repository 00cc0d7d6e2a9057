/*
 * Holds the dubbing home page payload in three lists: banners, categories and video groups. Each
 * video group carries its own list of DataBean entries.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class DubHome {

    public List<BannerListBean> BannerList;
    public List<CategoryListBean> CategoryList;
    public List<VideoListBean> VideoList;

    /**
     * Holds one banner entry; the sample above has no AdImgUrl key.
     */
    public static class BannerListBean {
        /**
         * id : 1
         * AdTitle : Test
         * LinkUrl : http://www.baidu.com
         */

        public int id;
        public String AdTitle;
        public String AdImgUrl;
        public String LinkUrl;
    }

    public static class CategoryListBean {
        /**
         * CatID : 3
         * CatName : 美剧
         */

        public int CatID;
        public String CatName;
        public String CoverImg;
        /**
         * Img is an int, unlike the String CoverImg, and the constructor sets it together with
         * CatName.
         */
        public int Img;

        /**
         * Sets only Img and CatName, which leaves CatID at 0 and CoverImg null. As the only
         * declared constructor, it is the one way to create an instance.
         */
        public CategoryListBean(int img, String catName) {
            Img = img;
            CatName = catName;
        }
    }

    public static class VideoListBean {
        /**
         * Name : Friends
         * Data : [{"VideoID":1,"VideoTitle":"我的视频1","VideoTitleEnglish":"英文标题1",
         * "VideoOrdiImg":"false","VideoTVImg":"false","IsNew":1,
         * "VideoDesc":"扯淡"}]
         */

        public String Name;
        public List<DataBean> Data;

        public static class DataBean {
            /**
             * VideoID : 1
             * VideoTitle : 我的视频1
             * VideoTitleEnglish : 英文标题1
             * VideoOrdiImg : false
             * VideoTVImg : false
             * IsNew : 1
             * VideoDesc : 扯淡
             */

            public int VideoID;
            public String VideoTitle;
            public String VideoTitleEnglish;
            public String VideoOrdiImg;
            public String VideoTVImg;
            public String VideoImg;
            /**
             * IsNew is an int here, and the sample sends 1.
             */
            public int IsNew;
            public String VideoDesc;
        }
    }
}
