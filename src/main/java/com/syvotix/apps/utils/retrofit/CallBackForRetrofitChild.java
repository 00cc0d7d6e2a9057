/*
 * Supplies toast defaults: failures show a network-error string, nonzero codes are logged and then
 * the server message is toasted, and empty data shows a no-data string.
 */
package com.syvotix.apps.utils.retrofit;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;

public abstract class CallBackForRetrofitChild<T> extends CallBackForRetrofit<T> {
    public abstract void cantRequest(int... code);

    @Override
    public void onFailur(String... code) {
        ToastUtils.showLong(R.string.neterrplz);
    }

    public void onBeforeRequest() {
    }

    @Override
    protected void onElseCode(int code, String msg) {
        super.onElseCode(code, msg);
        // Shows the server's message text as it is, after the base class has logged the code.
        ToastUtils.showLong(msg);
    }

    @Override
    protected void onNullData() {
        ToastUtils.showShort(R.string.nodatanow);
    }
}
