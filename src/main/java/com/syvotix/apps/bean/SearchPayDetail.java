/*
 * Holds a message, an ecoid and a states int.
 */
package com.syvotix.apps.bean;

public class SearchPayDetail {
    public String msg;
    public int ecoid;
    public int states;

}
