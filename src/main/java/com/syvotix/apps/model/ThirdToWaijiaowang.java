/*
 * Holds two ints: uc_uid and a status code.
 */
package com.syvotix.apps.model;

public class ThirdToWaijiaowang {
    public int uc_uid;
    public int status;
}
