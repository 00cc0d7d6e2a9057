/*
 * Holds the attached view for presenters and supplies BCallback, the response handler every
 * request uses. BCallback reads the JSON envelope: code 0 means success, and data is turned into
 * the callback's type argument with Gson. Any other code becomes onFailed with the server's msg,
 * while HTTP or JSON failures become onError. Once detachView sets mView to null, every handler
 * returns early.
 */
package com.syvotix.apps.presenter.BPresenter;

import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.utils.HttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.lang.reflect.ParameterizedType;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供了网络请求和i和o两层通信的功能
 * <ul>
 * <li>attachView 对view层进行绑定</li>
 * <li>detachView 对view层进行解绑</li>
 * <li>然后就是一个内部类 针对请求网络会有个回调的</li>
 * </ul>
 */
public abstract class BasePresenter<B>
        implements IViewPresenter<IView<B>> {
    protected IView<B> mView;

    public BasePresenter(IView<B> view) {
        attachView(view);
    }

    @Override
    public void attachView(IView<B> view) {
        mView = view;
    }

    @Override
    public void detachView() {
        // Cancels every request on the client from HttpUtil.getClient(), allowing running ones to
        // be interrupted, before dropping the view.
        HttpUtil.getClient().cancelAllRequests(true);
        mView = null;
    }

    public abstract class BCallback<B> extends JsonHttpResponseHandler {
        public abstract void onSucceed(B bean);

        protected abstract void onFailed(int code, String msg);

        protected abstract void onError(int statusCode, Throwable error);

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            if (mView == null)
                return;
            String jsonString = response.toString();
            try {
                int code = response.getInt("code");
                if (code == 0) {
                    // A null data field is detected on the serialized text: for example
                    // {"code":0,"data":null} gives onSucceed(null).
                    if (jsonString.contains("\"data\":null")) {
                        onSucceed(null);
                    } else {
                        // data must be a JSON object; an array or a string makes getJSONObject
                        // throw JSONException, which ends in onError.
                        String data = response.getJSONObject("data").toString();
                        B b = new Gson().fromJson(data, getRealType());
                        onSucceed(b);
                    }
                } else {
                    // For example {"code":3,"msg":"x"} calls onFailed(3, "x"); a missing msg
                    // throws and goes to onError instead.
                    String msg = response.getString("msg");
                    onFailed(code, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                onError(statusCode, e);
            }
        }

        private Class<B> getRealType() {
            // Reads the type argument from the anonymous subclass's generic superclass, so new
            // BCallback<GetCategoryInfoBean>(){} yields GetCategoryInfoBean.class. This works only
            // when the callback is such a subclass with a plain class as its argument.
            return (Class<B>) ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments()[0];
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            if (mView == null)
                return;
            onError(statusCode, throwable);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            if (mView == null)
                return;
            onError(statusCode, throwable);
        }
    }
}
