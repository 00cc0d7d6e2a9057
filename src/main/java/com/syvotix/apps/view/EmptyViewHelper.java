/*
 * Switches an EmptyView between loading, error, success and empty states. Loading starts a frame
 * animation from the image's drawable and keeps it in animationDrawable, and every other state
 * calls ready first to stop it. Each public method returns at once when the helper was given a
 * null view.
 */
package com.syvotix.apps.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;

@Deprecated
public class EmptyViewHelper {
    private EmptyView loadingView;
    private AnimationDrawable animationDrawable;

    public EmptyViewHelper(EmptyView view) {
        loadingView = view;
    }

    public void loadStatusLoading() {
        if (loadingView == null) { return; }
        loadingView.setVisibility(View.VISIBLE);
        // Only the title stays shown; the description and the button are GONE.
        loadingView.setVisible(true, false, false);
        loadingView.getViewHolder().mIbImg.setImageResource(R.drawable.empty_loading);
        loadingView.getViewHolder().mTvTitle.setText("正在加载数据...");
        // The cast requires empty_loading to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) loadingView.getViewHolder().mIbImg.getDrawable();
        animationDrawable.start();
    }

    public void loadStatusError(View.OnClickListener listener) {
        if (loadingView == null) { return; }
        ready();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setVisible(true, false, true);
        loadingView.getViewHolder().mTvTitle.setText("网络连接失败，请设置后刷新");
        loadingView.getViewHolder().mTvTitle.setTextColor(0xff666666);
        loadingView.getViewHolder().mTvBtn.setText("刷新");
        loadingView.getViewHolder().mTvBtn.setOnClickListener(listener);
        // setFlags replaces all of the paint's flags with the underline flag alone.
        loadingView.getViewHolder().mTvBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loadingView.getViewHolder().mTvBtn.setTextColor(0xfffacd2f);
        loadingView.getViewHolder().mTvBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    public void loadStatusSucceed() {
        if (loadingView == null) { return; }
        ready();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Unlike the other empty variants, this one leaves the view's visibility and its row
     * visibilities unchanged, so the view must already be shown.
     */
    public void loadStatusEmpty() {
        if (loadingView == null) { return; }
        ready();
        loadingView.getViewHolder().mIbImg.setImageResource(R.drawable.empty_order);
        loadingView.getViewHolder().mTvTitle.setText("暂无消息内容");
    }

    public void loadStatusEmpty(String title) {
        if (loadingView == null) { return; }
        ready();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.getViewHolder().mIbImg.setImageResource(R.drawable.empty_order);
        loadingView.getViewHolder().mTvTitle.setText(title);
    }

    private void ready() {
        // The field stays null until loading has run once; after that, the last drawable stays
        // stored and is stopped on each later state change.
        if (animationDrawable == null) {
            LogUtils.e("animationDrawable is null");
            return;
        }
        animationDrawable.stop();
    }

    /**
     * Same as the one-argument form, but with an image resource chosen by the caller.
     */
    public void loadStatusEmpty(String title, int resId) {
        if (loadingView == null) { return; }
        ready();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.getViewHolder().mIbImg.setImageResource(resId);
        loadingView.getViewHolder().mTvTitle.setText(title);
    }
}
