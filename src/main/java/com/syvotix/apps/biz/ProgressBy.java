/*
 * A contract for showing and hiding a loading indicator and for loading data.
 */
package com.syvotix.apps.biz;

public interface ProgressBy {
    void showLoading();

    void hideLoading();

    void loadData();
}
