/*
 * Sends the two network requests behind the forgot-password screen and reports results to
 * ResetPwdActivity. getCheckCode asks for an SMS code and resetPwd submits phone, new password and
 * code; each encrypts the sensitive fields with DesUtil, adds fixed app fields, and signs the map
 * through URLUtils.addSign before sending. Callbacks that touch the view first check getView(), so
 * a closed screen is not called.
 */
package com.syvotix.apps.activity;

import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.bean.BaseAesBean;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.HttpUtil;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.apps.utils.DesUtil;
import com.syvotix.common.util.ToastUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPwdPresenter extends BaseP<ResetPwdActivity> {
    @Override
    protected void initialize() {}

    @Override
    protected void destroy() {}

    public void getCheckCode(String stringPhone) {
        HashMap<String, String> hashMap = new HashMap<>();
        // The phone is sent encrypted and Base64 encoded; the other fields go as plain strings.
        hashMap.put("Phone", DesUtil.encipherAES2Base64(stringPhone));
        hashMap.put("smsType", "1");
        hashMap.put("AppTagID", String.valueOf(23));
        hashMap.put("AppSystemType", "0");
        Call<BaseAesBean> smsCode = RetrofitManager.getInstance().createReq(PostService.class)
                .getSMSCodeFast(URLUtils.addSign(hashMap));
        HttpUtil.request(smsCode, new Callback<BaseAesBean>() {
            @Override
            public void onResponse(Call<BaseAesBean> call, Response<BaseAesBean> response) {
                if (getView() == null) return;
                // A missing response or body is reported the same way as a network failure.
                if (response==null||response.body()==null){
                    getView().onGetCodeError();
                    return;
                }
                BaseAesBean body = response.body();
                // Error code 0 means the code was sent; any other code passes the server message
                // to onGetCodeFailed. Concatenating with an empty string turns a null message into
                // the text null.
                if (body.getErrorCode()==0){
                    getView().onGetCodeSucceed(""+body.getMsg());
                }else {
                    getView().onGetCodeFailed(""+body.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (getView() == null) return;
                getView().onGetCodeError();
            }
        });
    }

    public void resetPwd(String phone, String password, String stringCheckCode) {
        HashMap<String, String> hashMap = new HashMap<>();
        String preEncPhone = DesUtil.encipherAES2Base64(phone);
        String preEncodePwd = DesUtil.encipherAES2Base64(password);
        hashMap.put("Phone", preEncPhone);
        hashMap.put("Pwd", preEncodePwd);
        // Unlike phone and password, the code is sent unencrypted.
        hashMap.put("Code", stringCheckCode);
        hashMap.put("Type", "0");
        hashMap.put("AppTagID", String.valueOf(23));
        hashMap.put("AppSystemType", "0");
        // Posts through the apps-level HttpUtil, not the base HttpUtil used by getCheckCode, to
        // the forget-password path.
        com.syvotix.apps.utils.retrofit.HttpUtil.postURLIPiesapi("/api/UserBase/UserBase_ForgetPassword",
                (HashMap) URLUtils.addSign(hashMap), new CallBackForRetrofitChild(0){
                    @Override
                    public void onEnd() {
                        // Like the other callbacks here, this one checks for a detached view
                        // first.
                        if (getView() == null) return;
                        getView().hideLoading();
                    }

                    @Override
                    public void onElseCode(int type, String msg) {
                        // Non-success codes go to onResetFailed with the server message after the
                        // base handling has run.
                        super.onElseCode(type, msg);
                        if (getView() == null) return;
                        getView().onResetFailed(msg);
                    }

                    @Override
                    protected void onSucceedString(String result) {
                        super.onSucceedString(result);
                        if (getView() == null) return;
                        getView().onResetSucceed("修改密码成功");
                    }

                    // An empty data payload still counts as success, the same as onSucceedString.
                    @Override
                    protected void onNullData() {
                        super.onNullData();
                        if (getView() == null) return;
                        getView().onResetSucceed("修改密码成功");
                    }

                    // Shows its own toast instead of calling the view, so it needs no getView()
                    // check.
                    @Override
                    public void onFailur(String... failrueDate) {
                        ToastUtil.showToast("可能网络错误，请重试~");
                    }

                    @Override
                    public void cantRequest(int... type) {
                    }
                });
    }
}
