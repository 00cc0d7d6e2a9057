package com.syvotix.apps.bean;

import java.util.List;

/**
 * "data":{
 * "VideoID":1,
 * "CatID":1,
 * "VideoTitle":"我的视频1",
 * "VideoSrt":"注解",
 * "CategoryName":"English Language",
 * "CollectState":true,
 * "LikeNum":1
 * "IsLike":1,
 * "RemarkNum":1,
 * "VideoDetail":[{
 * "VideoDetailID":1,
 * "VideoDetailUrl":"url1",
 * "VideoDetailNum":1},
 * {
 * "VideoDetailID":1,
 * "VideoDetailUrl":"url2",
 * "VideoDetailNum":2}
 * ...]
 * }
 * "code":0,
 * "msg":"success"*/

public class CourseFirstPage {
    /**
     * Video page. CatID and CollectState are text here, although the sample sends a number and a
     * boolean.
     */
    public int VideoID;
    public String CatID;
    public String VideoTitle;
    public String VideoImg;
    public String VideoSrt;
    public String VideoUrl;
    public String CategoryName;
    public String CollectState;
    public int LikeNum;
    /**
     * Video parts in the order the server lists them.
     */
    public List<VideoPlay> VideoDetail;
    public int IsLike;
    public int RemarkNum;
}
