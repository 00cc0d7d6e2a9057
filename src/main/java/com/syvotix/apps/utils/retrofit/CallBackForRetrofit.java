/*
 * Turns a Retrofit response carrying the BaseResponse envelope into typed callbacks. onResponse
 * sends a missing body to onFailur and a nonzero code to onElseCode; success goes to handleData.
 * handleData dispatches on the shape of the data JSON: empty values to onNullData, objects to
 * onSucceed, arrays to onSuccesss and anything else to onSucceedString. T is read reflectively
 * from the subclass's generic superclass, so a subclass must bind it to a concrete class. onEnd
 * runs last on both the response path and the failure path, and each callback is wrapped so that
 * in test builds exceptions are rethrown and otherwise only printed.
 */
package com.syvotix.apps.utils.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.syvotix.apps.base.BaseApp;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class CallBackForRetrofit<T> implements Callback<BaseResponse> {

    private Gson gson;
    /**
     * Resolved on the first object or array payload and then reused for later responses on this
     * same instance.
     */
    private Class dataClass;
    /**
     * Holds the last server message; it is set only when a body arrived, and getMsg exposes it to
     * subclasses.
     */
    private String msg;

    public CallBackForRetrofit() {
        gson = new Gson();
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        // Retrofit leaves body() null for unsuccessful HTTP statuses, so HTTP errors also reach
        // onFailur here, with a fixed message.
        BaseResponse baseResponse = response.body();
        if (null == baseResponse) {
            try {
                onFailur("Null ResponseBody");
            } catch (Exception e) {
                if (BaseApp.canTest()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
            LogUtils.e("---->>>>>>> Null ResponseBody");
        } else {
            // Whatever object the converter built for data is written back to JSON text.
            // handleData can then branch on its first character and parse it into T.
            String dataJsonString = gson.toJson(baseResponse.data);
            msg = baseResponse.msg;
            int code = baseResponse.code;
            if (0 != code) { //请求成功但服务器数据有误
                try {
                    onElseCode(code, this.msg);
                } catch (Exception e) {
                    if (BaseApp.canTest()) {
                        throw e;
                    } else {
                        e.printStackTrace();
                    }
                }
            } else {
                handleData(dataJsonString);
            }
        }
        // Runs after every onResponse outcome, including a null body and error codes, so cleanup
        // placed in onEnd always happens once per response.
        try {
            onEnd();
        } catch (Exception e) {
            if (BaseApp.canTest()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<BaseResponse> call, Throwable t) {
        String message = t.getMessage();
        LogUtils.e("onFailure---->>>>>>>>> " + message);
        try {
            // Only a message of exactly "Canceled" counts as a cancellation; every other message,
            // including null, goes to onFailur.
            if (TextUtils.equals("Canceled", message)) {
                onCancelled();
            } else {
                onFailur(message);
            }
        } catch (Exception e) {
            if (BaseApp.canTest()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
        try {
            onEnd();
        } catch (Exception e) {
            if (BaseApp.canTest()) {
                throw e;
            } else {
                e.printStackTrace();
            }
        }
    }

    private void handleData(String dataJsonString) {
        // Gson writes a null payload as "null", so a missing data field lands here together with
        // {} and []; only onNullData fires.
        if (TextUtils.isEmpty(dataJsonString) || TextUtils.equals(dataJsonString, "{}") || TextUtils.equals(dataJsonString, "[]") || TextUtils.equals(dataJsonString, "null")) {
            LogUtils.e("async请求成功但data为空哇--->>>>>>>>>>> " + dataJsonString);
            try {
                onNullData();
            } catch (Exception e) {
                if (BaseApp.canTest()) {
                    throw e;
                } else {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (dataJsonString.startsWith("{")) { // 对象
            if (null == dataClass) {
                // Stays null if the subclass did not bind T, and the lookup is then repeated on
                // the next response.
                dataClass = getTypeAuto();
            }
            if (null != dataClass) {
                try {
                    // Errors from Gson parsing and exceptions thrown inside onSucceed itself both
                    // fall into the catch below and are reported through onFailur.
                    T objectFromJson = (T) gson.fromJson(dataJsonString, dataClass);
                    onSucceed(objectFromJson);
                } catch (Exception e) {
                    try {
                        onFailur(e.getMessage());
                    } catch (Exception e1) {
                        if (BaseApp.canTest()) {
                            throw e1;
                        } else {
                            e1.printStackTrace();
                        }
                    }
                    LogUtils.e("onSucceed: " + e);
                    e.printStackTrace();
                }
            } else {
                // Without a type, test builds fail loudly; other builds only log, so no data
                // callback runs and just onEnd follows.
                if (BaseApp.canTest()) {
                    throw new IllegalArgumentException("objectJsonString 时需传 类型参数");
                } else {
                    Log.e("服务器返回值类型有变", "objectJsonString 时需传 类型参数");
                }
            }
        } else if (dataJsonString.startsWith("[")) { // 数组
            if (null == dataClass) {
                dataClass = getTypeAuto();
            }
            // Removes one level of nesting: "[[{...},{...}]]" becomes "[{...},{...}]" before the
            // elements are parsed.
            if (dataJsonString.startsWith("[["))
                dataJsonString = dataJsonString.substring(1, dataJsonString.length() - 1);
            if (null != dataClass) {
                try {
                    // Each element is parsed into dataClass separately.
                    ArrayList<T> list = jsonToArrayList(dataJsonString, dataClass);
                    onSuccesss(list);
                } catch (Exception e) {
                    try {
                        onFailur(e.getMessage());
                    } catch (Exception e1) {
                        if (BaseApp.canTest()) {
                            throw e1;
                        } else {
                            e1.printStackTrace();
                        }
                    }
                    LogUtils.e("onSuccesss: " + e);
                    e.printStackTrace();
                }
            } else {
                if (BaseApp.canTest()) {
                    throw new IllegalArgumentException("arrayJsonString 时需传 元素 类型参数");
                } else {
                    Log.e("服务器返回值类型有变", "objectJsonString 时需传 类型参数");
                }
            }
        } else { // 其他类型
            // Scalars arrive as JSON text, so a string payload keeps its quotes: data "abc"
            // reaches onSucceedString as "\"abc\"".
            try {
                onSucceedString(dataJsonString);
            } catch (Exception e) {
                try {
                    onFailur(e.getMessage());
                } catch (Exception e1) {
                    if (BaseApp.canTest()) {
                        throw e1;
                    } else {
                        e1.printStackTrace();
                    }
                }
                LogUtils.e("onSucceedString: " + e);
                e.printStackTrace();
            }
        }
    }

    protected abstract void onNullData();

    protected abstract void onSucceed(T object);

    protected abstract void onSuccesss(ArrayList<T> list);

    protected void onSucceedString(String s) {
    }

    /**
     * Called exactly once after every response or failure, after the outcome callback.
     */
    public abstract void onEnd();

    /**
     * The base class always passes a single message, which may be null.
     */
    public abstract void onFailur(String... code);

    protected void onCancelled() {
    }

    protected void onElseCode(int code, String msg) {
        LogUtils.e("code---->>>>> " + code + "   msg------>>>>>>> " + msg);
    }

    /**
     * Reads the first type argument of the direct superclass, so new
     * CallBackForRetrofitChild<Foo>(){} gives Foo. A non-generic middle subclass, or a
     * parameterized T such as List<Foo>, makes a cast fail, and the method returns null.
     */
    private Class<T> getTypeAuto() {
        @SuppressWarnings("unchecked")
        Type superClass = getClass().getGenericSuperclass();
        Class<T> entityClass;
        try {
            ParameterizedType parameterizedType = (ParameterizedType) superClass;
            entityClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
            LogUtils.e("请求的data(对象(数组))的 类型>>>>>> " + entityClass.getName());
        } catch (Exception e) {
            e.printStackTrace();
            entityClass = null;
        }
        return entityClass;
    }

    /**
     * Parses into raw JsonElements first and converts each one with the concrete class, because
     * the erased T cannot carry an element type to a TypeToken.
     */
    private ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        Type type = new TypeToken<ArrayList<JsonElement>>() {
        }.getType();
        ArrayList<JsonElement> jsonElements = gson.fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonElement jsonElement : jsonElements) {
            arrayList.add(gson.fromJson(jsonElement, clazz));
        }
        return arrayList;
    }
}
