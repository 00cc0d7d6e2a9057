/*
 * Retrofit callback base that unpacks a BaseResponse envelope and hands its data part to typed
 * hooks. onResponse checks the body, stores the message fields, and compares the status code and
 * success flag with the values given at construction. A rejected status goes to postTokenInvalid
 * and onElseCode; an accepted one goes to handleData, which turns the data back into JSON text
 * with Gson and picks the object, array, empty or plain-value hook by the shape of that text. The
 * class for T is read from the subclass's generic type argument and cached once found. Each hook
 * call is wrapped so that in debug mode its exception propagates, while in release mode it is
 * printed or turned into an onFailur call.
 */
package com.syvotix.base.httpretrofit.callback;

import android.text.TextUtils;
import android.util.Log;

import com.syvotix.base.httpretrofit.callback.response.ApiException;
import com.syvotix.base.httpretrofit.callback.response.BaseResponse;
import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * T is the class each data object or array element is parsed into; V is the response envelope type
 * Retrofit delivers.
 */
public abstract class CallBackForRetrofit<T, V extends BaseResponse> implements Callback<V> {
    protected abstract void onSucceed(T obj);

    /**
     * Receives data that is neither a JSON object nor an array, such as a string with its quotes
     * stripped, a number or a boolean; the default only logs it.
     */
    protected void onSucceedString(String string) {
        LogUtils.e("onSucceedString: " + string);
    }

    protected abstract void onSuccesss(ArrayList<T> objs);

    /**
     * Called with a network error message, a parse error message, "Null ResponseBody", or with no
     * arguments when T cannot be resolved, so implementations must accept an empty array.
     */
    public abstract void onFailur(String... errMsgs);

    public abstract void onEnd();

    protected void onCancelled() {
    }

    protected abstract void onNullData();

    protected void onElseCode(int code, String errMsg) {
        LogUtils.e(
                "onElseCode  " + FieldCode + "---->>>>> " + code + "   " + FieldMsg + "------>>>>>>> " +
                errMsg);
    }

    /**
     * These three names appear only in log text in this class; code, data and message are read
     * through BaseResponse getters.
     */
    private String FieldCode = "code";
    private String FieldData = "data";
    private String FieldMsg = "msg";
    private Gson gson = new Gson();
    /**
     * Resolved by getTypeAuto on the first non-empty object or array and reused afterwards; while
     * it stays null, resolution is tried again on the next response.
     */
    private Class c;
    private String msg;
    private String msg_En;
    /**
     * Together with codeForData this decides acceptance in onResponse; the no-argument constructor
     * leaves them at false and 0.
     */
    private boolean SuccessStatu;
    private int codeForData;

    public CallBackForRetrofit() {
    }

    /**
     * @param successStatu -Response.isSuccess()
     */
    public CallBackForRetrofit(boolean successStatu) {
        this(0, successStatu);
    }

    /**
     * @param codeForData -获取有效数据-"code"的value
     */
    public CallBackForRetrofit(int codeForData) {
        this(codeForData, false);
    }

    public CallBackForRetrofit(int codeForData, boolean successStatu) {
        this.SuccessStatu = successStatu;
        this.codeForData = codeForData;
    }

    public CallBackForRetrofit(String fieldCode, String fieldData, String fieldMsg,
                               int codeForData) {
        this(fieldCode, fieldData, fieldMsg);
        this.codeForData = codeForData;
    }

    public CallBackForRetrofit(String fieldCode, String fieldData, String fieldMsg) {
        FieldCode = fieldCode;
        FieldMsg = fieldMsg;
        FieldData = fieldData;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsg_En() {
        return msg_En;
    }

    @Override
    public void onResponse(Call<V> call, Response<V> response) {
        V body = response.body();
        if (body == null) {
            try {
                onFailur("Null ResponseBody");
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                }
                e.printStackTrace();
            }
            LogUtils.e("---->>>>>>> Null ResponseBody");
        } else {
            // Gson writes a null data value as the text "null", which handleData treats as empty
            // in the same way as "{}" and "[]".
            String data = gson.toJson(body.getData());
            msg = body.getMsg();
            msg_En = body.getMsg_en();
            int code = body.getCode();
            // Data is accepted when the code equals codeForData or when isSuccess() differs from
            // SuccessStatu. With the defaults 0 and false, code 0 is accepted, code 500 with
            // isSuccess() true is also accepted, and code 500 with isSuccess() false goes to the
            // error branch.
            if (!(code == codeForData || body.isSuccess() != SuccessStatu)) {//非有效数据的状态码
                try {
                    // Runs before onElseCode, so the token is already cleared when the subclass
                    // reacts to the error code.
                    postTokenInvalid(code);
                    onElseCode(code, msg);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            } else {
                handleData(data);
            }
        }
        // Runs after every branch above, including a null body, unless a debug-mode rethrow has
        // already left the method.
        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    protected void postTokenInvalid(int code) {
        // The code must equal the configured token-invalid code and the message must contain
        // "oken", which matches both "Token" and "token".
        if (code == ConfigsForHttpretrofitSDK.codeTokenInvalid && !TextUtils.isEmpty(
                getMsg()) && getMsg().contains(
                "oken")) {//token 失效
            // Clears the stored token, then broadcasts the server message on the
            // "key_tokenInvalid" LiveEventBus channel.
            ConfigsForHttpretrofitSDK.setToken(null);
            LiveEventBus.get().with("key_tokenInvalid").post(getMsg());
        }
    }

    @Override
    public void onFailure(Call<V> call, Throwable throwable) {
        String errMsg = throwable.getMessage();
        LogUtils.e("onFailure---->>>>>>>>> " + errMsg);
        try {
            // Only an error message that is exactly "Canceled" goes to onCancelled; any other
            // text, null included, is reported through onFailur.
            boolean forCancel = TextUtils.equals(
                    "Canceled", errMsg);
            if (forCancel) {
                onCancelled();
            } else {
                boolean apiException = throwable instanceof ApiException;
                onFailur(errMsg);
            }
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
        try {
            onEnd();
        } catch (Exception e) {
            if (ConfigsCommon.isOpenWhenDebug()) {
                throw e;
            }
            e.printStackTrace();
        }
    }

    private void handleData(String response) {
        // An empty string, an empty object, an empty array and the JSON literal null all count as
        // no data.
        if (TextUtils.isEmpty(response) || TextUtils.equals(
                response, "{}") || TextUtils.equals(
                response, "[]") || TextUtils.equals(
                response, "null")) {
            LogUtils.e("async请求成功但" + FieldData + "为空哇--->>>>>>>>>>> " + response);
            try {
                onNullData();
            } catch (Exception e) {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw e;
                }
                e.printStackTrace();
            }
            return;
        }
        // The branch depends only on the first character: '{' parses one T, '[' parses a list of
        // T, and anything else goes to the plain-value hook.
        boolean jsonObject = response.startsWith("{");
        boolean jsonArray = !jsonObject && response.startsWith("[");
        if (jsonObject) {
            if (c == null) {
                c = getTypeAuto();
            }
            Class cls = c;
            if (cls != null) {
                try {
                    onSucceed((T) gson.fromJson(response, cls));
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    } else {
                        // In release mode a Gson parse error becomes a failure carrying its
                        // message; an exception thrown by onFailur itself is only printed.
                        try {onFailur(e.getMessage());} catch (Exception e1) {e1.printStackTrace();}
                    }
                }
            } else {
                if (ConfigsCommon.isOpenWhenDebug()) {
                    throw new IllegalArgumentException("objectJsonString 时需传 类型参数");
                }
                try {onFailur();} catch (Exception e) {e.printStackTrace();}
                Log.e("服务器返回值类型有变", "objectJsonString 时需传 类型参数");
            }
        } else {
            if (jsonArray) {
                if (c == null) {
                    c = getTypeAuto();
                }
                // A nested array is unwrapped one level by dropping its first and last characters,
                // so [[{"a":1}]] becomes [{"a":1}].
                if (response.startsWith("[[")) {
                    response = response.substring(1, response.length() - 1);
                }
                Class cls = c;
                if (cls != null) {
                    try {
                        ArrayList objs = jsonToArrayList(
                                response, cls);
                        onSuccesss((ArrayList<T>) objs);
                    } catch (Exception e) {
                        if (ConfigsCommon.isOpenWhenDebug()) {
                            throw e;
                        } else {
                            try {
                                onFailur(e.getMessage());
                            } catch (Exception e1) {
                                // 忽略
                            }
                        }
                    }
                } else {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw new IllegalArgumentException("arrayJsonString 时需传 元素 类型参数");
                    }
                    try {onFailur();} catch (Exception e) {e.printStackTrace();}
                    Log.e("服务器返回值类型有变", "arrayJsonString 时需传 类型参数");
                }
            } else {
                //  原生：String,int,bullean
                try {
                    // A JSON string value such as "ok" arrives with its quotes and is passed on as
                    // ok; numbers and booleans pass through unchanged.
                    if(response.startsWith("\"") && response.endsWith("\"")){//去掉首尾引号
                        response=response.substring(1, response.length() - 1);
                    }
                    onSucceedString(response);
                } catch (Exception e) {
                    if (ConfigsCommon.isOpenWhenDebug()) {
                        throw e;
                    } else {
                        try {onFailur(e.getMessage());} catch (Exception e1) {/* 忽略 */}
                    }
                }
            }
        }
    }

    /**
     * Takes the first type argument of this object's direct generic superclass, so a subclass
     * declared as CallBackForRetrofitChild<User> yields User. If the superclass is not
     * parameterized, or the argument is not a plain class such as List<User>, the cast fails, the
     * exception is printed and null is returned.
     */
    private Class<T> getTypeAuto() {
        Class cls = null;
        Type superclass = getClass().getGenericSuperclass();
        try {
            ParameterizedType superParam = (ParameterizedType) superclass;
            Type[] typeArr = superParam.getActualTypeArguments();
            cls = (Class<T>) typeArr[0];
            LogUtils.e("请求的" + FieldData + "(对象(数组))的 类型>>>>>> " +
                       cls.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cls;
    }

    /**
     * Parses the array as a list of JsonObject first and then converts each element to cls, so an
     * array whose elements are not JSON objects fails to parse and the caller reports that as a
     * failure.
     */
    private ArrayList<T> jsonToArrayList(String json, Class<T> cls) {
        Type typeTAry = new TypeToken<ArrayList<JsonObject>>() {}.getType();
        ArrayList<JsonObject> jsonElements = gson.fromJson(json, typeTAry);
        ArrayList<T> moveList = new ArrayList<T>();
        for (JsonObject jsObj : jsonElements) {
            moveList.add(gson.fromJson(jsObj, cls));
        }
        return moveList;
    }

}
