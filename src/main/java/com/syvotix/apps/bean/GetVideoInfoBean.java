package com.syvotix.apps.bean;

/**
 * Video info. CollectState is text such as "False".
 */
public class GetVideoInfoBean {
    /**
     * VideoID : 81
     * CatID : 17
     * VideoTitle : 跟家乐福一起用脚步丈量中国广阔的国土
     * CategoryName : Social Hot Issues 新闻时事
     * CollectState : False
     */

    public int VideoID;
    public int CatID;
    public String VideoTitle;
    public String VideoImg;
    public String VideoSrt;
    public String VideoUrl;
    public String CategoryName;
    public String CollectState;
}
