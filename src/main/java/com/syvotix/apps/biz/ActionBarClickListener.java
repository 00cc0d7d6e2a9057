/*
 * A callback pair the action bar invokes for its left and right taps.
 */
package com.syvotix.apps.biz;

/**
 * actionbar左右两边的点击事件
 */

public interface ActionBarClickListener {
    void onLeftClick();

    void onRightClick();
}
