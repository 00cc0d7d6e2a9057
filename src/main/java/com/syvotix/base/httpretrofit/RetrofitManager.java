/*
 * Lazily builds a single Retrofit over an OkHttp client with one interceptor, and hands out
 * service proxies from it through createReq. The interceptor reads the token on every request, so
 * a token stored after login applies to the next call without rebuilding anything. Responses and
 * failures are posted to the main thread by the callback executor.
 */
package com.syvotix.base.httpretrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the app: Gson bodies, the stored token as "Authorization", callbacks on the main thread.
 */
public class RetrofitManager {
    public static final String BASE_URL = "https://api.example/";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built manager to
     * other threads.
     */
    private static volatile RetrofitManager instance;
    private final Retrofit retrofit;

    private RetrofitManager() {
        // A connection not made in 15 s, or a read or write stalled for 30 s, fails the call
        // through the callback's onFailure.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The services' "Authorization: Authorization" header is only a placeholder:
                        // it is replaced by the stored token, or dropped when there is none.
                        Request.Builder builder = chain.request().newBuilder().removeHeader("Authorization");
                        String token = ConfigsForHttpretrofitSDK.getLoacalToken();
                        if (!TextUtils.isEmpty(token)) {
                            builder.header("Authorization", token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // Retrofit runs callbacks through this executor, so every Callback of
                        // calls made here runs on the main thread and may touch views.
                        mainHandler.post(command);
                    }
                })
                .build();
    }

    public static RetrofitManager getInstance() {
        // The unlocked check keeps later calls from taking the lock; the second check inside stops
        // two threads that both saw null from building two managers.
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    public <T> T createReq(Class<T> service) {
        return retrofit.create(service);
    }
}
