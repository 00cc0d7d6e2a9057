/*
 * Frame layout that inflates the errornullui layout into itself and exposes a title, a
 * description, an image button and an action button for empty, error or loading states. The nested
 * ViewHolder binds those views through ButterKnife and forces the inner layout visible with a
 * transparent background. The chained setters return the same view so calls can be strung
 * together, and show and hide switch the whole frame between VISIBLE and GONE.
 */
package com.syvotix.apps.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvotix.learnadulteninhand.R;

@Deprecated
public class EmptyView extends FrameLayout {
    private ViewHolder mViewHolder;
    private View.OnClickListener mBtnClickListener;
    private View.OnClickListener mImgClickListener;

    public static class ViewHolder {
        public ImageButton mIbImg;// img
        public TextView mTvTitle;// 主标题
        public TextView mTvDesc;// 副标题
        public TextView mTvBtn;// 按钮

        /**
         * Package-private, bound to id emptyView, and used only to force the inner layout visible
         * and transparent.
         */
        View mLayout;

        public View mItemView;// 父布局

        ViewHolder(View itemView) {
            mItemView = itemView;
            ButterKnife.bind(this, mItemView);
            // Must run after bind, which is what assigns mLayout; before that, it would still be
            // null.
            mLayout.setVisibility(View.VISIBLE);
            mLayout.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.errornullui, this);
        mViewHolder = new ViewHolder(this);
        // Both listener fields are still null at this point, so these calls register no handler;
        // real handlers come from setImgClickListener and setBtnClickListener.
        mViewHolder.mIbImg.setOnClickListener(mImgClickListener);
        mViewHolder.mTvBtn.setOnClickListener(mBtnClickListener);
    }

    public ViewHolder getViewHolder() { return mViewHolder; }

    public EmptyView setTitleText(String title) {
        setText(mViewHolder.mTvTitle, title);
        return EmptyView.this;
    }

    public EmptyView setDescText(String title) {
        setText(mViewHolder.mTvDesc, title);
        return EmptyView.this;
    }

    public EmptyView setImageResource(int res) {
        mViewHolder.mIbImg.setImageResource(res);
        return EmptyView.this;
    }

    public EmptyView setImgClickListener(View.OnClickListener listener) {
        mImgClickListener = listener;
        mViewHolder.mIbImg.setOnClickListener(mImgClickListener);
        return EmptyView.this;
    }

    /**
     * Sets the label and the handler together; a null title blanks the label through setText.
     */
    public EmptyView setBtnClickListener(String title, View.OnClickListener listener) {
        setText(mViewHolder.mTvBtn, title);
        mBtnClickListener = listener;
        mViewHolder.mTvBtn.setOnClickListener(mBtnClickListener);
        return EmptyView.this;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden rows give up their space in the layout.
     */
    public EmptyView setVisible(boolean isTitleVisible, boolean isDescVisible, boolean isBtnVisible) {
        mViewHolder.mTvTitle.setVisibility(isTitleVisible ? View.VISIBLE : View.GONE);
        mViewHolder.mTvDesc.setVisibility(isDescVisible ? View.VISIBLE : View.GONE);
        mViewHolder.mTvBtn.setVisibility(isBtnVisible ? View.VISIBLE : View.GONE);
        return EmptyView.this;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Maps null to an empty string, so a null argument clears earlier text instead of leaving it.
     */
    private void setText(TextView tv, String name) {
        if (name != null) {
            tv.setText(name);
        } else {
            tv.setText("");
        }
    }
}
