/*
 * Holds one banner advert: its title, image, link, association type and association ID. Each field
 * sits behind a getter and setter pair. The class declares no constructor, so it is created empty
 * and filled through the setters.
 */
package com.syvotix.apps.bean;

/**
 * Banner 的处理<br/>
 * <p>
 * {"AdAssID":"2","AdAssType":"C",
 * "AdTitle":"波斯帝国大流士统治时期——创建波斯驿道体系","LinkUrl":"http:www.baidu.com"}
 */
public class Banner {

    /**
     * AdTitle : 波斯帝国大流士统治时期——创建波斯驿道体系
     * LinkUrl : http:www.baidu.com
     * AdAssType : C
     * AdAssID : 2
     */

    private String AdTitle;
    /**
     * The sample JSON above carries no AdImg key.
     */
    private String AdImg;
    private String LinkUrl;
    /**
     * AdAssType is a String here, and its sample value is "C".
     */
    private String AdAssType;
    private int AdAssID;

    public String getAdTitle() {
        return AdTitle;
    }

    public void setAdTitle(String adTitle) {
        AdTitle = adTitle;
    }

    public String getAdImg() {
        return AdImg;
    }

    public void setAdImg(String adImg) {
        AdImg = adImg;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public String getAdAssType() {
        return AdAssType;
    }

    public void setAdAssType(String adAssType) {
        AdAssType = adAssType;
    }

    public int getAdAssID() {
        return AdAssID;
    }

    public void setAdAssID(int adAssID) {
        AdAssID = adAssID;
    }
}
