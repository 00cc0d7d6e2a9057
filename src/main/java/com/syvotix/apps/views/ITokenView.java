/*
 * Callback pair telling a view whether a token check failed or completed.
 */
package com.syvotix.apps.views;

public interface ITokenView {

    void onTokenError();

    void onTokenComplete();
}
