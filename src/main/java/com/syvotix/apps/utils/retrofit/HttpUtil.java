/*
 * Static helpers that add an API path segment and forward to postURLIPiesapi, which prepends a
 * fixed host and hands off to the inherited postURLsomeip. For example, postKYX("Foo", ...) posts
 * to the host followed by "/api/KouYuXiu/Foo". request1 instead builds a Call from PostService and
 * enqueues it.
 */
package com.syvotix.apps.utils.retrofit;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class HttpUtil extends com.syvotix.base.httpretrofit.HttpUtil {

    /**
     * Asks the shared RetrofitManager for a PostService on every request1 call.
     */
    private static PostService getService() {
        return com.syvotix.base.httpretrofit.RetrofitManager.getInstance().createReq(PostService.class);
    }

	@Deprecated
	public interface GetCall<T> {
		Call<T> getCall(PostService service);
	}

	public static <BEAN> void request1(GetCall<BEAN> call, Callback<BEAN> toBack) {
		// The caller's lambda picks the endpoint; enqueue runs it asynchronously and reports back
		// to toBack.
		Call<BEAN> beanCall = call.getCall(getService());
		beanCall.enqueue(toBack);
	}

	public static void postAPICommon(String url, HashMap<String, String> params, Callback callback) {
		postURLIPiesapi("/api/Common/" + url, params, callback);
	}

	public static void postKYX(String url, HashMap params, Callback callback) {
        postURLIPiesapi("/api/KouYuXiu/" + url, params, callback);
    }

	public static void postURLPrimarySchool(String url, HashMap params, Callback callback) {
        postURLIPiesapi("/api/PrimarySchool/" + url, params, callback);
    }

	/**
	 * The host is still prepended, so wholeUrl must be a path starting with "/" rather than a full
	 * URL.
	 */
	public static void postURLWholeUrl(String wholeUrl, HashMap<String, String> params, Callback callback) {
        postURLIPiesapi(wholeUrl, params, callback);
    }

	/**
	 * Every post helper here ends up at this method.
	 */
	public static void postURLIPiesapi(String url, HashMap<String, String> params, Callback callback) {
        postURLsomeip("https://api.example" + url, params, callback);
    }

	public static void postURLVest(String url, HashMap<String, String> params, Callback callback) {
        postURLIPiesapi("/api/Vest/" + url, params, callback);
    }
}
