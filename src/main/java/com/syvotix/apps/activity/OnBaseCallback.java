/*
 * Callback with one no-argument method that signals success.
 */
package com.syvotix.apps.activity;

public interface OnBaseCallback {
    void onSuccess();
}
