/*
 * Holds a status code, a message, an int data value and a cid from one result.
 */
package com.syvotix.apps.model;

public class StatuGetC {

    public int status;
    public String msg;
    public int data;
    public int cid;
}
