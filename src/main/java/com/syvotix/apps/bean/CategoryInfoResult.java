/*
 * A response wrapper with a code, a message and one CategoryInfo as data.
 */
package com.syvotix.apps.bean;

public class CategoryInfoResult {
    public int code;
    public String msg;
    public CategoryInfo data;
}
