/*
 * Registers a phone number in two requests. sendCode checks the number and asks for an SMS code,
 * and register sends the number with the typed code to the quick-login endpoint. Both encrypt the
 * phone with DesUtil and sign the parameters with URLUtils.addSign. A reply with a token becomes
 * the logged-in session: it is stored in the "user_info" preferences, the request token and
 * Constants.Extra. The privacy consent is then reported, and the screen hands over to the main
 * screen or the profile questionnaire. The code button is disabled while its request is out and
 * re-enabled on failure.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.bean.BaseAesBean;
import com.syvotix.apps.model.LoginBean;
import com.syvotix.apps.presenter.LoginPresenter;
import com.syvotix.apps.wedget.CountDownUtil;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.StringUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 注册：手机号 + 短信验证码。The server creates the account on the first quick login of a phone
 * number (UserBase_SendSms, then UserBase_QuickLogin); a new account goes on to the profile
 * questionnaire, a number that already has an account is simply logged in.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String URL_AGREEMENT = "https://www.edu-provider.example/lps/protocol/registerProtocol.htm";
    private static final String URL_PRIVACY = "https://www.edu-provider.example/lps/protocol/privacyPolicy.htm";
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    private CheckBox mCbAgree;
    /**
     * Set only once a code has been sent, and cancelled in onDestroy when present.
     */
    private CountDownUtil mCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mEtPhone = (EditText) findViewById(R.id.et_register_phone);
        mEtCode = (EditText) findViewById(R.id.et_register_code);
        mBtnCode = (Button) findViewById(R.id.btn_register_code);
        mCbAgree = (CheckBox) findViewById(R.id.cb_register_agree);
        mBtnCode.setOnClickListener(this);
        findViewById(R.id.btn_register_submit).setOnClickListener(this);
        findViewById(R.id.tv_register_agreement).setOnClickListener(this);
        findViewById(R.id.tv_register_privacy).setOnClickListener(this);
        findViewById(R.id.tv_register_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register_code:
                sendCode();
                break;
            case R.id.btn_register_submit:
                register();
                break;
            case R.id.tv_register_agreement:
                WebActivity.startSelf(URL_AGREEMENT, getString(R.string.register_agreement));
                break;
            case R.id.tv_register_privacy:
                WebActivity.startSelf(URL_PRIVACY, getString(R.string.register_privacy));
                break;
            case R.id.tv_register_login:
                // finish takes this screen off the stack, so going back from login does not return
                // here.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
    }

    /**
     * Returns null when either check fails, and the callers then send nothing. The mobile-format
     * check toasts phoneNum_error itself.
     */
    private String getPhone() {
        String phone = mEtPhone.getText().toString().trim();
        if (!LoginActivity.isPassPhone(this, phone)) return null;
        if (!StringUtil.isMobile(phone)) {
            ToastUtil.showToast(this, R.string.phoneNum_error);
            return null;
        }
        return phone;
    }

    /** 获取验证码 (smsType 6: quick login / registration); the button waits 60 s after a sent code. */
    private void sendCode() {
        String phone = getPhone();
        if (phone == null) return;
        HashMap<String, String> params = new HashMap<>();
        // The phone is sent encrypted as Base64 text, the same way register sends it.
        params.put("Phone", DesUtil.encipherAES2Base64(phone));
        params.put("smsType", "6");
        params.put("AppTagID", String.valueOf(23));
        params.put("AppSystemType", "0");
        // Disabled before the request so a second tap cannot ask for another code while this one
        // is out. Both failure paths below re-enable it.
        mBtnCode.setEnabled(false);
        HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class).getSMSCodeFast(URLUtils.addSign(params)),
                new Callback<BaseAesBean>() {
                    @Override
                    public void onResponse(Call<BaseAesBean> call, Response<BaseAesBean> response) {
                        // A missing response or a null body counts as a failure.
                        BaseAesBean bean = response == null ? null : response.body();
                        if (bean != null && bean.getErrorCode() == 0) {
                            ToastUtil.showToast(RegisterActivity.this, R.string.succeed_getSeccode);
                            mEtCode.requestFocus();
                            // On success the button stays disabled, and the countdown takes it
                            // over.
                            startCountDown();
                        } else {
                            mBtnCode.setEnabled(true);
                            // The server's msg is shown when present, otherwise the generic error
                            // text.
                            ToastUtil.showToast(RegisterActivity.this, bean == null || TextUtils.isEmpty(bean.getMsg())
                                    ? getString(R.string.error_get_seccode) : bean.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseAesBean> call, Throwable t) {
                        mBtnCode.setEnabled(true);
                        ToastUtil.showToast(RegisterActivity.this, R.string.neterrplz);
                    }
                });
    }

    private void startCountDown() {
        // The wait is 60 * 1000 = 60000 ms. The result is kept so onDestroy can cancel it.
        mCountDown = new CountDownUtil(mBtnCode).setCountDownMillis(60 * 1000)
                .setPreAndSuffix("Resend (", "s)", getString(R.string.get_seccode)).start();
    }

    /** 注册：the agreement must be ticked; the phone is sent encrypted, the code as typed. */
    private void register() {
        // Checks run in the order phone, code, agreement, and the first failure stops the rest, so
        // only one problem is reported at a time.
        final String phone = getPhone();
        if (phone == null) return;
        String code = mEtCode.getText().toString().trim();
        if (!LoginActivity.isPassCode(this, code)) return;
        if (!mCbAgree.isChecked()) {
            ToastUtil.showToast(this, R.string.register_accept_first);
            return;
        }
        // The analytics event is sent once the form passes, before the server answers.
        MobclickAgent.onEvent(this, "AuthRegister", "注册");
        HashMap<String, String> params = new HashMap<>();
        params.put("Phone", DesUtil.encipherAES2Base64(phone));
        params.put("Code", code);
        params.put("UserName", "");
        params.put("RegId", BaseApp.getRegid());
        params.put("Channel", "0");
        params.put("SourceType", LoginPresenter.getChannel());
        params.put("AppTagID", String.valueOf(23));
        params.put("AppSystemType", "0");
        params.put("UVersion", "Version");
        params.put("UserSourceType", "0");
        // The dialog stays up until the callback's onEnd dismisses it.
        DialogUtil.showProgressDialog(this, null);
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLIPiesapi("/api/UserBase/UserBase_QuickLogin",
                (HashMap<String, String>) URLUtils.addSign(params), new CallBackForRetrofitChild<LoginBean>() {
                    @Override
                    public void onEnd() {
                        DialogUtil.dismissProgressDialog();
                    }

                    @Override
                    public void cantRequest(int... i) {
                    }

                    @Override
                    public void onSucceed(LoginBean userBean) {
                        // A null bean leaves the screen as it is, with nothing shown.
                        if (userBean == null) return;
                        // Without a token the account is not logged in.
                        if (TextUtils.isEmpty(userBean.getUserToken())) {
                            ToastUtil.showLongToast(RegisterActivity.this, R.string.register_failed);
                            return;
                        }
                        // The token is stored with a "Bearer " prefix in front of it.
                        ConfigsForHttpretrofitSDK.setToken("Bearer " + userBean.getUserToken());
                        SPUtil spUtil = SPUtil.getSpUtil("user_info", 0);
                        spUtil.putSPValue("uname", userBean.getUserName());
                        spUtil.putSPValue("u_email", phone);
                        spUtil.putSPValue("upic", userBean.getUserPic());
                        spUtil.putSPValue("isVip", userBean.getIsVip());
                        // login_time records when this session began, in milliseconds since the
                        // epoch.
                        spUtil.putSPValue("login_time", System.currentTimeMillis());
                        // UID and name go into Constants.Extra, which other screens read, e.g.
                        // getUId for their requests.
                        Constants.Extra.setUId(userBean.UID);
                        Constants.Extra.setName(userBean.getUserName());
                        UserUtils.setLoginType(1);
                        // Runs only after the session values are stored, and its reply changes
                        // nothing on this screen.
                        agreePrivacyPolicy();
                        BaseP.getIDOfUser();
                        Intent intent;
                        if (userBean.getUserType() == 0) {
                            // The number already had an account: it is now logged in.
                            ToastUtil.showLongToast(RegisterActivity.this, getString(R.string.register_already));
                            intent = new Intent(getApplicationContext(), MainFragment.class);
                        } else {
                            MobclickAgent.onEvent(RegisterActivity.this, "Register_Success");
                            intent = new Intent(getApplicationContext(), ProfileUser_Activity.class);
                        }
                        // Either way this screen finishes, so going back does not return to
                        // registration.
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /** 上报用户已同意隐私协议 (ticked before registering); the outcome is not shown. */
    private void agreePrivacyPolicy() {
        // IsAgree "1" records consent. Every callback below is empty, so neither success nor
        // failure changes anything the user sees.
        HashMap<String, String> params = new HashMap<>();
        params.put("IsAgree", "1");
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("AddUserAgrePrivacyPolicy",
                (HashMap<String, String>) URLUtils.addSign(params), new CallBackForRetrofitChild<Object>() {
                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void cantRequest(int... i) {
                    }

                    @Override
                    public void onFailur(String... errMsg) {
                    }

                    @Override
                    protected void onElseCode(int code, String errMsg) {
                    }

                    @Override
                    protected void onNullData() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so nothing touches the button after the screen is gone.
        if (mCountDown != null) mCountDown.setCancel();
        super.onDestroy();
    }
}
