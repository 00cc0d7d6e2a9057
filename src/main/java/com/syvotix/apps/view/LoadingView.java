/*
 * Switches one white, touch-catching cover between hidden and three states by setting its own
 * visibility, the spinner's visibility and one message text.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * Covers a screen while its data loads. setShowType: -1 hides it, 0 shows the spinner, 1 shows
 * the network-error message and 2 the no-data message. The screen decides what a tap on it does.
 */
public class LoadingView extends LinearLayout {
    public static final int TYPE_HIDE = -1;
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_ERROR = 1;
    public static final int TYPE_EMPTY = 2;

    private CircularProgress mProgress;
    private TextView mTvMsg;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Clickable so touches do not reach the content underneath.
        setClickable(true);
        inflate(context, R.layout.views_loading, this);
        mProgress = (CircularProgress) findViewById(R.id.views_loading_progress);
        mTvMsg = (TextView) findViewById(R.id.views_loading_text);
        // Starts in the loading state, so a screen shows the spinner as soon as it inflates this
        // view.
        setShowType(TYPE_LOADING);
    }

    public void setShowType(int type) {
        if (type == TYPE_HIDE) {
            // GONE rather than INVISIBLE, so the cover no longer takes space in the layout.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Hiding the spinner also ends its redraw loop, since a hidden view is not drawn.
        mProgress.setVisibility(type == TYPE_LOADING ? VISIBLE : GONE);
        if (type == TYPE_LOADING) {
            mTvMsg.setText("正在加载...");
        } else if (type == TYPE_ERROR) {
            mTvMsg.setText("网络出错了，点击重试");
        } else {
            mTvMsg.setText("暂无数据");
        }
    }
}
