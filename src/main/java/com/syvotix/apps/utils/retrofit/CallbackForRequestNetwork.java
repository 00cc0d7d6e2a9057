/*
 * A standalone callback base, separate from Retrofit's Callback, whose defaults toast a network
 * error or a no-data message, ignore success, and log when a request cannot proceed; subclasses
 * override only the hooks they need.
 */
package com.syvotix.apps.utils.retrofit;

import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CallbackForRequestNetwork<T> {
    public void onException() {
        ToastUtils.showLong(R.string.neterrplz);
    }

    public void onNulldata() {
        ToastUtils.showShort(R.string.nodatanow);
    }

    public void onSuccess(T data) {
    }

    public void cantRequest(int... code) {
        LogUtils.e("请求不能继续，可能传参错误");
    }
}
