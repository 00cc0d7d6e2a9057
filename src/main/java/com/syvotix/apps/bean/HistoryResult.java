/*
 * A response wrapper with a code, a message and a list of History entries.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class HistoryResult {
    public int code;
    public String msg;
    public List<History> data;
}
