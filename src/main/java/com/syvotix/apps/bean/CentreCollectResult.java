/*
 * A response wrapper with a code, a message and a list of CentreCollect entries.
 */
package com.syvotix.apps.bean;

import java.util.List;

public class CentreCollectResult {
    public int code;
    public String msg;
    public List<CentreCollect> data;
}
