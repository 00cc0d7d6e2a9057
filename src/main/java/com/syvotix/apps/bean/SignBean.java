/*
 * Holds one field: today's sign-in status as an integer.
 */
package com.syvotix.apps.bean;

/**
 * Sign-in state of today: Status 0 = not signed in yet.
 */
public class SignBean {

    public int Status;
}
