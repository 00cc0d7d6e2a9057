/*
 * Presenter for the login screen. It records the user's answer to the privacy policy on the server
 * and exposes the app's channel value from manifest meta-data. initialize opens a
 * SharedPreferences store named user_info in mode 0, so sp stays null until it runs.
 * agreePrivacyPolicy sends IsAgree as "1" or "0" and logs every callback.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginPresenter extends BaseP<LoginActivity> {

    private static final String TAG = "LoginPresenter";
    private SPUtils sp;

    @Override
    protected void initialize() {
        sp = SPUtils.getInstance("user_info", 0);
    }

    @Override
    protected void destroy() {

    }

    public static final String BASE_URI = "/eci/PrimarySchool/PrimarySchool_Base.ashx?";
    public static final String URL_PRIMARY_SCHOOL = "https://ies.eduservice.example/eci/PrimarySchool/PrimarySchool_Base.ashx?";

    /**
     * Reads the channel entry from the application's manifest meta-data and logs it at error level
     * before returning it.
     */
    public static String getChannel() {
        String UMENG_CHANNEL = "UMENG_CHANNEL";
        String channel = MetaDataUtils.getMetaDataInApp(UMENG_CHANNEL);
        LogUtils.e("getChannel:" + channel);
        return channel;
    }

    public void agreePrivacyPolicy(boolean isAgree, final boolean isLogin) {
        HashMap<String,String> map = new HashMap<>();
        map.put("IsAgree",isAgree ? "1" : "0");
        // The return value of addSign is not used here; map itself is what gets posted.
        URLUtils.addSign(map);
        LogUtils.dTag(TAG, "什么鬼 断点黑屏卡死 打印也打不了");
        HttpUtil.postURLPrimarySchool("AddUserAgrePrivacyPolicy",map,new CallBackForRetrofitChild() {
            // onEnd is the only override that touches the view, and only when isLogin is true;
            // every other callback just writes to the log.
            @Override public void onEnd() {
                LogUtils.dTag(TAG, "onEnd");
                if(isLogin) mView.onAgreePrivacyPolicy();
            }
            
            @Override public void onFailur(String... errorMsgs) {
                LogUtils.dTag(TAG, errorMsgs);
            }
            
            @Override protected void onSucceed(Object data) {
                LogUtils.dTag(TAG, data);
            }
            
            @Override protected void onElseCode(int code, String msg) {
                LogUtils.dTag(TAG, msg);
            }
            
            @Override protected void onNullData() {
                LogUtils.dTag(TAG, "???");
            }
            
            @Override protected void onSuccesss(ArrayList list) {
                LogUtils.dTag(TAG, list);
            }
            
            @Override protected void onSucceedString(String str) {
                LogUtils.dTag(TAG, str);
            }
            
            @Override public void cantRequest(int... errorCodes) {
                LogUtils.dTag(TAG, errorCodes);
            }
        });
    }
}
