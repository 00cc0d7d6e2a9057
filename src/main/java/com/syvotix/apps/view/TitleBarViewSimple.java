/*
 * A compact title bar that inflates its layout into itself. Its left icon, title, right text and
 * background color come from the TitleBarAttr styled attributes. A click on the left icon finishes
 * the hosting Activity by default. The right slot shows either the text or, once setRightImg is
 * called, an image.
 */
package com.syvotix.apps.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * 自定义View
 */
public class TitleBarViewSimple extends RelativeLayout {
    private Context mContext;

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvRight;
    private ImageView mIvRight;

    public TitleBarViewSimple(Context context) {
        // Passes null attrs, so every styled attribute falls back to its default: the back_black
        // icon, a null title and right text, and the F6F6F6 background.
        this(context, null);
    }

    public TitleBarViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // mContext must be set before init, because the left-icon click handler reads it.
        init(context, attrs);
    }

    public TextView getTvRight() {
        return mTvRight;
    }

    public ImageView getIvLeft() {
        return mIvLeft;
    }

    /**
     * 设置右侧图片
     *
     * @param resId    资源id
     * @param listener 点击事件,为null时，则不加监听
     */
    public void setRightImg(int resId, OnClickListener listener) {
        mIvRight.setVisibility(VISIBLE);
        mIvRight.setImageResource(resId);
        mTvRight.setVisibility(GONE);
        // Passing null keeps whatever listener the image already had.
        if (listener != null) {
            mIvRight.setOnClickListener(listener);
        }
    }

    private void init(Context context, AttributeSet attrs) {

        // With this as the attach root, the layout's contents become children of this view and the
        // returned root is this view itself. setBackgroundColor below therefore colors the whole
        // bar.
        View root = inflate(context, R.layout.view_titlebar_simple, this);

        mIvLeft = (ImageView) root.findViewById(R.id.iv_left);
        // The title id comes from the common library's R class, so view_titlebar_simple must use
        // that id.
        mTvTitle = (TextView) root.findViewById(com.syvotix.common.R.id.tv_title);
        mTvRight = (TextView) root.findViewById(R.id.tv_right);

        mIvRight = (ImageView) root.findViewById(R.id.imageView_Right);

        initListener();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarAttr);
        // The code reads TitleBarAttr index 0 as the background color, 1 as the left icon, 2 as
        // the right text and 3 as the title. The styleable's declaration order must match.
        int leftIv = typedArray.getResourceId(1, R.drawable.back_black);
        String title = typedArray.getString(3);
        String rightTv = typedArray.getString(2);
        int bgColor = typedArray.getColor(0, Color.parseColor("#F6F6F6"));
        // All values are read before recycle, because a recycled TypedArray must not be used
        // again.
        typedArray.recycle();

        mIvLeft.setImageResource(leftIv);
        mTvTitle.setText(title);
        mTvRight.setText(rightTv);
        root.setBackgroundColor(bgColor);

        setSelector(context);
    }

    private void setSelector(Context context) {
        // selectableItemBackgroundBorderless exists only from API 21. On older devices the icons
        // keep the backgrounds set by the layout.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            TypedArray tA = context.obtainStyledAttributes(new int[]{android.R.attr.selectableItemBackgroundBorderless});
            mIvLeft.setBackground(tA.getDrawable(0));
            mIvRight.setBackground(tA.getDrawable(0));
            tA.recycle();
        }
    }

    private void initListener() {
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the view was built with a context that is not an Activity, such as a wrapper,
                // the click does nothing.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }
}
