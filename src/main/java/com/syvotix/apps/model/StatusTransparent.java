/*
 * Callback that receives a single boolean telling whether transparency is on.
 */
package com.syvotix.apps.model;

public interface StatusTransparent {
    void isTransparent(boolean isTransparent);
}
