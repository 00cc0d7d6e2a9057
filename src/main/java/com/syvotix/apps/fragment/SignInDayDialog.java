/*
 * Builds a sign-in award dialog from values set through chained setters before it is shown.
 * onCreateDialog inflates the layout, and initView copies the stored title, body and button text
 * into it. setDialogBackground then picks the background image, the extra lines and, for the super
 * type, the button text by sign-in type. Values are read only when the dialog is created, so
 * setters called after showing have no effect on the open dialog. Tapping OK runs the caller's
 * listener, if one is set, and then dismisses.
 */
package com.syvotix.apps.fragment;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;

/**
 * @Description: 签到对话框
 */
public class SignInDayDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Default false, so tapping outside does not close the dialog. This is applied in
     * onCreateDialog, so it must be set before showing.
     */
    private boolean canceledOnTouchOutside = false;
    /**
     * These negative type values are matched in setDialogBackground. Any other value, including
     * the default 0, matches no case and leaves the layout as inflated.
     */
    public static final int SIGNIN_TYPE_NORMAL = -1;//普通签到
    public static final int SIGNIN_TYPE_RED = -5;//红包签到
    public static final int SIGNIN_TYPE_SUPER = -7;//超级签到
    private int currentAwardType;

    private TextView tv_body_extra_add;
    private TextView tv_body_extra;

    private CharSequence titleText;
    private CharSequence bodyText;
    private TextView mTvTitle;
    private TextView mTvBody;
    private Button mBtnOk;
    private CharSequence mOkText;
    private View.OnClickListener mOkButtonClickListener;
    private ImageView mIvSignInBg;

    public SignInDayDialog() {
    }

    public static SignInDayDialog mSignInDayDialog;

    /**
     * Returns a new dialog on every call, not a shared one.
     */
    public static SignInDayDialog getInstance() {
        return new SignInDayDialog();
    }

    /**
     * Texts and the listener live only in this instance, so a dialog that the system re-creates
     * would show blank with a dead button; it is dropped instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public SignInDayDialog setSignInType(int type) {
        this.currentAwardType = type;
        return this;
    }

    public SignInDayDialog setTitle(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public SignInDayDialog setBody(CharSequence body) {
        this.bodyText = body;
        return this;
    }

    /**
     * A null argument keeps the earlier value, so passing null cannot clear the text or the
     * listener.
     */
    public SignInDayDialog setButton(CharSequence okText, View.OnClickListener okClick) {
        if (okText != null) {
            this.mOkText = okText;
        }
        if (okClick != null) {
            this.mOkButtonClickListener = okClick;
        }
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds an AlertDialog around the custom view. The window background is made transparent
        // so only the layout's own drawing shows; if that throws, the trace is printed and the
        // dialog is still returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.dialog_signin_day, null);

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

    private void initView(View view) {
        mIvSignInBg = (ImageView) view.findViewById(R.id.iv_signIn_bg);
        mTvTitle = (TextView) view.findViewById(com.syvotix.common.R.id.tv_title);
        mTvTitle.setText(titleText);

        mTvBody = (TextView) view.findViewById(R.id.tv_body);
        mTvBody.setText(bodyText);

        mBtnOk = (Button) view.findViewById(R.id.btn_ok);
        // For the super type, setDialogBackground later replaces this text.
        mBtnOk.setText(mOkText);

        setSelector();

        mBtnOk.setOnClickListener(this);

        tv_body_extra_add = (TextView) view.findViewById(R.id.tv_body_extra_add);
        tv_body_extra = (TextView) view.findViewById(R.id.tv_body_extra);

        // Runs last because it changes views found and filled above, including the button text.
        setDialogBackground();
    }

    /**
     * 按钮文字颜色：按下为白色，默认为主题色
     */
    private void setSelector() {
        // ColorStateList picks the first state set that matches, so a pressed button gets white
        // and any other state gets the theme color.
        int[][] states = new int[][]{//定义状态
                new int[]{android.R.attr.state_pressed},//按下
                new int[]{-android.R.attr.state_pressed}//默认状态下
        };
        int[] colors = new int[]{Color.WHITE, getResources().getColor(R.color.syvotix_1abc9c)};
        ColorStateList stateList = new ColorStateList(states, colors);
        mBtnOk.setTextColor(stateList);
    }

    private void setDialogBackground() {
        switch (currentAwardType) {
            case SIGNIN_TYPE_SUPER:
                mIvSignInBg.setImageResource(R.drawable.bg_signin_super);
                tv_body_extra_add.setVisibility(View.VISIBLE);
                tv_body_extra.setVisibility(View.VISIBLE);
                tv_body_extra.setText(getString(R.string.award_lucky));
                mBtnOk.setText(getString(R.string.go_lucky_draw));
                break;
            case SIGNIN_TYPE_RED:
                mIvSignInBg.setImageResource(R.drawable.bg_signin_red);
                tv_body_extra_add.setVisibility(View.VISIBLE);
                tv_body_extra.setVisibility(View.VISIBLE);
                tv_body_extra.setText(getString(R.string.award_red));
                break;
            case SIGNIN_TYPE_NORMAL:
                mIvSignInBg.setImageResource(R.drawable.bg_signin_normal);
                tv_body_extra_add.setVisibility(View.GONE);
                tv_body_extra.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    public void onClick(View v) {
        // Only btn_ok is wired to this listener. The dialog is dismissed after the switch whether
        // or not a listener was set.
        switch (v.getId()) {
            case R.id.btn_ok:
                if (mOkButtonClickListener != null) {
                    mOkButtonClickListener.onClick(v);
                }
                break;
        }
        dismiss();
    }
}
