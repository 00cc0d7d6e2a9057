package com.syvotix.apps.bean;

/**
 * Collect reply with a numeric code.
 */
public class CollectResult {
    /**
     * code : 1
     * msg : 收藏成功
     */

    public int code;
    public String msg;
}
