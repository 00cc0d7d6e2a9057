/*
 * Holds one video listed under a category, with its titles, images, difficulty and dubbing count.
 * Its single constructor fills eleven of its twelve fields.
 */
package com.syvotix.apps.bean;

public class CategoryList {
    /**
     * VideoID : 1
     * VideoTitle : 我的视频1
     * VideoTitleEnglish : 英文标题1
     * VideoOrdiImg : false
     * VideoTVImg : false
     * IsNew : false
     * DubbingCount : 10
     * Difficulty : 0
     * VideoCategoryName : Friends
     * CategoryName : 我的分类6
     * VideoDesc : 扯淡
     */


    public int VideoID;
    public String VideoTitle;
    public String VideoTitleEnglish;
    public String VideoOrdiImg;
    public String VideoTVImg;
    public String VideoImg;
    /**
     * IsNew is not a constructor parameter, so it stays 0 unless it is assigned afterwards.
     */
    public int IsNew;
    public int DubbingCount;
    public int Difficulty;
    public String VideoCategoryName;
    public String CategoryName;
    public String VideoDesc;

    /**
     * The parameters come in a different order from the fields, so callers must match them by
     * name. For example, VideoImg is the fifth argument, Difficulty the tenth and DubbingCount the
     * eleventh.
     */
    public CategoryList(int VideoID, String VideoTitle, String VideoCategoryName, String CategoryName,
                        String VideoImg, String VideoTitleEnglish, String VideoDesc, String VideoTVImg,String VideoOrdiImg,int Difficulty,int DubbingCount){
        this.VideoID=VideoID;
        this.VideoTitle=VideoTitle;
        this.VideoCategoryName=VideoCategoryName;
        this.CategoryName=CategoryName;
        this.VideoImg=VideoImg;
        this.VideoTitleEnglish=VideoTitleEnglish;
        this.VideoDesc=VideoDesc;
        this.VideoTVImg=VideoTVImg;
        this.VideoOrdiImg=VideoOrdiImg;
        this.Difficulty=Difficulty;
        this.DubbingCount=DubbingCount;
    }

}
