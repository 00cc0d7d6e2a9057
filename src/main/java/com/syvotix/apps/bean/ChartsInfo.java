/*
 * Holds a video's title and image, as nested inside Charts.
 */
package com.syvotix.apps.bean;

public class ChartsInfo {
    public String VideoTitle;
    public String VideoImg;
}
