/*
 * Holds one video's id, player count, title, singer, three images, video address and subtitle
 * address.
 */
package com.syvotix.apps.bean.lyrics;

public class VideoInfoBean {
    public int QID;
    public int PlayerCount;
    public String Title;
    public String SingerName;
    public String Video_Image;
    public String TV_vertical_image;
    public String TV_cross_image;
    public String Video_Url;
    public String Video_Srt;
}
