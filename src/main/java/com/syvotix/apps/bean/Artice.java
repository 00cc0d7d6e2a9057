/*
 * Holds one article: its title, top and recommend flags, creation time, introduction, image and
 * content. It is Serializable.
 */
package com.syvotix.apps.bean;

import java.io.Serializable;

public class Artice implements Serializable {
    public int ArticeId;
    public String title;
    public boolean IsTop;
    public boolean IsRecommend;
    public String CreateTime;
    public String Introduction;
    public String A_Img;
    public String A_Content;
}
