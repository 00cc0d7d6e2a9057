/*
 * Pairs an integer state with a time string, both set at construction.
 */
package com.syvotix.apps.model;

public class ItemStringAndIntState {
    public ItemStringAndIntState(int state, String time) {
        this.state = state;
        this.time = time;
    }

    public int state;
    public String time;
}
