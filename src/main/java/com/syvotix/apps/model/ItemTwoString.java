/*
 * Pairs two int values, mString and mString1, both set at construction.
 */
package com.syvotix.apps.model;

public class ItemTwoString {
    public ItemTwoString(int mString, int mString1) {
        this.mString = mString;
        this.mString1 = mString1;
    }

    public int mString;
    public int mString1;
}
