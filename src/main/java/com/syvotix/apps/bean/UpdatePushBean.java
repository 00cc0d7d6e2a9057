/*
 * Holds a single public int count with no methods; it defaults to 0.
 */
package com.syvotix.apps.bean;

public class UpdatePushBean {
    public int count;
}
