/*
 * All asynchronous HTTP calls share the single client configured once in the static block, so its
 * timeout and retry settings apply to every request. getClient exposes the same client for calls
 * not wrapped here.
 */
package com.syvotix.apps.utils;

import com.syvotix.apps.http.Util;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Static facade over one loopj AsyncHttpClient. The handlers report on the Looper of the thread
 * that created them, which is the main thread for every caller.
 */
public class HttpUtil {
    /**
     * 20 seconds, applied by setTimeout to both connecting and reading.
     */
    private static final int TIMEOUT = 20 * 1000;
    private static final AsyncHttpClient client = new AsyncHttpClient();

    static {
        client.setTimeout(TIMEOUT);
        // At most one retry, made 1000 ms after a failure the client treats as retryable.
        client.setMaxRetriesAndTimeout(1, 1000);
    }

    /**
     * Changes made through the returned client, such as added headers, affect every later call of
     * this class.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    /**
     * GET; the params (may be null) go into the query string.
     */
    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.get(url, params, handler);
    }

    public static void get(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    /**
     * POST; the params (may be null) form the body, multipart once a file is among them.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }

    /**
     * POST with every parameter already in the url's query string.
     */
    public static void post(String url, AsyncHttpResponseHandler handler) {
        client.post(url, handler);
    }

    /**
     * Blocking GET for worker threads; returns the body bytes, or null on any failure.
     */
    public static byte[] getImageFromURL(String url) {
        // Goes through Util rather than client, so the timeout and retry settings above do not
        // apply here.
        return Util.httpGet(url);
    }
}
