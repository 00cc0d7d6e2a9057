/*
 * Presenter contract tied to a VI view: onCreate receives the view, and onDestroy ends the
 * presenter's life.
 */
package com.syvotix.apps.base.mvp;

public interface PI<T extends VI> {
    void onCreate(T t);

    void onDestroy();

}
