/*
 * Holds one category's details together with the videos filed under it.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class CategoryInfo {

    /**
     * VideoCategoryName : Friends
     * CatDescription : American_Sitcom
     * CatName : Friends第11季
     * VideoList : [{"VideoID":1,"VideoTitle":"我的视频1","VideoTitleEnglish":"英文标题1","VideoOrdiImg":false,
     * "VideoTVImg":false,"IsNew":false,"DubbingCount":10,"Difficulty":0,
     * "VideoCategoryName":"Friends","CategoryName":"我的分类6","VideoDesc":"扯淡"}]
     * CatID : 3
     */

    public String VideoCategoryName;
    public String CatDescription;
    public String CoverImg;
    public String CatName;
    public int CatID;
    /**
     * Each entry is a CategoryList, whose only constructor takes the video fields directly as
     * arguments.
     */
    public List<CategoryList> VideoList;
}
