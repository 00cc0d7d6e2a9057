/*
 * Shows a title and body with either one button or a left and right pair, configured through
 * chained setters before showing. onCreateDialog inflates the layout, and initView binds the texts
 * and this click listener to all three buttons. setButtonCount then shows either the single button
 * or the pair, based on mButtonType. Any button press calls its listener, if set, and then
 * dismisses the dialog.
 */
package com.syvotix.apps.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * @Description: 简单的仿系统对话框
 */
public class SimpleSyvotixDialog extends DialogFragment implements View.OnClickListener {

    private boolean canceledOnTouchOutside = false;

    private CharSequence titleText;
    private CharSequence bodyText;
    private TextView mTvTitle;
    private TextView mTvBody;
    private TextView mTvLeft;
    private View.OnClickListener leftClickListener;
    private CharSequence leftText;
    private TextView mTvRight;
    private View.OnClickListener rightClickListener;
    private CharSequence rightText;
    private TextView mSingleBtn;
    private LinearLayout mDoubleBtn;

    private View.OnClickListener singleClickListener;
    private CharSequence singleText;
    /**
     * Defaults to DOUBLE_BUTTON. A value other than 1 or 2 matches no case in setButtonCount, so
     * both button areas keep their inflated visibility.
     */
    private int mButtonType = 2;
    public final static int SINGLE_BUTTON = 1;
    public final static int DOUBLE_BUTTON = 2;


    public SimpleSyvotixDialog() {
    }

    public static SimpleSyvotixDialog mSimpleSyvotixDialog;

    /**
     * Returns a new dialog on every call.
     */
    public static SimpleSyvotixDialog getInstance() {
        return new SimpleSyvotixDialog();
    }

    /**
     * Texts and listeners live only in this instance, so a dialog that the system re-creates would
     * show blank with dead buttons; it is dropped instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window background is made transparent so only the layout's drawing shows; a failure
        // while setting it is printed and the dialog is still returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_simple_syvotix, null);

        initView(view);

        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        try {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(com.syvotix.common.R.id.tv_title);
        mTvTitle.setText(titleText);

        mTvBody = (TextView) view.findViewById(R.id.tv_body);
        mTvBody.setText(bodyText);

        mTvLeft = (TextView) view.findViewById(R.id.btn_left);
        mTvLeft.setText(leftText);
        mTvRight = (TextView) view.findViewById(R.id.btn_right);
        mTvRight.setText(rightText);

        // All three buttons get this listener even though one group is hidden later.
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mSingleBtn = (TextView) view.findViewById(R.id.btn_single);
        mSingleBtn.setOnClickListener(this);

        mDoubleBtn = (LinearLayout) view.findViewById(R.id.double_btn);

        // Must run after the button views are looked up, since it changes their visibility.
        setButtonCount();
    }

    private void setButtonCount() {
        switch (mButtonType) {
            case SINGLE_BUTTON:
                mSingleBtn.setVisibility(View.VISIBLE);
                mDoubleBtn.setVisibility(View.GONE);
                // singleText is applied only in single-button mode; the left and right texts are
                // always applied above.
                mSingleBtn.setText(singleText);
                break;
            case DOUBLE_BUTTON:
                mSingleBtn.setVisibility(View.GONE);
                mDoubleBtn.setVisibility(View.VISIBLE);
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the matching listener. The dialog is dismissed afterwards in
        // every case.
        switch (v.getId()) {
            case R.id.btn_left:
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
                break;
            case R.id.btn_right:
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
                break;
            case R.id.btn_single:
                if (singleClickListener != null) {
                    singleClickListener.onClick(v);
                }
                break;
        }
        dismiss();
    }

    public SimpleSyvotixDialog setType(int type) {
        this.mButtonType = type;
        return this;
    }

    public SimpleSyvotixDialog setTitle(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public SimpleSyvotixDialog setBody(CharSequence body) {
        this.bodyText = body;
        return this;
    }

    /**
     * A null text keeps the earlier text, but the listener is always replaced, so passing null
     * removes it and the button then only dismisses.
     */
    public SimpleSyvotixDialog setNegativeButton(CharSequence leftText, View.OnClickListener leftClick) {
        if (leftText != null) {
            this.leftText = leftText;
        }
        this.leftClickListener = leftClick;
        return this;
    }

    /**
     * Same rule as setNegativeButton: a null text is ignored, and a null listener clears the old
     * one.
     */
    public SimpleSyvotixDialog setPositiveButton(CharSequence rightText, View.OnClickListener rightClick) {
        if (rightText != null) {
            this.rightText = rightText;
        }
        this.rightClickListener = rightClick;
        return this;
    }

    /**
     * Same rule: a null text is ignored, and a null listener clears the old one.
     */
    public SimpleSyvotixDialog setSingleButton(CharSequence singleText, View.OnClickListener singleClick) {
        if (singleText != null) {
            this.singleText = singleText;
        }
        this.singleClickListener = singleClick;
        return this;
    }


}
