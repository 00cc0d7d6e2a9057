/*
 * View contract that presenters use to show and hide a loading indicator.
 */
package com.syvotix.apps.base.mvp;

public interface VI extends V {
    /**
     * 显示提示框
     */
    void showLoading();

    /**
     * 隐藏提示框
     */
    void hideLoading();
}
