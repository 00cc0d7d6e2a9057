package com.syvotix.apps.biz;

import android.view.View;

/**
* 功能：轮播广告的点击事件处理接口
*
*/
public interface ImageCycleViewListener {
    /**
     * 点击获取相应信息
     *
     * @param position 当前页
     * @param imageView
     */
    public void onImageClick(int position, View imageView);
}
