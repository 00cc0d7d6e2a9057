/*
 * Specialization of CallBackForRetrofit fixed to BaseResponse that supplies user-facing defaults.
 * Failures show a long network-error toast, rejected status codes are logged and the server
 * message is toasted, empty data shows a short toast, and both success hooks do nothing, so a
 * subclass overrides only the one it needs. It also adds request hooks: canRequest defaults to
 * true and cantRequest is left abstract.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;

import com.syvotix.base.httpretrofit.R;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class CallBackForRetrofitChild<T> extends CallBackForRetrofit<T, BaseResponse> {

    public CallBackForRetrofitChild(String fieldCode, String fieldData, String fieldMsg) {
        super(fieldCode, fieldData, fieldMsg);
    }

    public CallBackForRetrofitChild(boolean successStatu) {
        super(successStatu);
    }

    public CallBackForRetrofitChild(int codeForData, boolean successStatu) {
        super(codeForData, successStatu);
    }

    public CallBackForRetrofitChild(String fieldCode, String fieldData, String fieldMsg,
                                    int codeForData) {
        super(fieldCode, fieldData, fieldMsg, codeForData);
    }

    public CallBackForRetrofitChild(int codeForData) {
        super(codeForData);
    }

    public CallBackForRetrofitChild() {
        super();
    }

    /**
     * 本次是否可以请求
     * */
    public boolean canRequest() {
        return true;
    }

    /**
     * 不能请求时回调
     * */
    public abstract void cantRequest(int... refuseCode);

    /**
     * 失败情况：长吐司 网络异常
     */
    @Override
    public void onFailur(String... errMsg) {
        ToastUtils.showLong(R.string.neterrplz);
        // Arrays.toString prints [] when no arguments are passed, which happens when the element
        // type cannot be resolved.
        LogUtils.e("errMsg: " + Arrays.toString(errMsg));
    }

    /**
     * 状态码的错误
     *
     * @param errMsg   长吐司：
     */
    @Override
    protected void onElseCode(int code, String errMsg) {
        super.onElseCode(code, errMsg);
        // A null or empty message skips the toast, while the parent call above still logs the
        // code.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.showLong(errMsg);
        }
    }

    /**
     * data为空时吐司
     */
    @Override
    protected void onNullData() {
        ToastUtils.showShort(R.string.nodatanow);
    }

    @Override
    protected void onSuccesss(ArrayList<T> list) {}

    @Override
    protected void onSucceed(T obj) {}

    public void onBeforeRequest() { }


}
