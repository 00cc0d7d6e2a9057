/*
 * Starts a payment order by sending order fields as query parameters to a caller-given URL. It
 * passes the raw response text to onPayListener, or calls onError on failure. The two methods
 * differ only in the user id key, AppUID or UID, and in payUnifiedorder's optional buyer details.
 */
package com.syvotix.apps.model.imple;

import com.syvotix.apps.model.PayWechatByAliListener;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class PayImple implements PayWechatByAliListener {
    @Override
    public void payUnifiedorder(String url, String action, String userId, int cid, int cpnId, String clientIp, String type, final onPayListener listener, String... moreInfo) {
        RequestParams params = new RequestParams();
        params.put("Action", action);
        params.put("AppUID", userId);
        params.put("cid", cid);
        params.put("Cpnid", cpnId);
        params.put("UserIp", clientIp);
        params.put("type", type);
        // moreInfo is read by position as UserName, Mobile, Email and then period, so any
        // non-empty array must hold at least four entries. A null or empty array sends none of
        // them.
        if (moreInfo != null&&moreInfo.length>0) {
            params.put("UserName", moreInfo[0]);
            params.put("Mobile", moreInfo[1]);
            params.put("Email", moreInfo[2]);
            params.put("period", moreInfo[3]);
        }
        HttpUtil.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The response is not parsed here; the listener receives the text exactly as the
                // server sent it.
                listener.onComplete(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onError();
                MyLogUtil.e("onError");
            }
        });
    }

    @Override
    public void ECpayUnifiedorder(String url, String action, String userId, int cid, int cpnId, String clientIp, String type, final onPayListener payListener) {
        RequestParams params = new RequestParams();
        params.put("Action", action);
        // This variant names the user id UID and sends no buyer details.
        params.put("UID", userId);
        params.put("cid", cid);
        params.put("Cpnid", cpnId);
        params.put("UserIp", clientIp);
        params.put("type", type);
        HttpUtil.get(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                payListener.onComplete(s);
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                payListener.onError();
                MyLogUtil.e("onError");
            }
        });
    }
}
