/*
 * Collects a name, a mobile number and an SMS code, then binds the number to the current account.
 * getCode asks for a code and starts a 60 second countdown on its button. submit validates the
 * form and sends everything with SynchronousData. Both requests use ResultHandler, which dismisses
 * the progress and turns the answer into MesResult or a toast. onBackPressed makes sure the app
 * does not simply close when this screen is the only one left.
 */
package com.syvotix.apps.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.MesResult;
import com.syvotix.apps.wedget.CountDownUtil;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.learnadulteninhand.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 免费试听：the user binds a phone number to the account (SMS code, then SynchronousData) and a
 * learning adviser calls back to arrange the free trial lesson.
 */
public class FreeListenActivity extends BaseActivityy {
    private static final String URL_USER = "https://service.example/ECI/waijiao/User_Base.ashx?AppKey=APP_KEY_PLACEHOLDER";
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownUtil mCountDown;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_free_listen;
    }

    @Override
    protected void settitleBar() {
        super.settitleBar();
        title.setText(R.string.freelisten_title);
    }

    @Override
    protected void initViews() {
        mEtName = findView(R.id.et_freelisten_name);
        mEtPhone = findView(R.id.et_freelisten_phone);
        mEtCode = findView(R.id.et_freelisten_code);
        mBtnCode = findView(R.id.btn_freelisten_code);
        initListeners(mBtnCode, findView(R.id.btn_freelisten_submit));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_freelisten_code:
                getCode();
                break;
            case R.id.btn_freelisten_submit:
                submit();
                break;
        }
    }

    /**
     * Returns null after showing the toast when the number is not a valid mobile number; callers
     * just return.
     */
    private String getPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (!StringUtil.isMobile(phone)) {
            showToast(R.string.phoneNum_error);
            return null;
        }
        return phone;
    }

    /** 获取验证码 (GetSMSCode); the button waits 60 s after a sent code. */
    private void getCode() {
        String phone = getPhone();
        if (phone == null) return;
        RequestParams rp = new RequestParams();
        rp.put("Action", "GetSMSCode");
        rp.put("VerifyType", 0);
        rp.put("Phone", phone);
        // Disabled before the request, so repeated taps cannot send several codes. It is enabled
        // again on an error code or a failed request; on success the countdown keeps it disabled.
        mBtnCode.setEnabled(false);
        HttpUtil.get(URL_USER, rp, new ResultHandler() {
            @Override
            void onResult(MesResult result) {
                // Code 0 means the SMS was sent; any other code shows the server's message.
                if (result.code == 0) {
                    showToast(R.string.succeed_getSeccode);
                    mEtCode.requestFocus();
                    startCountDown();
                } else {
                    mBtnCode.setEnabled(true);
                    showError(result.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Parse failures are routed here by ResultHandler too, so an unreadable answer
                // also frees the button.
                mBtnCode.setEnabled(true);
                super.onFailure(statusCode, headers, responseString, throwable);
            }
        });
    }

    private void startCountDown() {
        // 60 * 1000 ms is 60 seconds. The button shows the text from R.string.get_seccode again
        // when the countdown ends.
        mCountDown = new CountDownUtil(mBtnCode).setCountDownMillis(60 * 1000)
                .setPreAndSuffix("Resend (", "s)", getString(R.string.get_seccode)).start();
    }

    /** 绑定手机号 (SynchronousData) for the current user; success opens the adviser notice. */
    private void submit() {
        // Checks run in the order name, phone, code; the first failure shows its toast and nothing
        // is sent.
        String name = mEtName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.freelisten_name_empty);
            return;
        }
        String phone = getPhone();
        if (phone == null) return;
        String code = mEtCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(R.string.freelisten_code_empty);
            return;
        }
        RequestParams rp = new RequestParams();
        rp.put("Action", "SynchronousData");
        rp.put("UID", Constants.Extra.getUId());
        rp.put("Code", code);
        rp.put("Phone", phone);
        rp.put("UserName", name);
        rp.put("UserIP", BaseApp.getIP());
        rp.put("Source", Constants.Extra.getChannel(this));
        // ResultHandler dismisses this progress on both success and failure.
        progressShow();
        HttpUtil.get(URL_USER, rp, new ResultHandler() {
            @Override
            void onResult(MesResult result) {
                // Only code 0 opens the dialog; its OK button leaves through onBackPressed, so the
                // task-root case is handled the same way as the back key.
                if (result.code == 0) {
                    DialogUtil.showMesDialog(FreeListenActivity.this, getString(R.string.freelisten_success),
                            getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onBackPressed();
                                }
                            }).show();
                } else {
                    showError(result.msg);
                }
            }
        });
    }

    private void showError(String msg) {
        // Falls back to the generic network text when the server sends no message.
        DialogUtil.showMesDialog(this, TextUtils.isEmpty(msg) ? getString(R.string.net_exception) : msg, null).show();
    }

    @Override
    public void onBackPressed() {
        // Opened straight from the splash ad this page is the only one left, so the app goes on.
        if (isTaskRoot())
            startActivity(new Intent(this, UserUtils.isLogin() ? MainFragment.class : LoginActivity.class));
        // Runs after any relaunch above, so this screen is always closed.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown before the button's screen goes away.
        if (mCountDown != null) mCountDown.setCancel();
        super.onDestroy();
    }

    /** Parses the {code, msg} answer; a network error or an unreadable answer shows a toast. */
    private abstract class ResultHandler extends TextHttpResponseHandler {
        abstract void onResult(MesResult result);

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // Dismisses the progress first, for every answer, before parsing.
            progressDismiss();
            MesResult result = null;
            try {
                // Parse exceptions are only logged; the null result then takes the failure path
                // below.
                result = JsonParser.parseMes(responseString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An unreadable body is reported as a failure with a null Throwable, so the user sees
            // the same toast as for a network error.
            if (result == null) onFailure(statusCode, headers, responseString, null);
            else onResult(result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // Subclasses that override this, like getCode's handler, call it through super to keep
            // the dismiss and the toast.
            progressDismiss();
            showToast(R.string.net_exception);
        }
    }
}
