/*
 * Shows a one-time consent dialog whose message links to a user agreement and a privacy policy.
 * The constructor reads a boolean preference under showAgreeeDialog. If it is already true, no
 * Dialog is built, and show, hide and dismiss then do nothing because they check for null.
 * Otherwise the constructor builds a non-cancelable dialog as wide as the screen, wires the accept
 * and cancel views to the listener, and fills the message with two clickable spans.
 */
package com.syvotix.apps.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;

public class AgreeDialog {
    /**
     * Preference key that records acceptance; once it is true, later instances skip building the
     * dialog entirely.
     */
    public static final String showAgreeeDialog = "showAgreeeDialog";

    private Context mContext;
    private Dialog mDialog;
    private ViewHolder viewHolder;
    /**
     * Read when a click happens, so it may be set after construction; while it is null, the
     * buttons only dismiss and the spans do nothing.
     */
    DialogListerer mListeren;

    public static class ViewHolder {
        public TextView mTvTitle;// 标题
        public TextView mTvMsg;// 消息内容
        public View mTvAccept;// 同意
        public View mTvCancel;// 取消

        ViewHolder(Dialog dialog) {
            mTvTitle = dialog.findViewById(com.syvotix.common.R.id.tv_title);
            mTvMsg = dialog.findViewById(R.id.tv_msg);
            mTvAccept = dialog.findViewById(R.id.tv_accept);
            mTvCancel = dialog.findViewById(com.syvotix.common.R.id.tv_cancel);
        }
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public interface DialogListerer {
        void confirm(Dialog dialog);

        void cancle(Dialog dialog);

        void userAgrementClick();

        void privatePolicyClick();
    }

    public AgreeDialog setAgreeeListerrn(DialogListerer lis) {
        mListeren = lis;
        return this;
    }

    public AgreeDialog(Context context) {
        mContext = context;
        if (SPStaticUtils.getBoolean(showAgreeeDialog, false)) {return;}
        mDialog = new Dialog(mContext, R.style.ConfirmDialogTheme);
        mDialog.setContentView(R.layout.dialog_agree);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is the full screen width in pixels, and the gravity centers the window; the height
        // stays whatever the theme and layout give.
        params.width = ScreenUtils.getScreenWidth();
        window.setAttributes(params);
        viewHolder = new ViewHolder(mDialog);

        //同意协议
        mDialog.setCancelable(false);
        viewHolder.mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListeren != null) {
                    // The flag is written only when a listener is registered, and it is written
                    // before confirm runs, so the listener already sees it set.
                    SPStaticUtils.put(showAgreeeDialog, true);
                    mListeren.confirm(mDialog);
                }
                // Dismisses whether or not a listener exists; the listener receives the dialog
                // before it closes.
                dismiss();
            }
        });

        //不同意拒绝协议
        viewHolder.mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListeren != null) {
                    mListeren.cancle(mDialog);
                }
                dismiss();
            }
        });

        setDialogAgreementSpan(viewHolder.mTvMsg);

    }

    /**
     * Requires the dialog to have been built, because viewHolder stays null when the constructor
     * returned early.
     */
    public AgreeDialog setTitle(CharSequence title) {
        viewHolder.mTvTitle.setText(title);
        return this;
    }

    /**
     * Replaces the whole message, including the clickable agreement spans set up in the
     * constructor.
     */
    public AgreeDialog setMsg(CharSequence title) {
        viewHolder.mTvMsg.setText(title);
        return this;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Hides the window but keeps the dialog, so show can bring it back; dismiss removes it
     * instead.
     */
    public void hide() {
        if (mDialog != null) {
            mDialog.hide();
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void setDialogAgreementSpan(TextView tv) {
        // Builds the text as a welcome sentence with the app name taken from the XPopup library's
        // string resource, then two bracketed titles that each carry a ClickableSpan forwarding to
        // the listener; create applies the result to tv.
        SpanUtils.with(tv).append("欢迎您使用" + mContext.getResources().getString(com.lxj.xpopup.R.string.app_name) + "。我们非常重视您的个人信息和隐私保护。\n为了更好的的保障您的权益，请您认真阅读")
                .append("《用户协议》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (mListeren != null) {
                            mListeren.userAgrementClick();
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Replaces the default link styling applied by super with a fixed color
                        // and no underline; the second span repeats this.
                        ds.setColor(0xFF2AD6A6);
                        ds.setUnderlineText(false);
                    }
                })
                .append("和")
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (mListeren != null) {
                    mListeren.privatePolicyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF2AD6A6);
                ds.setUnderlineText(false);
            }
        })
                .create();
    }

}
