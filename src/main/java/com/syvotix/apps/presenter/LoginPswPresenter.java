/*
 * Signs the user in with phone and password, and records consent to the privacy policy. login
 * encrypts the credentials, adds device and app fields, signs the map with URLUtils.addSign and
 * posts it. On success it deletes the cached picture and recordings, stores profile and credential
 * data in the private user_info preferences, sets the bearer token and tells LoginPwdActivity.
 * initialize must have run before a login succeeds, because onSucceed writes to sp. Analytics
 * events mark the click, the success and each kind of failure.
 */
package com.syvotix.apps.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.syvotix.apps.activity.LoginPwdActivity;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.BaseAppProxy;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.model.LoginBean;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.syvotix.apps.utils.DesUtil;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class LoginPswPresenter extends BaseP<LoginPwdActivity> {
    private SPUtils sp;
    private static final String TAG = "LoginPresenter";

    @Override
    protected void initialize() {
        // Private preferences file that receives the keys written after login: uname, isVip,
        // login_time, upic and the credential entries.
        sp = SPUtils.getInstance("user_info", Context.MODE_PRIVATE);
    }

    public void login(final String phone, final String pwd) {
        // Called first so that this SDK setup comes before the MobclickAgent event on the next
        // line.
        BaseAppProxy.initSDKWithPrivacy();
        MobclickAgent.onEvent(getView(), "Login_Click");
        // Kept final so the success callback can store this form under u_pw20140101; the request
        // itself sends the encipherAES2Base64 forms below.
        final String psdEncipher = DesUtil.encipher20140101(pwd);
        String phone2 = DesUtil.encipherAES2Base64(phone);
        String pwd2 = DesUtil.encipherAES2Base64(pwd);
        HashMap<String, String> params = new HashMap<>();
        params.put("Phone", phone2);
        params.put("UserPwd", pwd2);
        params.put("RegId", BaseApp.getRegid());
        params.put("Channel", LoginPresenter.getChannel());
        // If reading the device id throws, device_token is left out and the login still goes
        // ahead.
        try {
            params.put("device_token", PhoneUtils.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("SourceType", "1");
        params.put("AppTagID", String.valueOf(23));
        params.put("AppSystemType", "0");

        // The steps above run even with no view; only the loading indicator and the request are
        // skipped.
        if (getView() == null)
            return;

        mView.showLoading();
        // URLUtils.addSign returns the signed map, which is cast back to HashMap for
        // postURLIPiesapi.
        HttpUtil.postURLIPiesapi("/api/UserBase/UserBase_PassWordLogin", (HashMap<String, String>) URLUtils.addSign(params),
                new CallBackForRetrofitChild<LoginBean>() {
                    @Override
                    public void cantRequest(int... codes) {

                    }

                    @Override
                    public void onEnd() {
                        // onEnd is the only place that hides the loading indicator, so it covers
                        // success and failure alike.
                        if (getView() == null)
                            return;
                        mView.hideLoading();
                    }

                    @Override
                    public void onNullData() {
                    }

                    @Override
                    public void onElseCode(int code, String msg) {
                        super.onElseCode(code, msg);
                        // After the base handling, the server message is recorded as an AuthLogin
                        // event.
                        MobclickAgent.onEvent(getView(), "AuthLogin", "登录-" + msg);
                    }

                    @Override
                    public void onSucceed(LoginBean bean) {
                        super.onSucceed(bean);
                        if (getView() == null)
                            return;
                        // Removes picture.jpg and the recordings folder under CDCARD_PATH_PICTRUE,
                        // so files from an earlier session are not kept.
                        File filepic = new File(Constants.CDCARD_PATH_PICTRUE + "picture.jpg");
                        File dirAudio = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR);
                        if (filepic.exists()) filepic.delete();
                        FileUtils.delete(dirAudio);
                        sp.put("uname", bean.getUserName());
                        sp.put("isVip", bean.getIsVip());
                        sp.put("login_time", System.currentTimeMillis());
                        // The phone text is stored unencrypted as u_email, next to two enciphered
                        // password forms.
                        sp.put("u_email", phone);
                        sp.put("u_pw20140101", psdEncipher);
                        sp.put("u_pw", DesUtil.encipher20170407(pwd));
                        sp.put("upic", bean.getUserPic());
                        // A login counts only if a token came back. The header value becomes
                        // "Bearer " plus the token, and it is set before the view and getIDOfUser
                        // run.
                        if (!TextUtils.isEmpty(bean.getUserToken())) {
                            String token = "Bearer " + bean.getUserToken();
                            ConfigsForHttpretrofitSDK.setToken(token);
                            mView.onLoginSucceed(bean);
                            BaseP.getIDOfUser();
                            MobclickAgent.onEvent(getView(), "AuthLogin", "登录成功");
                            MobclickAgent.onEvent(getView(), "Login_Success");
                        } else {
                            // With no token, this throws when ConfigsCommon.isOpenWhenDebug() is
                            // true. Otherwise it goes to onFailur, which also logs the
                            // network-error AuthLogin event.
                            if (ConfigsCommon.isOpenWhenDebug())
                                throw new IllegalStateException("登录接口没返回token");
                            onFailur("账号验证不通过");
                        }
                    }

                    @Override
                    public void onFailur(String... error) {
                        super.onFailur(error);
                        MobclickAgent.onEvent(getView(), "AuthLogin", "登录-网络错误");
                    }
                });
    }

    @Override
    protected void destroy() {

    }

    /**
     * 是否同意隐私协议
     */
    public void agreePrivacyPolicy(boolean isAgree) {
        HashMap<String, String> params = new HashMap<>();
        // The server receives IsAgree as "1" for agreement and "0" otherwise.
        params.put("IsAgree", isAgree ? "1" : "0");
        URLUtils.addSign(params);
        LogUtils.dTag(TAG, "什么鬼 断点黑屏卡死 打印也打不了");
        // Every handler only logs, so the result reaches the view only through onEnd.
        HttpUtil.postURLPrimarySchool("AddUserAgrePrivacyPolicy", params, new CallBackForRetrofitChild<Object>() {
            @Override
            public void cantRequest(int... errorCodes) {
                LogUtils.dTag(TAG, errorCodes);
            }

            @Override
            public void onFailur(String... error) {
                LogUtils.dTag(TAG, error);
            }

            @Override
            protected void onSucceed(Object bean) {
                LogUtils.dTag(TAG, bean);
            }

            @Override
            protected void onElseCode(int code, String msg) {
                LogUtils.dTag(TAG, msg);
            }

            @Override
            protected void onSuccesss(ArrayList<Object> lists) {
                LogUtils.dTag(TAG, lists);
            }

            @Override
            protected void onSucceedString(String data) {
                LogUtils.dTag(TAG, data);
            }

            @Override
            protected void onNullData() {
                LogUtils.dTag(TAG, "???");
            }

            @Override
            public void onEnd() {
                LogUtils.dTag(TAG, "onEnd");
                // The view's onAgreePrivacyPolicy runs when the request ends, whatever the
                // outcome.
                mView.onAgreePrivacyPolicy();
            }
        });
    }


}
