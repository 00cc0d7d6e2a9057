/*
 * A single callback invoked on a long press and handed a string key.
 */
package com.syvotix.apps.biz;

/**
 * 长按回调
 */

public interface LongClickCallBack {
    void onLongClickCallBack(String key);
}
