/*
 * Holds a date string and a week string, both set at construction.
 */
package com.syvotix.apps.model;

public class ItemDateWeek {
    public ItemDateWeek(String date, String week) {
        this.date = date;
        this.week = week;
    }

    public String date;
    public String week;
}
