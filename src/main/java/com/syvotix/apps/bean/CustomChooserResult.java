/*
 * A response wrapper with a code, a message and a list of CustomChooser entries.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class CustomChooserResult {
    public int code;
    public String msg;
    public List<CustomChooser> data;
}
