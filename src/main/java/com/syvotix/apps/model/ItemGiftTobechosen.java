/*
 * Gift entry built either with a name and a getName string or with a name and an int pic.
 * Whichever field is not passed stays null or zero.
 */
package com.syvotix.apps.model;

public class ItemGiftTobechosen {
    public int pic;
    public String name;
    public String getName;

    public ItemGiftTobechosen(String name, String getName) {
        this.name = name;
        this.getName = getName;
    }

    public ItemGiftTobechosen(String name, int pic) {
        this.name = name;
        this.pic = pic;
    }
}
