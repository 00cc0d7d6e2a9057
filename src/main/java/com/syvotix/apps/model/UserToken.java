/*
 * Requests a token from a user name, password and app ID, reporting through OnTokenListener.
 */
package com.syvotix.apps.model;

public interface UserToken {
    void toKen(String userName, String psd, String appId, OnTokenListener onTokenListener);
}
