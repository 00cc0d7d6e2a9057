/*
 * Builds a title bar from an inflated layout that holds a status-bar spacer, a title, and a left
 * and a right area, each with an icon and a text. setData fills these parts, while
 * setNeedTranslucent and setStatusBarHeight adjust the bar so it can be drawn under a transparent
 * status bar. tvTitle is public, so other code can change or show the title directly.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * Title bar that can start fully transparent over a header image (setNeedTranslucent) and sit
 * under a translucent status bar (setStatusBarHeight). The scrolling parent changes its
 * background and shows tvTitle as the page scrolls.
 */
public class TranslucentActionBar extends LinearLayout {
    public TextView tvTitle;
    private View mStatusBar;
    private View mLeft, mRight;
    private ImageView mIvLeft, mIvRight;
    private TextView mTvLeft, mTvRight;

    public TranslucentActionBar(Context context) {
        this(context, null);
    }

    public TranslucentActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The bar is opaque by default; setNeedTranslucent replaces this colour with transparent.
        setBackgroundColor(0xFF1ABC9C);
        // The layout is inflated into this view itself, so the lookups below find its parts as
        // children.
        inflate(context, R.layout.views_translucent_actionbar, this);
        mStatusBar = findViewById(R.id.views_tab_status);
        tvTitle = (TextView) findViewById(R.id.views_tab_title);
        mLeft = findViewById(R.id.views_tab_left);
        mRight = findViewById(R.id.views_tab_right);
        mIvLeft = (ImageView) findViewById(R.id.views_tab_left_img);
        mIvRight = (ImageView) findViewById(R.id.views_tab_right_img);
        mTvLeft = (TextView) findViewById(R.id.views_tab_left_text);
        mTvRight = (TextView) findViewById(R.id.views_tab_right_text);
    }

    /**
     * Title, then the left and right icon (0 = none) and text (null = none); the listener, when
     * given, gets the clicks on both sides.
     */
    public void setData(String title, int leftIcon, String leftText, int rightIcon, String rightText, OnClickListener listener) {
        tvTitle.setText(title);
        setSide(mIvLeft, mTvLeft, leftIcon, leftText);
        setSide(mIvRight, mTvRight, rightIcon, rightText);
        // A null listener leaves any earlier click listeners in place rather than clearing them.
        if (listener != null) {
            mLeft.setOnClickListener(listener);
            mRight.setOnClickListener(listener);
        }
    }

    private void setSide(ImageView iv, TextView tv, int icon, String text) {
        // Resource id 0 means no icon, and the icon view is then removed from the layout with
        // GONE.
        if (icon != 0) {
            iv.setImageResource(icon);
            iv.setVisibility(VISIBLE);
        } else {
            iv.setVisibility(GONE);
        }
        tv.setText(text);
        // Null and empty text both hide the text view.
        tv.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Starts transparent with the title hidden, and keeps room for the status bar. */
    public void setNeedTranslucent() {
        setBackgroundColor(Color.TRANSPARENT);
        tvTitle.setVisibility(GONE);
        mStatusBar.setVisibility(VISIBLE);
    }

    public void setStatusBarHeight(int height) {
        // The height is in pixels, and the params are set again so that the new height causes a
        // layout pass.
        LayoutParams lp = (LayoutParams) mStatusBar.getLayoutParams();
        lp.height = height;
        mStatusBar.setLayoutParams(lp);
    }
}
