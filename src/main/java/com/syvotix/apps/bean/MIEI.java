/*
 * Holds a single imei string in a public field.
 */
package com.syvotix.apps.bean;

public class MIEI {

    public String imei;
}
