/*
 * Holds a title and an integer play volume for one list entry.
 */
package com.syvotix.apps.model;

//看视频的首页中的数据实体类

public class ItemOpenCsHome {

    public String title;
    public int playvolume;
}
