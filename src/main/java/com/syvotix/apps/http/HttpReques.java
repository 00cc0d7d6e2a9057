/*
 * Sends the app's GET and POST requests to the course and user services through HttpUtil and
 * reports each reply to a single shared listener. Callers set themselves with
 * setXHttpRequesListener and then call one of the send methods. Every send creates a Handler that
 * captures the listener at that moment, so a reply reaches the screen that asked even if another
 * screen registers before it arrives. Replies and failures are delivered on the main thread,
 * tagged with the caller's request code.
 */
package com.syvotix.apps.http;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Shared HTTP helper of the legacy screens. It holds one listener: each screen sets itself before
 * it sends, and every reply goes, as raw text with the request's number, to the listener set at
 * the time the request was sent, on the main thread.
 */
public class HttpReques {
    private static final String COURSE_URL = "https://api.example/ECI/waijiao/course_base.ashx?AppKey=YOUR_APP_KEY";
    private static final String USER_URL = "https://ies.provider.example/ECI/waijiao/User_Base.ashx?AppKey=YOUR_APP_KEY";
    private static final String TAG = "HttpReques";
    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static HttpReques instance;
    /**
     * Read only when a Handler is created; changing it does not affect requests already sent.
     */
    private XHttpReques listener;

    public interface XHttpReques {
        void onSuccess(String result, int requestCode);

        void onError(int requestCode);
    }

    private HttpReques() {
    }

    public static synchronized HttpReques getInstance(Context context) {
        if (instance == null) {
            instance = new HttpReques();
        }
        return instance;
    }

    public void setXHttpRequesListener(XHttpReques listener) {
        this.listener = listener;
    }

    /**
     * GET of a complete URL.
     */
    public void getHttps(String url, int requestCode) {
        HttpUtil.get(url, new Handler(requestCode));
    }

    /**
     * POST of a user action (Action among the params) to the user service.
     */
    public void postHttpUser(RequestParams params, int requestCode) {
        HttpUtil.post(USER_URL, params, new Handler(requestCode));
    }

    /**
     * GET of a tutoring-order action for the signed-in user and the current package (UID, COID).
     */
    public void getHttpRequestData(String action, HashMap<String, String> params, int requestCode) {
        // The LinkedHashMap keeps Action, UID and COID first. A caller's UID or COID in params
        // replaces the value but keeps that position, since putAll overwrites existing keys.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("Action", action);
        query.put("UID", String.valueOf(Constants.Extra.getWaiJiaoUId()));
        query.put("COID", String.valueOf(BaseApp.coid));
        if (params != null) {
            query.putAll(params);
        }
        getHttps(COURSE_URL + UrlUtil.map2UrlString(query), requestCode);
    }

    /**
     * GET of a message action; the caller passes every parameter (UID among them).
     */
    public void getHttpRequestMsg(String action, HashMap<String, String> params, int requestCode) {
        Map<String, String> query = new LinkedHashMap<>();
        query.put("Action", action);
        if (params != null) {
            query.putAll(params);
        }
        getHttps(COURSE_URL + UrlUtil.map2UrlString(query), requestCode);
    }

    /**
     * POST of a message update; the params form the body.
     */
    public void getHttpRequestUpdataMsg(String action, Map<String, String> params, int requestCode) {
        // A null params map becomes an empty body.
        RequestParams body = new RequestParams(params == null ? new HashMap<String, String>() : params);
        // Added after the params, so this Action always wins over any Action key the caller
        // passed.
        body.put("Action", action);
        HttpUtil.post(COURSE_URL, body, new Handler(requestCode));
    }

    private class Handler extends AsyncHttpResponseHandler {
        private final int requestCode;
        /**
         * A snapshot taken when the request is sent, not when it completes.
         */
        private final XHttpReques listener = HttpReques.this.listener;

        Handler(int requestCode) {
            // The main looper puts both callbacks on the UI thread, whatever thread sent the
            // request.
            super(Looper.getMainLooper());
            this.requestCode = requestCode;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (listener != null) {
                // The body is decoded with the handler's charset before the listener sees it.
                listener.onSuccess(TextHttpResponseHandler.getResponseString(responseBody, getCharset()), requestCode);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            // The status code and cause go only to the log; the listener gets just the request
            // code.
            Log.e(TAG, "request " + requestCode + " failed: " + statusCode, throwable);
            if (listener != null) {
                listener.onError(requestCode);
            }
        }
    }
}
