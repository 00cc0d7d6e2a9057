/*
 * Holds a single title string, set once in the constructor.
 */
package com.syvotix.apps.bean;

public class ItemLyricPractice {
    public String title;

    public ItemLyricPractice(String title) {
        this.title = title;
    }
}
