/*
 * Builds every form POST through one Retrofit interface whose @Url parameter takes the full
 * address and copies the parameters into a plain string map. It then hands the call to request(),
 * which gives a CallBackForRetrofitChild the chance to refuse before anything is sent.
 */
package com.syvotix.base.httpretrofit;

import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends Retrofit calls; the answer reaches the callback on the main thread (see RetrofitManager).
 */
public class HttpUtil {

    interface FormService {
        @FormUrlEncoded
        @POST
        Call<BaseResponse> post(@Url String url, @FieldMap Map<String, String> params);
    }

    /**
     * Form POST of params to the whole url; null values are left out. Some callers hand over
     * maps of Object values, which are sent as text.
     */
    public static void postURLsomeip(String url, HashMap<String, String> params, Callback callback) {
        Map<String, String> fields = new HashMap<>();
        if (params != null) {
            // Reads through a wildcard map so that non-String values, which can sit in the map
            // through raw types, are not cast to String here; Retrofit rejects null values in a
            // @FieldMap.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        request(RetrofitManager.getInstance().createReq(FormService.class).post(url, fields), callback);
    }

    /**
     * Enqueues the call; a CallBackForRetrofitChild may refuse it (canRequest) and is told before it starts.
     */
    public static void request(Call call, Callback callback) {
        if (callback instanceof CallBackForRetrofitChild) {
            CallBackForRetrofitChild child = (CallBackForRetrofitChild) callback;
            if (!child.canRequest()) {
                child.cantRequest();
                return;
            }
            child.onBeforeRequest();
        }
        call.enqueue(callback);
    }
}
