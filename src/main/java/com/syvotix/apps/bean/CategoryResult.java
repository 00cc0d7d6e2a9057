/*
 * A response wrapper with a code, a message and a list of Category entries.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class CategoryResult {
    public int code;
    public String msg;
    public List<Category> data;
}
