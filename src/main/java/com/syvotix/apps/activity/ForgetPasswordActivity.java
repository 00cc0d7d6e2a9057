/*
 * Resets a password with an SMS code. The user enters a phone number, requests a code, types the
 * code and a new password, and submits. Requesting a code starts a 60-second
 * CountdownSeccodeThread whose messages go through mHandler to update and lock the get-code
 * button. Every failed code request stops the thread early, which re-enables the button.
 * complete() validates the fields, encodes the phone and password with DesUtil, signs the map and
 * finishes the activity when the server answers code 0. OnEditPassword watchers show or hide the
 * clear buttons for the phone and password fields.
 */
package com.syvotix.apps.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.BaseAesBean;
import com.syvotix.apps.bean.CollectResult;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.UiUtils;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both message codes are negative, and the countdown thread sends them to mHandler.
     */
    private static final int HANDLER_TIME_OVER = -2;
    private static final int HANDLER_UPDATE_TIME = -1;
    View deleteAcount;
    View deletePw;
    private EditText mEditTextPhoneNum;
    private EditText mEditTextSeccode;
    private Button mButtonGetSeccode;
    private EditText mEditTextNewPassword;
    private Button mButtonComplete;
    /**
     * Replaced by a new thread on each code request; onDestroy stops whichever one was started
     * last.
     */
    private CountdownSeccodeThread mSeccodeThread;
    private static final String TAG = "ForgetPasswordActivity";

    private Handler mHandler = new Handler() {
        // Runs the countdown's button changes on the handler's thread. Each tick shows the
        // remaining seconds and keeps the button disabled, and time-over restores the label and
        // enables it.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case HANDLER_UPDATE_TIME:
                    String time = (String) msg.obj;
                    mButtonGetSeccode.setText(time);
                    mButtonGetSeccode.setEnabled(false);
                    break;
                case HANDLER_TIME_OVER:
                    mButtonGetSeccode.setText(R.string.get_seccode);
                    mButtonGetSeccode.setEnabled(true);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.gray_F6F6F6));
        initView();
        initData();
    }

    private void initView() {
        deleteAcount = findViewById(R.id.deleteAccount);
        deletePw = findViewById(R.id.deletePw);
        deletePw.setOnClickListener(this);
        deleteAcount.setOnClickListener(this);
        mEditTextPhoneNum = (EditText) findViewById(R.id.editText_phoneNum);
        mEditTextSeccode = (EditText) findViewById(R.id.editText_seccode);
        mButtonGetSeccode = (Button) findViewById(R.id.button_getSeccode);

        // The array pairs -1 with the theme colour as the button's text colours for its states.
        UiUtils.textviewSelectorColor(mButtonGetSeccode,
                new int[]{-1, getResources().getColor(R.color.syvotix_1abc9c)});
        mButtonGetSeccode.setOnClickListener(this);

        mEditTextNewPassword = (EditText) findViewById(R.id.editText_newPassword);

        // 0 and 1 pick which clear button the watcher toggles: 0 for the phone field, 1 for the
        // password field.
        mEditTextPhoneNum.addTextChangedListener(new OnEditPassword(0));
        mEditTextNewPassword.addTextChangedListener(new OnEditPassword(1));

        mButtonComplete = (Button) findViewById(R.id.button_complete);
        mButtonComplete.setOnClickListener(this);

    }

    private void initData() {    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_getSeccode:        // 获取验证码
                getSeccode();
                break;
            case R.id.button_complete:            // 完成，提交修改密码
                complete();
                break;
            case R.id.deleteAccount:
                // Clearing the text fires the watcher, which then hides this clear button.
                mEditTextPhoneNum.setText("");
                break;
            case R.id.deletePw:
                mEditTextNewPassword.setText("");
                break;
            default:
                break;
        }

    }

    /*
     * 完成，提交修改密码
     */
    private void complete() {
        // The checks run in order and the first failure shows a toast and stops: phone empty, code
        // empty, then password length outside 6 to 16 after trimming.
        String phone = mEditTextPhoneNum.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.showToast(this, R.string.phoneNum_null);
            return;
        }
        String seccode = mEditTextSeccode.getText().toString().trim();
        if (seccode.isEmpty()) {
            ToastUtil.showToast(this, R.string.seccode_null);
            return;
        }
        String newPassword = mEditTextNewPassword.getText().toString().trim();
        if (newPassword.length()<6||newPassword.length()>16) {
            ToastUtil.showToast(this, R.string.password_format_error);
            return;
        }
        // Never reached with an empty password, because a length of 0 already fails the check
        // above.
        if (newPassword.isEmpty()) {
            ToastUtil.showToast(this, R.string.password_null);
            return;
        }


        HashMap<String, String> map = new HashMap<>();

        // Phone and new password are sent encoded by DesUtil, while the SMS code is sent as typed.
        String encipherPhone = DesUtil.encipherAES2Base64(phone);
        String encipherNewPassword = DesUtil.encipherAES2Base64(newPassword);
        map.put("Phone", encipherPhone);
        map.put("Pwd", encipherNewPassword);
        map.put("Code", seccode);
        map.put("Type", "0");

        //修改密码(PrimarySchool_ResetPwd)
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("PrimarySchool_ResetPwd", (HashMap<String, String>) URLUtils.addSign(map),
                new CallBackForRetrofitChild<CollectResult>(0) {
                    @Override
                    public void onEnd() {
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override
                    public void onElseCode(int backcode, String msg) {
                        super.onElseCode(backcode, msg);
                    }

                    @Override
                    public void onSucceed(CollectResult collectResult) {
                        super.onSucceed(collectResult);
                        // A null result shows nothing. Code 0 confirms and closes the screen, and
                        // any other code shows the server's msg text.
                        if (collectResult != null) {
                            if (collectResult.code == 0) {
                                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.succeed_change_password);
                                ForgetPasswordActivity.this.finish();
                            } else {
                                ToastUtil.showToast(ForgetPasswordActivity.this, collectResult.msg + "");
                            }
                        }
                    }

                    @Override
                    public void onFailur(String... err) {
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.neterrplz);
                    }

                    @Override
                    public void cantRequest(int... errcode) {

                    }
                });
    }

    /*
     * 获取短信验证码
     */
    private void getSeccode() {
        String phone = mEditTextPhoneNum.getText().toString().trim();
        if (phone.isEmpty()) {
            ToastUtil.showToast(this, R.string.phoneNum_null);
            return;
        }
        // The phone must be non-empty and pass StringUtil.isMobile before any request or countdown
        // starts.
        if (!StringUtil.isMobile(phone)) {
            Toast.makeText(this, R.string.phoneNum_error, Toast.LENGTH_SHORT).show();
            return;
        }

        mEditTextSeccode.requestFocus();

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("Phone", DesUtil.encipherAES2Base64(phone));
        hashMap.put("VerifyType", "0");
        hashMap.put("smsType", "1");
        // The phone is encoded as in complete(). UserIp comes from BaseApp.getIP().
        hashMap.put("UserIp", BaseApp.getIP());

        // The countdown starts before the request is sent, so the button locks at once and is only
        // released early if the request fails.
        mSeccodeThread = new CountdownSeccodeThread();
        mSeccodeThread.start();

        hashMap.put("appid", "YOUR_APP_ID");
        HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class).getSMSCode(URLUtils.addSign(hashMap)),new Callback<BaseAesBean>() {
            @Override
            public void onResponse(Call<BaseAesBean> call, Response<BaseAesBean> response) {
                if (response != null && response.body() != null) {
                    // Error codes -2, -1 and -9 each have their own message and any other non-zero
                    // code gets a generic one. A missing response or body is treated like a
                    // network failure, and every failure path stops the countdown.
                    if (response.body().getErrorCode() == 0) {
                        ToastUtil.showToast(ForgetPasswordActivity.this, R.string.succeed_getSeccode);
                    } else {
                        switch (response.body().getErrorCode()) {
                            case -2:
                                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.GetSMSCode_error_2);
                                mSeccodeThread.stopCountdownSeccode();
                                break;
                            case -1:
                                Toast.makeText(ForgetPasswordActivity.this, R.string.GetSMSCode_error_1, Toast.LENGTH_SHORT).show();
                                mSeccodeThread.stopCountdownSeccode();
                                break;
                            case -9:
                                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.GetSMSCode_error_9);
                                mSeccodeThread.stopCountdownSeccode();
                                break;
                            default:
                                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.error_get_seccode);
                                mSeccodeThread.stopCountdownSeccode();
                                break;
                        }
                    }
                } else {
                    ToastUtil.showToast(ForgetPasswordActivity.this, R.string.error_get_seccode);
                    mSeccodeThread.stopCountdownSeccode();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                ToastUtil.showToast(ForgetPasswordActivity.this, R.string.error_get_seccode);
                mSeccodeThread.stopCountdownSeccode();
            }
        });
    }

    @Override    // 销毁过程，先销毁验证码倒计时线程，再销毁Activity
    protected void onDestroy() {
        // Stops the countdown so it no longer posts ticks after the activity is gone; the thread
        // still sends one time-over message after its current sleep.
        if (mSeccodeThread != null) {
            mSeccodeThread.stopCountdownSeccode();
        }
        super.onDestroy();
    }

    private class CountdownSeccodeThread extends Thread {
        /**
         * Volatile because stopCountdownSeccode is called from the main thread while run reads the
         * flag on the countdown thread.
         */
        private volatile boolean finished = false;

        public void stopCountdownSeccode() {
            finished = true;                // 修改标记控制下线程，其它事交给run方法做
        }

        /**
         * Starts at 60 and is decremented before each send, so the button shows 59 down to 0 over
         * about 60 seconds.
         */
        private volatile int time = 60;        // 记录倒计时时间

        @Override
        public void run() {
            super.run();
            // Clears the flag when the thread begins running.
            finished = false;                    // 复位标记
            // A stop request takes effect only when the loop condition is checked again, which can
            // be up to one second after the flag is set.
            while ((!finished) && time > 0) {
                Message msg = new Message();
                msg.what = HANDLER_UPDATE_TIME;
                msg.obj = String.valueOf(--time);
                mHandler.sendMessage(msg);
                SystemClock.sleep(1000);
                Log.e(TAG, "CountdownSeccodeThread:" + time);
            }
            // Sent whether the loop ended by reaching 0 or by being stopped, so the button is
            // always re-enabled.
            Message msg = new Message();
            msg.what = HANDLER_TIME_OVER;
            mHandler.sendMessage(msg);
        }
    }

    private class OnEditPassword implements TextWatcher {

        int type;

        public OnEditPassword(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A non-empty field shows its clear button and an empty one hides it; any type other
            // than 0 or 1 does nothing.
            switch (type) {
                case 0:
                    if (!TextUtils.isEmpty(s.toString())) {
                        deleteAcount.setVisibility(View.VISIBLE);
                    } else {
                        deleteAcount.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(s.toString())) {
                        deletePw.setVisibility(View.VISIBLE);
                    } else {
                        deletePw.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }
}
