/*
 * A CenterPopupView whose views are looked up and wired in onCreate; clicks and the keyboard's
 * done action go through confirm() or straight to the listener, and the popup itself never
 * contacts a server. Confirming leaves it open, so closing it after a good code is up to the
 * listener. Because mTvGetCode is set only in onCreate, a countdown can be attached to it only
 * after the popup has been created.
 */
package com.syvotix.apps.wedget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.core.CenterPopupView;
import com.syvotix.learnadulteninhand.R;

/**
 * SMS-code popup of the quick login: says where the code went, lets the user type it and confirm
 * (button or keyboard "done"), and ask for it again through mTvGetCode, which the screen's
 * CountDownUtil locks while counting down. A close button dismisses the popup.
 */
public class MsgCodePop extends CenterPopupView {

    /**
     * Matches the whole string of 4 to 8 digits: "12345" passes, while "123" and "12a4" don't.
     */
    private static final String REGEX_CODE = "\\d{4,8}";

    /** The "get code again" text; public so the screen can attach its countdown to it. */
    public TextView mTvGetCode;
    private EditText mEtCode;
    private final String mPhone;
    /**
     * Read at the moment of each click, so it may be set before or after the popup is shown; with
     * none set, taps only run the input checks.
     */
    private OnConfirmClickListener mOnConfirmClickListener;

    public MsgCodePop(Context context, String phone) {
        super(context);
        mPhone = phone;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.widgets_msg_code_pop;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.msg_code_phone)).setText("验证码已发送至 " + maskPhone(mPhone));
        mEtCode = (EditText) findViewById(R.id.msg_code_input);
        mTvGetCode = (TextView) findViewById(R.id.msg_code_get);
        // Goes straight to the listener; the countdown lock comes from the screen disabling this
        // view.
        mTvGetCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onSendMsg();
                }
            }
        });
        findViewById(R.id.msg_code_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        mEtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    confirm();
                    // Returning true marks the done action as handled; other actions fall through
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.msg_code_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Hands a code of 4 to 8 digits to the listener; anything else only shows a hint.
     */
    private void confirm() {
        // Trimmed so spaces around a pasted code don't fail the check.
        String code = mEtCode.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码");
        } else if (!code.matches(REGEX_CODE)) {
            ToastUtils.showShort("请输入正确的验证码");
        } else if (mOnConfirmClickListener != null) {
            mOnConfirmClickListener.onComplateCode(code);
        }
    }

    /**
     * 13812345678 becomes 138****5678; other lengths are shown as they are.
     */
    private static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Index 7 is where the last four of eleven characters start.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    public void setOnConfirmListener(OnConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        /** The user confirmed a well-formed code. */
        void onComplateCode(String code);

        /** The user asked for the code to be sent again. */
        void onSendMsg();
    }
}
