/*
 * Minimal view callback pair reporting either an error or completed data.
 */
package com.syvotix.apps.views;

public interface IOtherMoreView {

    void onError();

    void onComplete(Object data);
}
