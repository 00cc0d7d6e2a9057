/*
 * Runs the login screen: it shows the agreement dialog on start, checks the account and password
 * fields, and sends the user to the home screen after one of three sign-in paths. Password login
 * (loginNew) encrypts both fields, signs the parameters and posts them through the Retrofit
 * helper; its callback writes profile fields and a bearer token to the "user_info" preferences
 * before goHome. WeChat login sends a SendAuth request, gets a code back through
 * weChatLoginlistener, and swaps it on a worker thread for a token and a profile. It then
 * downloads the avatar in imageView_Asynctask and posts an OAuth login. That result, like the
 * guest and loadData results, goes to respondCode as handler message 0. The flag
 * isHeadPicDownloadSuccess links the avatar task to the later preference writes.
 */
package com.syvotix.apps.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.bean.Register;
import com.syvotix.apps.bean.RegisterResult;
import com.syvotix.apps.bean.UserQQInfo;
import com.syvotix.apps.biz.ProgressBy;
import com.syvotix.apps.http.HttpReques;
import com.syvotix.apps.http.Util;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ConstantsSecret;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.GetBitmap;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.KeyBoardUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.PhoneDeviceUtil2;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.AgreeDialog;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.IUserRegisterView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.learnadulteninhand.R;
import com.syvotix.learnadulteninhand.wxapi.WXEntryActivity;
import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 登入界面
 */
public class LoginPwdActivity2 
        extends BaseActivity
        implements View.OnClickListener, ProgressBy ,
        HttpReques.XHttpReques, IUserRegisterView , WXEntryActivity.WeChatLoginAuth {

    private Button btn_login;// 登入按鍵
    private TextView btn_register;
    private EditText et_password,// 密碼輸入框
                   et_usertel;// 電話號碼輸入框
    private TextView tvForgetPassword;//根据手机号重置密码的入口
    View deletePw,deleteAcount;
    private CircularProgress mProgress;
    /**
     * Static handle to the current instance, set in onCreate; nothing in this class clears it.
     */
    public static LoginPwdActivity2 mLoginActivity = null;
    /**
     * Created while the activity is being built, with the activity as context; onCreate must
     * register the app id before any sendReq in onClick.
     */
    IWXAPI api = WXAPIFactory.createWXAPI(this, ConstantsSecret.WXAppID, false);//微信
    /**
     * Starts true and only the avatar task sets it false; nothing sets it back, so after one
     * failed avatar download, later logins in this instance stop writing "upic".
     */
    private boolean isHeadPicDownloadSuccess = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires requestWindowFeature to be called before setContentView, so this
        // order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_login);
        api.registerApp(ConstantsSecret.WXAppID);
        initViews();
        // Set only after initViews, so the views already exist when other code reaches the
        // activity through this field.
        mLoginActivity = this;
        // The dialog is shown on every onCreate. Cancelling it exits the whole app, while confirm
        // has no body, so accepting leaves the login screen as it is.
        new AgreeDialog(this).setAgreeeListerrn(new AgreeDialog.DialogListerer() {
            @Override
            public void cancle(Dialog dialog) {
				AppUtils.exitApp();
            }

            @Override
            public void userAgrementClick() {
                WebActivity.startSelf("https://www.provider.example/lps/protocol/registerProtocol.htm","示例用户协议");
            }

            @Override
            public void privatePolicyClick() {
                WebActivity.startSelf("https://www.provider.example/lps/protocol/privacyPolicy.htm","用户隐私协议");
            }

            @Override
            public void confirm(Dialog dialog) {
            }
        }).show();
    }
    @Override
    protected void initViews() {
        // Clear buttons for the two fields; the OnEditPassword watchers show and hide them as text
        // is typed.
        deleteAcount = findView(R.id.deleteAccount);
        deletePw = findView(R.id.deletePw);
        deletePw.setOnClickListener(this);
        deleteAcount.setOnClickListener(this);
        mProgress = (CircularProgress) findViewById(R.id.probar);
        et_usertel = (EditText) findViewById(R.id.et_usertel);
        et_password = (EditText) findViewById(R.id.et_password);
        // The argument (0 account, 1 password) tells the watcher which clear button to toggle;
        // both watchers recompute whether login is enabled.
        et_usertel.addTextChangedListener(new OnEditPassword(0));
        et_password.addTextChangedListener(new OnEditPassword(1));
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_register = (TextView) findViewById(R.id.tv_register);
        tvForgetPassword = (TextView)findViewById(R.id.tv_forgetPassword);
        findViewById(R.id.tv_register_other).setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        // In onClick this id starts WeChat authorization, not any other service.
        findViewById(R.id.btn_login_douban).setOnClickListener(this);
        findViewById(R.id.btn_login_renren).setOnClickListener(this);
        findViewById(R.id.btn_login_sina).setOnClickListener(this);
        // For this one channel value the whole third-party login group is hidden.
        if(TextUtils.equals(Constants.Extra.getChannel(this), "quanmeng_401902")){//全盟渠道隐藏第三方登录
            findViewById(R.id.other_login).setVisibility(View.GONE);
        }
    }
    /**
     * Login is enabled only if the account is non-empty and the password has at least 6
     * characters. Both branches test the same thing, once on the Editable and once on its String.
     * Example: account "138" with password "12345" has length 5, so this returns false; adding one
     * more character makes it true.
     */
    private boolean canLogin() {
        Editable e1 = et_usertel.getText();
        Editable e2 = et_password.getText();
        return BaseApp.isDebug? !(TextUtils.isEmpty(e1) || e2.length()<6):
                !(TextUtils.isEmpty(et_usertel.getText().toString())|| e2.length() < 6);
    }

    @Override
    protected void initEvents() {

    }
    /**
     * Called with the WeChat authorization code once this activity has been registered through
     * weloginListener; the code is exchanged in weLogin.
     */
    @Override
    public void weChatLoginlistener(String code) {
        MyLogUtil.e("weChatlistener3");
        weLogin(code);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deleteAccount:
                et_usertel.setText("");
                break;
            case R.id.deletePw:
                et_password.setText("");
                break;
            case R.id.tv_register:
                registerBtn(v);
                break;
            case R.id.btn_login:
                // The keyboard is closed before the request so the progress view and any toast are
                // not hidden behind it.
                KeyBoardUtil.closeKey(this);
                loginNew();
                break;
            case R.id.btn_login_qq:
                doQQLogin();
                break;
            case R.id.btn_login_douban:
                // Without the WeChat client there is nothing to hand the request to, so the user
                // only gets a toast.
                if (!api.isWXAppInstalled()) {
                    ToastUtil.showToast(getApplicationContext(), "您还未安装微信客户端");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    // The result does not come back here; it returns through WXEntryActivity to
                    // weChatLoginlistener.
                    api.sendReq(req);
                    ToastUtil.showLongToast(getApplicationContext(), "正在启动微信客户端");
                }
                break;
            case R.id.tv_forgetPassword:
                startActivity(new Intent(LoginPwdActivity2.this,ResetPwdActivity.class));
                break;
            case R.id.tv_register_other:
                // Loading is shown before the try so the catch can hide it again if building the
                // request throws.
                showLoading();
                try {
                    // The listener is set on the shared HttpReques instance before posting, so
                    // onSuccess or onError of this activity gets the guest-login response.
                    HttpReques.getInstance(LoginPwdActivity2.this).setXHttpRequesListener(this);
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("Action", "TouristsLogin");
                    requestParams.put("Phone_Type", PhoneDeviceUtil2.getDeviceID());
                    requestParams.put("User_Source", Constants.Extra.getChannel(getApplicationContext()));
                    // Sends brand, height and width in the form "brand-HEIGHTxWIDTH", for example
                    // "brand-1920x1080".
                    requestParams.put("Phone_Brand", DensityUtils.getBrandByModel(getApplicationContext())
                            + "-" + DensityUtils.getHeightInPx(getApplicationContext()) + "x"
                            + DensityUtils.getWidthInPx(getApplicationContext()));
                    // Uses the cached BaseApp.IP when present and asks BaseApp.getIP() only when
                    // it is null.
                    requestParams.put("UserIP", BaseApp.IP == null ? BaseApp.getIP() : BaseApp.IP);
                    requestParams.put("UVersion", "Version");//版本
                    HttpReques.getInstance(LoginPwdActivity2.this).postHttpUser(requestParams, 0);
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showToast(getApplicationContext(), "软件无法运行，请开启权限再使用");
                }
                break;
        }
    }

    void doQQLogin() {

    }
    /**
     * Finishes this screen after starting registration, so Back from the register screen does not
     * return here.
     */
    public void registerBtn(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @Override
    public void showLoading() {
         // Failures are only logged, so a view error inside a network callback cannot break the
         // login flow.
         try {
            mProgress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideLoading() {
        try {
            mProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public void clearUserName() {

    }
    @Override
    public void clearPassword() {

    }

    /**
     * Older GET login: the six positional placeholders take the action name, the encrypted account
     * and password from getUserEmail and getUserPassword, the version text, channel 1 and the push
     * registration id. Request code 0 is passed, and the reply arrives in onSuccess.
     */
    @Override
    public void loadData() { // 網路請求
        showLoading();
        MobclickAgent.onEvent(LoginPwdActivity2.this, "Login_Click");
        HttpReques.getInstance(this).setXHttpRequesListener(this);
        HttpReques.getInstance(this).getHttps(String.format("https://ies.provider.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY&Action=%1$s&UserAccount=%2$s&UserPwd=%3$s&UVersion=%4$s&Channel=%5$s&RegId=%6$s",
                "VerifyUserLogin", getUserEmail(),
                getUserPassword(), "Version",
                1, BaseApp.regid),
                0
        );
        MyLogUtil.e("JiguangRegisterIdwhenLogin:",BaseApp.regid);
    }

    @Override
    public void onSuccess(String msg, int requestCode) {
        try {
            MobclickAgent.onEvent(LoginPwdActivity2.this, "Login_Success");
            hideLoading();
            RegisterResult result = JsonParser.parseRegister(msg);
            HandlerUtil.sendMessage(handler, 0, result);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(getApplicationContext(), getString(R.string.exception));
        }

    }

    @Override
    public void onError(int requestCode) {
        // Only hides the progress view; the user gets no message on this path.
        hideLoading();
    }

    @Override
    public String getUserEmail() {
        // Both the account and the password pass through the same encipherPhone call on trimmed
        // text. loginNew instead sends encipherAES2Base64 values, so the stored "u_email" and
        // "pass" use this form.
        return DesUtil.encipherPhone(et_usertel.getText().toString().trim());
    }

    @Override
    public String getUserPassword() {
        return DesUtil.encipherPhone(et_password.getText().toString().trim());
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates it; as a field it is
     * created with the activity, on the main thread.
     */
    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Guest, loadData and OAuth login results all arrive here as RegisterResult.
                case 0://ies普通用户登入
                    respondCode((RegisterResult) msg.obj);
                    break;
                case 3://微信
                    // Map built by weRunnable with access_token, openid, uid, headimgurl and
                    // screen_name; the avatar download then continues into getOauthOtherLogin with
                    // flag "wx".
                    Map<String, Object> info = (Map<String, Object>) msg.obj;
                    imageView_Asynctask imageView_asynctask = new imageView_Asynctask(info.get("headimgurl").toString(), getApplicationContext(), info, "wx");
                    imageView_asynctask.execute();
                    break;
                case 4://微信授权错误
                    Toast.makeText(getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * Accepts a result when code is 0 and msg is "success", or any result in debug builds, but
     * only if data is non-null. Otherwise it toasts the server message.
     */
    void respondCode(RegisterResult result) {
        hideLoading();
        MyLogUtil.e(result.toString());
        if (((result.code == 0 && result.msg.equals("success")) || BaseApp.isDebug) && result.data != null) {
            SPUtil spUtil = SPUtil.getSpUtil("user_info", 0);
            // Compares the stored uid (default 0) with the new UID. Example: a first login with
            // UID 1234 sees 0 != 1234, so it deletes the cached picture and the audio directory
            // and stores 1234; logging in again as 1234 keeps them.
            if (spUtil.getSPValue("uid", 0) != result.data.UID) {//.需求.判断uid 是否变化，如果变化就清楚图片和音频
                File filePtrure = new File(Constants.CDCARD_PATH_PICTRUE + "picture.jpg");
                File fileVoice = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR);
                if (filePtrure.exists()) filePtrure.delete();
                FileUtil.DeleteFile(fileVoice);
                spUtil.putSPValue("uid", result.data.UID);
            }
            spUtil.putSPValue("uname", result.data.UserName);
            spUtil.putSPValue("u_email", TextUtils.isEmpty(result.data.Email) ? "==" : result.data.Email);
            spUtil.putSPValue("Uc_Uid", result.data.Uc_Uid);
            spUtil.putSPValue("isVip", result.data.isVip);
            spUtil.putSPValue("IsShow", result.data.IsShow);
            spUtil.putSPValue("login_time", System.currentTimeMillis());
            spUtil.putSPValue("u_email", getUserEmail());
            spUtil.putSPValue("u_pw", getUserPassword());
            MyLogUtil.e("ISVIP===" + result.data.isVip);
            // When the avatar download failed, the previous "upic" value is kept instead of being
            // replaced with UserPic.
            if (isHeadPicDownloadSuccess) {
                spUtil.putSPValue("upic", result.data.UserPic);
            }
            spUtil.putSPValue("pass", getUserPassword());

            goHome();
        } else {
            ToastUtil.showLongToast(getApplicationContext(), result.msg);
        }
    }

    void goHome() {
        // MainFragment is started as an activity, and finish removes the login screen from the
        // back stack.
        startActivity(new Intent(getApplicationContext(), MainFragment.class));
        finish();
    }

    /**
     *
     * @param map qq,openid,access_token
     * @param flag
     */
    void getQQOauthInfo(final Map<String, Object> map, final String flag) {
        RequestParams params = new RequestParams();
        params.put("oauth_consumer_key", ConstantsSecret.QQAppID);
        params.put("access_token", map.get("access_token").toString());
        params.put("openid", map.get("openid").toString());
        params.put("format", "json");
        HttpUtil.get("https://graph.qq.com/user/get_user_info", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A null body does nothing: loading stays visible and no login follows.
                if (responseString != null) {
                    UserQQInfo info = JsonParser.parseQQ(responseString);
                    map.put("screen_name", info.nickname);
                    imageView_Asynctask imageView_asynctask = new imageView_Asynctask(info.figureurl_qq_2, getApplicationContext(), map, flag);
                    imageView_asynctask.execute();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideLoading();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
            }
        });
    }

    /**
     * @param map
     * qq,bitmapUrl,access_token,openid
     * @param flag qq,wx
     */
    void getOauthOtherLogin(Map<String, Object> map, final String flag) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("Object", "user_base");
        params.put("Action", "OauthLogin");
        params.put("oauth_name", flag);
        params.put("oauth_openid", map.get("uid").toString());
        params.put("oauth_access_token", map.get("access_token").toString());
        params.put("UpFileName", "loadImg");
        params.put("UserEmail", map.get("uid").toString());
        params.put("UserNick", map.get("screen_name").toString());
        params.put("UserIP", BaseApp.IP == null ? BaseApp.getIP() : BaseApp.IP);
        // Unlike the guest path, a failing device id only shows a toast here; the request still
        // goes out without Phone_Type.
        try {
            params.put("Phone_Type", PhoneDeviceUtil2.getDeviceID());
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), "软件无法运行，请开启权限再使用");
            e.printStackTrace();
        }
        params.put("User_Source", Constants.Extra.getChannel(getApplicationContext()));
        params.put("Phone_Brand", DensityUtils.getBrandByModel(getApplicationContext())
                + "-" + DensityUtils.getHeightInPx(getApplicationContext()) + "x" + DensityUtils.getWidthInPx(getApplicationContext()));
        // Attaches the cached picture.jpg as the "loadImg" upload when it exists; this is the same
        // file respondCode deletes when the uid changes.
        File file = new File(Constants.CDCARD_PATH_PICTRUE + "picture.jpg");
        if (file.exists()) {
            try {
                params.put("loadImg", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        HttpUtil.post("https://ies.provider.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                hideLoading();
                if (responseString != null) {
                    RegisterResult result = JsonParser.parseRegister(responseString);
                    // Analytics sign-in errors, such as a null data object, are swallowed so the
                    // result still reaches respondCode.
                    try {
                        MobclickAgent.onProfileSignIn(flag, result.data.UID + "");
                    } catch (Exception e) {

                    }

                    HandlerUtil.sendMessage(handler, 0, result);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                hideLoading();
                ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
            }
        });

    }

    /**
     * Downloads the avatar at mUrl off the main thread, then always calls getOauthOtherLogin
     * exactly once with the stored map and flag, whether or not the download worked.
     */
    public class imageView_Asynctask extends AsyncTask<String, Void, Bitmap> {
        String mUrl;
        Map<String, Object> mInfo;
        Context mContext;
        String mFlag;

        public imageView_Asynctask(String url, Context contenxt, Map<String, Object> info, String flag) {
            this.mInfo = info;
            this.mFlag = flag;
            this.mUrl = url;
            this.mContext = contenxt;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return GetBitmap.LoadBmFileDown(mUrl, mContext);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // A failed download does not block login; it only stops respondCode and loginNew from
            // writing "upic".
            if(null==result){ isHeadPicDownloadSuccess = false;
                getOauthOtherLogin(mInfo, mFlag);
                return;
                }
            // On success the avatar URL itself is stored as "upic" before the OAuth login is
            // posted.
            SPUtil.getSpUtil("user_info", 0).putSPValue("upic", mUrl);
            getOauthOtherLogin(mInfo, mFlag);
        }

    }
    private class OnEditPassword implements TextWatcher {
        int type;

        public OnEditPassword(int t) {
            type = t;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(canLogin()){
                btn_login.setEnabled(true);
            }else{
                btn_login.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Type 0 belongs to the account field and type 1 to the password field; each shows its
            // clear button only while the field has text.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLogUtil.e("QQloginonActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        isTransparent(false);
        super.onResume();
        // Records this activity as the resumed one in Constants.Config; onPause records the
        // matching pause.
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK. The first press, not a held repeat, finishes the screen and
        // ends the process with System.exit(0), so Back here quits the app and the event is
        // consumed.
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            finish();
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Written by weLogin just before the worker thread starts and then read by weRunnable.
     */
    String path;
    /**
     * Builds the authorization_code exchange request and runs it on a new thread, because the
     * platform forbids network calls on the main thread.
     */
    void weLogin(String code){
        path = "https://api.weixin.qq.com/sns/oauth2/access_token?"
                + "appid=" + ConstantsSecret.WXAppID +
                "&secret=" + "YOUR_WX_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code";
        new Thread(weRunnable).start();
    }
    Runnable weRunnable = new Runnable() {

        @Override
        public void run() {
            try {

                // The first call swaps the code for access_token and openid. openid is also stored
                // as "uid" because getOauthOtherLogin reads that key.
                byte[] data = Util.httpGet(path);
                String json = new String(data);
                JSONObject obj = new JSONObject(json);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("access_token", obj.getString("access_token"));
                map.put("openid", obj.getString("openid"));
                map.put("uid", obj.getString("openid"));
                MyLogUtil.e("https://api.weixin.qq.com/sns/userinfo?openid="
                        + obj.getString("openid"));
                // The second call fetches the WeChat profile, and its avatar URL and nickname fill
                // the keys that message 3 and the OAuth request need.
                String userInfo = Util
                        .httpsGet("https://api.weixin.qq.com/sns/userinfo?access_token="
                                + obj.getString("access_token")
                                + "&openid="
                                + obj.getString("openid"));
                JSONObject user = new JSONObject(userInfo);
                map.put("headimgurl", user.getString("headimgurl"));//用户头像
                map.put("screen_name", user.getString("nickname"));//用户昵称
                MyLogUtil.e("user>>>" + userInfo);
                android.os.Message m = new android.os.Message();
                m.obj = map;
                m.what = 3;
                handler.handleMessage(m);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogUtil.e("wx====getMessage====>" + e.getMessage());
                HandlerUtil.sendMessage(handler, 4);
            }
        }
    };
    public void weloginListener() {
        // Must run before the WeChat response arrives, or weChatLoginlistener is never called; it
        // depends on WXEntryActivity.wXEntryActivity already being set.
        WXEntryActivity.wXEntryActivity.setWeChatLoginAuth(this);
    }

    //下面这个是新的登入方式
    public void loginNew() {
        showLoading();
     MobclickAgent.onEvent(LoginPwdActivity2.this, "Login_Click");
        // This path encrypts with encipherAES2Base64, a different function from the encipherPhone
        // used by getUserEmail and getUserPassword.
        final String userEmail = com.syvotix.apps.utils.DesUtil.encipherAES2Base64(
                et_usertel.getText().toString().trim());
        final String userPassword = com.syvotix.apps.utils.DesUtil.encipherAES2Base64(et_password.getText().toString().trim());
        HashMap<String,String> paramsRetrofit = new HashMap<>();
        // If the device id cannot be read, the request is sent without device_token.
        try {
            paramsRetrofit.put("device_token", PhoneDeviceUtil2.getDeviceID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        paramsRetrofit.put("UserAccount",userEmail);
        paramsRetrofit.put("UserPwd",userPassword );
        paramsRetrofit.put("AppTagID",String.valueOf(23));
        paramsRetrofit.put("UserIP",  BaseApp.getIP()+"");
        paramsRetrofit.put("UVersion", "Version");
        paramsRetrofit.put("SourceType","0");
        paramsRetrofit.put("Channel", Constants.Extra.getChannel(getApplicationContext()));
        paramsRetrofit.put("RegId", BaseApp.getRegid());
        paramsRetrofit.put("appid","YOUR_APP_ID");
        // addSign computes the signature over the full parameter map, so every parameter must be
        // added before this line.
        HashMap<String, String> params = (HashMap<String, String>) URLUtils.addSign(paramsRetrofit);

        // The callback is given the response key names for the code, the body and the message;
        // onEnd hides loading however the request ends.
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLPrimarySchool("SuperApp_Login",
                params
                , new CallBackForRetrofitChild<Register>(
                        "ErrorCode", "Body", "Msg" ) {

                    @Override
                    public void onEnd() {
                        try{
                            hideLoading();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSucceed(final Register register) {
                        super.onSucceed(register);
                        MobclickAgent.onEvent(LoginPwdActivity2.this, "Login_Success");
                        if (register != null) {
                            // SaveUserInfo
                            SPUtil spUtil = SPUtil.getSpUtil("user_info",
                                    0);
                            // Same rule as respondCode: a new UID clears the cached picture and
                            // audio; this branch does not write the new uid.
                            if (spUtil.getSPValue("uid", 0) != register.UID) {//如果变
                                // 则清除图片和音频
                                File filePtrure = new File(
                                        Constants.CDCARD_PATH_PICTRUE
                                                + "picture.jpg");
                                File fileVoice = new File(
                                        Constants.CDCARD_PATH_PICTRUE
                                                + Constants.RECOID_AUDIO_DIR);
                                if (filePtrure.exists())
                                    filePtrure.delete();
                                FileUtil.DeleteFile(fileVoice);
                            }
                            spUtil.putSPValue("uname", register.UserName);
                            spUtil.putSPValue(
                                    "u_email",
                                    TextUtils.isEmpty(register.Email) ? "=="
                                            : register.Email);
                            // A missing token throws in test builds. Otherwise the login is
                            // reported as failed and returns before goHome, although "uname" and
                            // "u_email" have already been written.
                            if(TextUtils.isEmpty(register.getUserToken())){
                                if(BaseApp.canTest()){
                                    throw  new IllegalStateException("登录接口没传token来");
                                }else {
                                    onFailur("账号验证不通过");
                                    return;
                                }
                            }else {
                                // Later Retrofit requests carry the token with a "Bearer " prefix.
                                ConfigsForHttpretrofitSDK.setToken("Bearer "+ register.getUserToken() );
                                BaseApp.needAnswerTokeninvalid =true;
                            }
                            spUtil.putSPValue("isVip", register.isVip);
                            spUtil.putSPValue("IsShow", register.IsShow);
                            spUtil.putSPValue("login_time",
                                    System.currentTimeMillis());
                            spUtil.putSPValue("u_email", getUserEmail());
                            // "u_pw" keeps the AES value sent in this request, while "pass" below
                            // keeps the encipherPhone value.
                            spUtil.putSPValue("u_pw", userPassword);
                            if(isHeadPicDownloadSuccess){
                                spUtil.putSPValue("upic", register.UserPic);
                            }
                            spUtil.putSPValue("pass", getUserPassword());


                            // SaveUserInfo

                            if(TextUtils.isEmpty(register.UserToken)){
                                if(BaseApp.canTest()){
                                    throw new IllegalStateException("登录接口没传token来");
                                }else {
                                    onFailur("账号验证不通过");
                                    return;
                                }
                            }else{
                                                ConfigsForHttpretrofitSDK.setToken( "Bearer "+register.UserToken);
                                        }
                            // The face picture is saved before leaving. getIDOfUser is called
                            // after goHome has already started finishing this screen.
                            Constants.Extra.setPic(register.FacePic);
                            goHome();
                            BaseP.getIDOfUser();

                        } else {
                            // A null body after a successful status only shows a data-error toast,
                            // and loading is still hidden through onEnd.
                            ToastUtil.showLongToast(getApplicationContext(), "数据异常");
                        }
                    }

                    @Override
                    public void onElseCode(int code, String msg) {
                        super.onElseCode(code, msg);
                    }

                    @Override
                    public void cantRequest(int... codes) {

                    }
                });
    }

    private void LoginUmengID(final RegisterResult result,Handler handler) {//友盟接口

    }
}
