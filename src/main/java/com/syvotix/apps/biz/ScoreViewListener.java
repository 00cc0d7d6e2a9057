/*
 * Callbacks for a score view: it is shown with a score, or hidden.
 */
package com.syvotix.apps.biz;

/**
 * 分数控件 显示与隐藏回调
 */

public interface ScoreViewListener {
    void onshow(int score);

    void onGone();
}
