package com.syvotix.apps.bean;

/**
 * Share settings for a pop banner; ret is kept as text, not a number.
 */
public class BannerAndPopBean {

    /**
     * ShareBigImage : url
     * ShareContent : 模拟演练 尽在外教在线 这是测试页面测试页面
     * ShareLittleImage : url
     * ShareTitle : 模拟演练
     * ret : 0
     */

    public String ShareBigImage;
    public String ShareContent;
    /**
     * Not in the sample above, so it stays null when the reply omits it.
     */
    public String ShareLink;
    public String ShareLittleImage;
    public String ShareTitle;
    public String ret;
}
