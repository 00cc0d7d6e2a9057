/*
 * Runs one HTTP GET off the main thread and turns the JSON reply into an object of the class given
 * at construction. A progress dialog shows before the request and is dismissed in onPostExecute on
 * both success and failure. On success the parsed object goes to the load listener when one is set
 * and the result is non-null; when no data arrives, a network-error toast and the error listener
 * run instead.
 */
package com.syvotix.apps.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.learnadulteninhand.R;

public class GetECTask extends AsyncTask<String, Void, Object> {

    public interface IsLoadDataListener {
        void loadComplete(Object result);
    }

    public interface LoadErrListener {
        void loadErr();
    }

    IsLoadDataListener loadLisneter;
    LoadErrListener mLoadErrListener;

    private Activity mContext;
    private Class clzz;

    public GetECTask(Activity mContext, Class clzz) {
        super();
        this.mContext = mContext;
        this.clzz = clzz;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        DialogUtil.showProgressDialog(mContext, null);
    }

    @Override
    protected Object doInBackground(String... params) {
        // Only the first URL argument is used.
        byte[] data = Util.httpGet(params[0]);
        MyLogUtil.e("path====》》》" + params[0]);
        if (data != null) {
            // Bytes are decoded with the platform default charset.
            String json = new String(data);
            MyLogUtil.e("json====》》》" + json);
            return JsonUtil.jsonToBean(json, clzz);
        }
        // The toast and error callback need the UI thread, so they are posted there; the null
        // return then makes onPostExecute skip the load callback.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(mContext, mContext.getString(R.string.net_exception));
                if (mLoadErrListener != null) mLoadErrListener.loadErr();
            }
        });
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (loadLisneter != null && object != null) loadLisneter.loadComplete(object);
        DialogUtil.dismissProgressDialog();
    }

    /**
     * o[0] must be an IsLoadDataListener; o[1] is optional, and a missing or wrongly typed second
     * argument is ignored, leaving the error listener unchanged.
     */
    public void setLoadDataComplete(Object... o) {
        loadLisneter = (IsLoadDataListener) o[0];
        try {
            mLoadErrListener = (LoadErrListener) o[1];
        } catch (Exception e) {
        }
    }
}
