/*
 * Adds a time to a date-week pair. The copying constructor reads date and week from an existing
 * item, which must be non-null.
 */
package com.syvotix.apps.model;

public class ItemDateWeeksChild extends ItemDateWeek {
    public String time;

    public ItemDateWeeksChild(String date, String week, String time) {
        super(date, week);
        this.time = time;
    }
    public ItemDateWeeksChild(ItemDateWeek item, String time) {
        super(item.date,item.week);
        this.time = time;
    }
}
