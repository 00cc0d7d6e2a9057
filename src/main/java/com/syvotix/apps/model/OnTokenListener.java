/*
 * Callback for a token request with three outcomes: success, general error or incorrect token.
 */
package com.syvotix.apps.model;

public interface OnTokenListener {
    void onSuccess();

    void onError();

    void onTokenIncorrect();
}
