/*
 * Holds an activity ad's link, image and title, nested inside HomeAd.
 */
package com.syvotix.apps.bean;

public class HomeAdAttr {
    public String link;
    public String img;
    public String title;
}
