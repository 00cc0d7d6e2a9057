/*
 * Pairs a display text with a value; there are no setters, and the no-argument constructor leaves
 * both null.
 */
package com.syvotix.apps.view.filter;

/**
 * One choice of a filter list: key is the text shown, value is what the screen sends to the server.
 */
public class FilterEntity {

    private String key;
    private String value;

    public FilterEntity() {
    }

    public FilterEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
