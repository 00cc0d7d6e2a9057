/*
 * A response wrapper that pairs a code and a message with a list of articles.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class ArticeResult {
    public int code;
    public String msg;
    public List<Artice> data;
}
