/*
 * Runs the phone-number quick login and registration screen: a privacy consent dialog on creation,
 * a one-time SMS code request, then a code popup whose completed code is posted to the quick-login
 * API. goFaseRegisterAndLogin checks the phone field and the agreement checkbox, calls sendSmg and
 * shows MsgCodePop. The popup's completed code goes to loginAndRegister. A successful response
 * either stores the profile and reports privacy consent before opening the home screen (user type
 * 0), or sets the token and opens the profile form. sendSmg and the popup share
 * mBeforeGetCodeTime, msgCodePop and mDownUtil to throttle resends and drive the resend countdown.
 */
package com.syvotix.apps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.aoid.AoidUtils;
import com.syvotix.apps.aoid.OnNewDeciceCallback;
import com.syvotix.apps.utils.PhoneDeviceUtil2;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.BaseAppProxy;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.base.mvp.BaseVActivity;
import com.syvotix.apps.bean.BaseAesBean;
import com.syvotix.apps.model.LoginBean;
import com.syvotix.apps.presenter.LoginPresenter;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.PermissionHelper;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.UserUtils;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.AgreeDialog;
import com.syvotix.apps.wedget.AcceptDialog;
import com.syvotix.apps.wedget.AccountUIHelper;
import com.syvotix.apps.wedget.CountDownUtil;
import com.syvotix.apps.wedget.MsgCodePop;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.common.util.ToastUtil;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseVActivity<LoginPresenter> {
    /**
     * Whole-string pattern for a code of four to eight digits, so "123456" passes and "12a4" or
     * "123" fail; used by isPassCode through String.matches.
     */
    public static final String REGEX_CODE = "\\d{4,8}";
    /**
     * Six to sixteen characters of letters, digits or underscore.
     */
    public static final String REGEX_PSD = "[\\d\\w]{6,16}";
    public static final String REGEX_PSD2 = "^(?![^a-zA-Z]+$)(?!\\\\D+$).{8,16}$";
    /**
     * Eleven-digit string whose first digit is 1 and second is 3 to 9.
     */
    public static final String REGEX_PHONE = "^(1[3456789])\\d{9}$";
    AppCompatEditText mUsername;
    AppCompatEditText mPassword;
    ImageView mVivablePw;
    TextView mHintPw;
    AppCompatTextView mTogetbackpw;
    AppCompatTextView mToLogin;
    AppCompatTextView mToregister;
    LinearLayout mContainerLogin;
    private static final String TAG = "LoginActivity";
    /**
     * Time in milliseconds of the last SMS send the server accepted; it starts at zero, so the
     * first request always passes the 60-second check in sendSmg.
     */
    private long mBeforeGetCodeTime;

    /**
     * 是否关闭三方登录
     */
    public static final boolean NO_THIRD_LOGIN = true;

    private CheckBox checkBoxRegister;
    private AccountUIHelper mAccountUIHelper;
    /**
     * Time of the previous back press, compared in onBackPressed to detect a second press within
     * one second.
     */
    private double firstClickTime;
    /**
     * Code-entry popup for the current attempt; goFaseRegisterAndLogin replaces it on each call,
     * and sendSmg and loginAndRegister read it when their responses arrive.
     */
    private MsgCodePop msgCodePop;
    /**
     * Resend countdown shared by sendSmg (creates or cancels it) and the popup's onShow callback
     * (rebinds it to the visible text view).
     */
    private CountDownUtil mDownUtil;
    private String pasteString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new;
    }

    @Override
    protected boolean getNewTitlebar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run after super.onCreate so the layout is available to the findViewById calls that
        // follow.
        mAccountUIHelper = new AccountUIHelper();
        Intent intent = getIntent();
        intent.getStringExtra("StartPageLinkUrl");
        TextView tvRegisterShouldAccept = findViewById(R.id.tv_register_should_accept);
        //我已经阅读并同意《用户协议》 《隐私政策》
        setAgreementSpan(tvRegisterShouldAccept);
        /**
         * 协议同意后的记录
         */
        checkBoxRegister = findViewById(R.id.cb_register_accept);
        SPUtils spUtils = SPUtils.getInstance();
        spUtils.getBoolean("KEY_ACCEPT_SP", false);
        checkBoxRegister.setChecked(false);
        // Stores the checkbox state under KEY_ACCEPT_SP on every click, so the preference follows
        // the last tap.
        checkBoxRegister.setOnClickListener(v -> {
            boolean checked = checkBoxRegister.isChecked();
            spUtils.put("KEY_ACCEPT_SP", checked);
        });

        // Consent dialog is built and shown on every creation of this activity; declining exits
        // the whole app, while accepting only goes on to the device-ID step below.
        AgreeDialog dialog = new AgreeDialog(getActivity());
        dialog.setAgreeeListerrn(new AgreeDialog.DialogListerer() {
            @Override
            public void cancle(Dialog dialog) {
                // Declining the consent dialog closes the app rather than just this screen.
                AppUtils.exitApp();
            }

            @Override
            public void confirm(Dialog dialog) {
                //设备唯一标识
                String deviceId = new AoidUtils().getDeviceId();
                // Only when no device ID is stored yet does it ask AoidUtils to produce one; all
                // three outcomes of that request then ask for the phone permission with the same
                // rationale text.
                if (TextUtils.isEmpty(deviceId))
                    new AoidUtils().saveDeviceId(LoginActivity.this, new OnNewDeciceCallback() {
                        // On permission grant the lambda calls PhoneDeviceUtil2.saveDeviceID; a
                        // denial is silently ignored, as in the two handlers below.
                        @Override
                        public void support(String id) {
                            //"英语口语外教网"需要获取你的设备识别码来校验你的账号安全等（用户标识设备唯一性）
                            PermissionHelper.requestPhone("\"英语口语外教网\"需要获取你的设备识别码来校验你的账号安全等（用户标识设备唯一性）"
                                    , () -> PhoneDeviceUtil2.saveDeviceID("")
                                    , new PermissionHelper.OnPermissionDeniedListener() {
                                        @Override
                                        public void onPermissionDenied(int requestCode) {

                                        }
                                    });
                        }

                        @Override
                        public void unsupport(String msg) {
                            PermissionHelper.requestPhone("\"英语口语外教网\"需要获取你的设备识别码来校验你的账号安全等（用户标识设备唯一性）"
                                    , () -> PhoneDeviceUtil2.saveDeviceID("")
                                    , new PermissionHelper.OnPermissionDeniedListener() {
                                        @Override
                                        public void onPermissionDenied(int requestCode) {

                                        }
                                    });
                        }

                        @Override
                        public void unError(String errMsg) {
                            PermissionHelper.requestPhone("\"英语口语外教网\"需要获取你的设备识别码来校验你的账号安全等（用户标识设备唯一性）"
                                    , () -> PhoneDeviceUtil2.saveDeviceID("")
                                    , new PermissionHelper.OnPermissionDeniedListener() {
                                        @Override
                                        public void onPermissionDenied(int requestCode) {

                                        }
                                    });
                        }
                    });
            }

            @Override
            public void userAgrementClick() {
                WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/registerProtocol.htm", "用户协议");
            }

            @Override
            public void privatePolicyClick() {
                WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/privacyPolicy.htm", "用户隐私协议");
            }
        });
        dialog.show();
    }

    /**
     * Builds the agreement line beside the checkbox with two clickable links, each opening
     * WebActivity with its own page title.
     */
    private void setAgreementSpan(TextView view) {
        ClickableSpan userAgreement = new ClickableSpan() {
            //用户协议
            @Override
            public void onClick(View widget) {
                WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/registerProtocol.htm", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super applies the default link colour and underline first; setting the colour
                // and turning off the underline afterwards overrides them, whereas doing it before
                // super would be overwritten.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(0xFF26B194);
            }
        };
        // Each setClickSpan applies to the text appended just before it, so only the two bracketed
        // titles are clickable; create() puts the result on the view.
        SpanUtils.with(view)
                .append("我已阅读并同意")
                .append("《用户协议》")
                .setClickSpan(userAgreement)
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/privacyPolicy.htm", "用户隐私协议");
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.setColor(0xFF26B194);
                    }
                })
                .create();
    }

    /**
     * Opens the main screen and finishes this activity so Back does not return to the login form.
     */
    private void goHome() {
        Intent intent = new Intent(getApplicationContext(), MainFragment.class);
        startActivity(intent);
        finish();
    }

    /**
     * Same link layout as setAgreementSpan but with a longer welcome sentence and a darker link
     * colour.
     */
    private void setDialogAgreementSpan(TextView view) {
        SpanUtils.with(view)
                .append("欢迎您使用示例学堂。请您仔细阅读并确认示例学堂的")
                .append("《用户协议》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/registerProtocol.htm", "用户协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF192E79);
                ds.setUnderlineText(false);
            }
        })
                .append("和")
                .append("《隐私政策》").setClickSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.startSelf("https://www.edu-provider.example/lps/protocol/privacyPolicy.htm", "用户隐私协议");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFF192E79);
                ds.setUnderlineText(false);
            }
        }).create();
    }

    /**
     * Routes clicks by view id: blank area hides the keyboard, the remaining ids open the password
     * login, start the SMS flow, open password reset or open registration.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.container_login:
                //空白处，隐藏软键盘
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.tv_login_pwd:
                //跳转登陆界面
                Intent intent = new Intent();
                intent.setClass(this, LoginPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.toLogin:
                goFaseRegisterAndLogin();
                break;
            case R.id.togetbackpw:
                startActivity(new Intent(this, ResetPwdActivity.class));
                break;
            case R.id.toregister:
                ActivityUtils.startActivity(RegisterActivity.class);
                break;
        }
    }

    public void onViewClicked() {
    }

    /**
     * Both callback parameters are ignored; the result depends only on the checkbox, and an
     * analytics event records either outcome before returning.
     */
    private boolean checkAcceptToast(AcceptDialog.DialogCallback privateCallback, AcceptDialog.DialogCallback dialogCallback) {
        if (!checkBoxRegister.isChecked()) {
            ToastUtils.showShort("请先阅读并同意使用条款和隐私政策");
            MobclickAgent.onEvent(this, "AuthRegister", "未勾选用户政策隐私协议");
            return false;
        } else {
            MobclickAgent.onEvent(this, "AuthRegister", "已勾选用户政策隐私协议");
            return true;
        }
    }

    /**
     * @return true 手机号非空
     */
    static boolean isPassPhone(Context context, String phone) {
        // Only emptiness is checked here; the phone format is left to the server.
        if (phone.isEmpty()) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        return true;
    }

    /**
     * @return true 6-16码
     */
    public static boolean isPassPwd(Context context, String pwd) {
        // Accepts lengths 6 to 16 inclusive: "12345" fails because 5 < 6, a 17-character string
        // fails because 17 > 16, and null or empty fails through TextUtils.isEmpty.
        if (TextUtils.isEmpty(pwd) || pwd.length() > 16 || pwd.length() < 6) {
            ToastUtils.showShort("请输入6-16位密码");
            return false;
        }
        return true;
    }

    /**
     * @return true 4-8码
     */
    static boolean isPassCode(Context context, String code) {
        // An empty code gets its own prompt; any other string must match REGEX_CODE entirely.
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入验证码");
            return false;
        } else if (!(code.matches(REGEX_CODE))) {
            ToastUtils.showShort("请输入正确的验证码");
            return false;
        }
        return true;
    }

    private double testClickTime;

    /**
     * Double-press to exit: with the first press at 5000 ms and firstClickTime 0, 5000 > 1000
     * shows the hint and stores 5000; a second press at 5600 gives 600 ≤ 1000 and exits the app.
     */
    @Override
    public void onBackPressed() {
        double clickTime = System.currentTimeMillis();
        if (clickTime - firstClickTime > 1000) {
            ToastUtil.showToast("双击退出");
            firstClickTime = clickTime;
        } else {
            AppUtils.exitApp();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A returning user's login reports consent with isLogin true, so navigation to home waits for
     * that report's onEnd.
     */
    public void onLoginSucceed(LoginBean loginReturnBean) {
        agreePrivacyPolicy(true, true);
    }

    /**
     * Reached only from agreePrivacyPolicy's onEnd when isLogin is true.
     */
    public void onAgreePrivacyPolicy() {
        goHome();
    }

    /**
     * Requests an SMS code for the given phone, encrypting the number with DesUtil before signing
     * the parameters.
     */
    public void sendSmg(String mAcc) {
        String SMSAccount = DesUtil.encipherAES2Base64(mAcc);
        HashMap<String, String> params = new HashMap<>();
        params.put("Phone", SMSAccount);
        params.put("smsType", "6");
        params.put("AppTagID", String.valueOf(23));
        params.put("AppSystemType", "0");

        // Throttles sends to one per 60 000 ms after an accepted one: a send accepted at t = 0
        // blocks a call at t = 30 000 (30 000 < 60 000), but one at t = 61 000 goes through.
        // Rejected sends never update the timestamp, so they do not block.
        if (System.currentTimeMillis() - mBeforeGetCodeTime < 60 * 1000) {
            return;
        }

        // The request parameters are signed through URLUtils.addSign before being handed to the
        // SMS endpoint.
        HttpUtil.request(RetrofitManager.getInstance().createReq(PostService.class).getSMSCodeFast(URLUtils.addSign(params)),
                new retrofit2.Callback<BaseAesBean>() {
                    @Override
                    public void onResponse(Call<BaseAesBean> call, Response<BaseAesBean> re) {
                        // The countdown starts whenever a body arrives, even when the server
                        // rejected the request, as long as the popup is showing.
                        if (null != re) {
                            BaseAesBean aesBean = re.body();
                            if (null != aesBean) {
                                // Error code 0 means the server accepted the send; only then is
                                // the throttle timestamp refreshed.
                                if (aesBean.getErrorCode() == 0) {
                                    mBeforeGetCodeTime = System.currentTimeMillis();
                                    ToastUtils.showShort("验证码已发送");
                                } else {
                                    ToastUtils.showShort("" + aesBean.getMsg());
                                }

                                // The countdown is bound to the popup's get-code text view and
                                // runs for 60 seconds, matching the throttle window in this
                                // method.
                                if (msgCodePop != null && msgCodePop.isShow()) {
                                    mDownUtil = new CountDownUtil(msgCodePop.mTvGetCode)
                                            .setCountDownMillis(60 * 1000)
                                            .setCountDownColor(R.color.ff172E77, R.color.ff777777)
                                            .setPreAndSuffix("重新发送(", "s)", "重新获取")
                                            .start();
                                }
                            } else {
                                // A response without a body is treated like a network failure: any
                                // running countdown is cancelled so the user can request again.
                                if (mDownUtil != null) {
                                    mDownUtil.setCancel();
                                }
                                ToastUtils.showLong(R.string.neterrplz);
                            }
                        }
                    }

                    // Transport failures also cancel the countdown.
                    @Override
                    public void onFailure(Call call, Throwable t) {
                        ToastUtils.showLong(R.string.neterrplz);
                        if (mDownUtil != null) {
                            mDownUtil.setCancel();
                        }
                    }
                });
    }

    /**
     * 快速登陆/注册
     * {@link #sendSmg(String)}
     */
    public void goFaseRegisterAndLogin() {
        //初始化需要隐私同意的SDK
        BaseAppProxy.initSDKWithPrivacy();
        // The phone number is read from the field and trimmed before validation, so surrounding
        // spaces do not count as input.
        String account = mUsername.getText().toString().trim();
        if (!isPassPhone(this, account)) {//判断手机号
            MobclickAgent.onEvent(this, "AuthLogin", "账号空");
            return;
        }

        // The SMS is sent and the popup shown only after the agreement checkbox is ticked;
        // otherwise checkAcceptToast has already shown a prompt.
        if (checkAcceptToast(null, null)) {
            sendSmg(account);
            // sendSmg is asynchronous, so its response normally arrives after this new popup is
            // assigned and shown, which lets the countdown attach to it.
            msgCodePop = new MsgCodePop(this, account);
            msgCodePop.setOnConfirmListener(new MsgCodePop.OnConfirmClickListener() {
                @Override
                public void onComplateCode(String code) {
                    loginAndRegister(account, code);
                }

                @Override
                public void onSendMsg() {
                    sendSmg(account);
                }
            });
            // The popup is shown through XPopup and cannot be dismissed by touching outside it, so
            // the code flow ends only through the popup's own controls or a successful login.
            new XPopup.Builder(this)
                    .setPopupCallback(new XPopupCallback() {//弹出时刷新倒计时控件
                        @Override
                        public void onCreated() {

                        }

                        @Override
                        public void onShow() {
                            // The popup is new on each attempt, so an existing countdown is
                            // rebound to the new popup's text view to keep showing the remaining
                            // seconds.
                            if (mDownUtil != null)
                                mDownUtil.upDateTextView(msgCodePop.mTvGetCode);
                        }

                        @Override
                        public void onDismiss() {

                        }

                        @Override
                        public void beforeShow() {

                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }
                    })
                    .dismissOnTouchOutside(false)
                    .asCustom(msgCodePop)
                    .show();
        }
    }

    /**
     * @param account
     * @param code
     */
    public void loginAndRegister(String account, String code) {

        // Posts the phone number and SMS code to the quick-login endpoint, which handles both
        // existing and new accounts.
        MobclickAgent.onEvent(this, "Login_Click");

        // Only the phone number is encrypted; the code is sent as entered.
        String Account = DesUtil.encipherAES2Base64(account);

        HashMap<String, String> params = new HashMap<>();
        params.put("Phone", Account);
        params.put("Code", code);
        params.put("UserName", "");
        params.put("RegId", BaseApp.getRegid());
        params.put("Channel", "0");
        params.put("SourceType", LoginPresenter.getChannel());
        params.put("AppTagID", String.valueOf(23));
        params.put("AppSystemType", "0");

        // Reading the device ID is guarded so a failure just leaves Phone_Type out of the request
        // instead of aborting the login.
        try {
            String devicesId = new AoidUtils().getDeviceId();
            params.put("Phone_Type", devicesId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Manufacturer and model are joined with an underscore into one value.
        String phoneBrand = DeviceUtils.getManufacturer() + "_" + DeviceUtils.getModel();
        params.put("Phone_Brand", phoneBrand + "");

        params.put("UVersion", "Version");
        params.put("UserSourceType", "0");
        // The loading indicator shown here is hidden in the callback's onEnd.
        showLoading();
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLIPiesapi("/api/UserBase/UserBase_QuickLogin", (HashMap<String, String>) URLUtils.addSign(params), new CallBackForRetrofitChild<LoginBean>() {
            // onEnd hides the loading indicator shown before the request.
            @Override
            public void onEnd() {
                LoginActivity.this.hideLoading();
            }

            @Override
            public void onElseCode(int errorCode, String msg) {
                super.onElseCode(errorCode, msg);
                MobclickAgent.onEvent(LoginActivity.this, "AuthLogin", "登录-" + msg);
            }

            @Override
            public void onSucceed(LoginBean userBean) {
                // The code popup and keyboard are dismissed before the result is inspected, so
                // even a null body closes the popup.
                super.onSucceed(userBean);
                if (msgCodePop != null) {
                    if (KeyboardUtils.isSoftInputVisible(LoginActivity.this)) {
                        KeyboardUtils.hideSoftInput(LoginActivity.this);
                    }
                    msgCodePop.dismiss();
                }
                // Profile values are written to the user_info preferences in both branches below.
                SPUtil spUtil = SPUtil.getSpUtil("user_info", 0);

                // A null body stops here with the popup already closed and no navigation.
                if (userBean == null) return;
                // User type 0 is handled as a returning user; any other value takes the
                // registration path.
                if (userBean.getUserType() == 0) {
                    // Before a returning user's profile is stored, the cached picture file and the
                    // recording directory under Constants.CDCARD_PATH_PICTRUE are deleted.
                    File cancerfifle = new File(Constants.CDCARD_PATH_PICTRUE + "picture.jpg");
                    File filDir = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR);
                    if (cancerfifle.exists()) {
                        cancerfifle.delete();
                    }
                    FileUtils.delete(filDir);
                    spUtil.putSPValue("uname", userBean.getUserName());
                    spUtil.putSPValue("u_email", account);
                    spUtil.putSPValue("upic", userBean.getUserPic());
                    spUtil.putSPValue("isVip", userBean.getIsVip());
                    spUtil.putSPValue("login_time", System.currentTimeMillis());

                    // A missing token throws in debug builds; otherwise it is reported through
                    // onFailur and the method stops before any token is set or navigation occurs.
                    if (TextUtils.isEmpty(userBean.getUserToken())) {
                        if (ConfigsCommon.isOpenWhenDebug())
                            throw new IllegalStateException("登录接口没返回token");
                        onFailur("账号验证不通过");
                        return;
                    }

                    //设置全局的token
                    ConfigsForHttpretrofitSDK.setToken("Bearer " + userBean.getUserToken());
                    // Token is set before this call, so the consent report and the later
                    // BaseP.getIDOfUser request run after it is in place.
                    onLoginSucceed(userBean);
                    BaseP.getIDOfUser();
                    MobclickAgent.onEvent(LoginActivity.this, "AuthLogin", "登录成功");
                    MobclickAgent.onEvent(LoginActivity.this, "Login_Success");
                    UserUtils.setLoginType(1);
                } else {

                    // New accounts keep their id and name in Constants.Extra.
                    int uId = userBean.UID;
                    String Name = userBean.getUserName();
                    Constants.Extra.setUId(uId);
                    Constants.Extra.setName(Name);

                    spUtil.putSPValue("login_time", System.currentTimeMillis());
                    spUtil.putSPValue("u_email", account);

                    // Same missing-token handling as the returning-user branch, with a
                    // registration-specific debug message.
                    if (TextUtils.isEmpty(userBean.getUserToken())) {
                        if (ConfigsCommon.isOpenWhenDebug())
                            throw new IllegalStateException("注册接口没返回token");
                        onFailur("账号验证不通过");
                        return;
                    }
                    //设置全局的token
                    ConfigsForHttpretrofitSDK.setToken("Bearer " + userBean.getUserToken());

                    // Consent is reported with isLogin false so its onEnd does not open home;
                    // goUserTagActivity below opens the profile form instead.
                    agreePrivacyPolicy(true, false);
                    //跳转到填写用户信息页面
                    goUserTagActivity();
                    BaseP.getIDOfUser();
                    MobclickAgent.onEvent(LoginActivity.this, "Register_Success");
                    MobclickAgent.onEvent(LoginActivity.this, "AuthRegister", "注册成功");
                    UserUtils.setLoginType(1);
                }
            }

            // Besides the default handling in super, each failure is counted as a network error in
            // analytics.
            @Override
            public void onFailur(String... msg) {
                super.onFailur(msg);
                MobclickAgent.onEvent(LoginActivity.this, "AuthLogin", "登录-网络错误");
            }

            @Override
            public void onNullData() {

            }

            @Override
            public void cantRequest(int... i) {

            }
        });
    }

    /**
     * 注册后跳转到填写用户信息页面
     */
    public void goUserTagActivity() {
        // Opens the profile-information form and finishes this activity so Back does not return to
        // login.
        Intent intent = new Intent(getApplicationContext(), ProfileUser_Activity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 上报用户是否同意隐私协议
     *
     * @param IsAgree
     */
    public void agreePrivacyPolicy(boolean IsAgree, boolean isLogin) {
        // Reports consent as "1" or "0" under IsAgree.
        HashMap<String, String> params = new HashMap<>();
        params.put("IsAgree", IsAgree ? "1" : "0");
        URLUtils.addSign(params);
        // The outcome callbacks only write debug logs; the one effect on the screen is the
        // navigation in onEnd.
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("AddUserAgrePrivacyPolicy", params, new CallBackForRetrofitChild<Object>() {
            @Override
            public void onEnd() {
                // isLogin selects whether finishing this report opens the home screen.
                if (isLogin) onAgreePrivacyPolicy();
            }

            @Override
            public void onFailur(String... msg) {
                LogUtils.dTag(TAG, msg);
            }

            @Override
            protected void onSucceed(Object json) {
                LogUtils.dTag(TAG, json);
            }

            @Override
            protected void onElseCode(int errorCode, String msg) {
                LogUtils.dTag(TAG, msg);
            }

            @Override
            protected void onNullData() {
                LogUtils.dTag(TAG, "???");
            }

            @Override
            protected void onSuccesss(ArrayList<Object> listt) {
                LogUtils.dTag(TAG, listt);
            }

            @Override
            protected void onSucceedString(String json) {
                LogUtils.dTag(TAG, json);
            }

            @Override
            public void cantRequest(int... i) {
                LogUtils.dTag(TAG, i);
            }
        });
    }
}
