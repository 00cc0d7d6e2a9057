/*
 * Holds a gift name with two int counts, giftcount and giftpertotal, all set by the constructor
 * but still public and mutable.
 */
package com.syvotix.apps.model;

public class ItemGiftchoosed {
    public String giftname;
    public int giftcount;
    public int giftpertotal;

    public ItemGiftchoosed(String giftname, int giftcount, int giftpertotal) {
        this.giftname = giftname;
        this.giftcount = giftcount;
        this.giftpertotal = giftpertotal;
    }
}
