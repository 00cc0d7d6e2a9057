/*
 * Holds a list of ItemStatusPushremind, also exposed through a getter.
 */
package com.syvotix.apps.bean;

import java.util.ArrayList;

public class NewItemStausPushBean {
    public ArrayList<ItemStatusPushremind> JGPushRemindList;



    public ArrayList<ItemStatusPushremind> getJGPushRemindList() {
        // Returns the list itself, not a copy.
        return JGPushRemindList;
    }
}
