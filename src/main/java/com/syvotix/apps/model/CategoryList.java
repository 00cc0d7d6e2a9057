/*
 * Holds one video category entry: its numeric ID, image and title.
 */
package com.syvotix.apps.model;

//看视频的分类标题
public class CategoryList {
    public int VideoID;
    public String VideoImg;
    public String VideoTitle;
}
