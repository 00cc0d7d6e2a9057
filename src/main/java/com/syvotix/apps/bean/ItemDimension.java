/*
 * Pairs a dimension string with an int no.
 */
package com.syvotix.apps.bean;

public class ItemDimension {
    public String dimension;

    public int no;

    /**
     * This constructor leaves no at 0.
     */
    public ItemDimension(String dimension) {
        this.dimension = dimension;
    }

    public ItemDimension(String dimension, int no) {
        this.dimension = dimension;
        this.no = no;
    }
}
