package com.syvotix.apps.biz;

/**
* 功能：ViewPage被选中事件接口
*
*/
public interface ViewPageSelectedListener {
    /**
     * 被选中Tab
     */
    void onPageSelected(int newSelectedIndex);
}
