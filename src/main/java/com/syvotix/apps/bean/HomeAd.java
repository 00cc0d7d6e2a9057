/*
 * Holds a home advert; AdAssType is an int and AdAssID is a String here.
 */
package com.syvotix.apps.bean;

public class HomeAd {
    public String AdTitle;
    public String AdImg;
    public String LinkUrl;
    public int AdAssType;
    public String AdAssID;
    public int ActivityIsStart;//1-开始
    public HomeAdAttr ActivityAdCon;
}
