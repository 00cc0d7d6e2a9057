/*
 * Popup callbacks: one takes an item position, the other a type string.
 */
package com.syvotix.apps.biz;

/**
 * PopupWindow的点击回调
 */

public interface OnItemPoPuClickListener {
    void onItemClick(int position);

    void onItemBgClick(String type);
}
