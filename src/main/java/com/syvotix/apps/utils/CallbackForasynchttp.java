/*
 * Parses each response body as a JSON object, branches on its integer code and, on success,
 * converts data with Gson into the subclass's type. The two loopj callbacks are the only entry
 * points. Both send any parse error, hook exception or transport error to onFailur, and both use
 * finally so dismissProgress runs once per request. The msg field carries the last parsed message
 * into the code hooks, which by default forward to onElse and only log.
 */
package com.syvotix.apps.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * loopj response handler for the legacy envelope {code, msg, data}. code 0 hands data to onSucceed
 * (object), onSuccesss (array), onSucceedString (scalar) or onNullData (empty); codes -3/-7/-9/-10
 * and the rest go to their own hooks; a network error goes to onFailur. dismissProgress always runs
 * last. The data class is the subclass's type argument unless getType() names another.
 */
public abstract class CallbackForasynchttp<T> extends TextHttpResponseHandler {
    private static final String TAG = "CallbackForasynchttp";
    private final Gson gson = new Gson();
    /**
     * Set in handleBody before any hook runs, so onMinusThree and the other code hooks can pass it
     * to onElse; it is null when msg is absent or JSON null.
     */
    private String msg;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        try {
            // A body that is not JSON or lacks "code" ends up in the catch, as does an exception
            // thrown by a subclass hook, so a failing onSucceed is reported through onFailur as
            // well.
            handleBody(responseString);
        } catch (Exception e) {
            Log.e(TAG, "onSuccess: " + responseString, e);
            onFailur();
        } finally {
            dismissProgress();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Log.e(TAG, "onFailure: " + statusCode + " " + responseString, throwable);
        try {
            onFailur();
        } finally {
            dismissProgress();
        }
    }

    private void handleBody(String responseString) {
        JsonObject body = gson.fromJson(responseString, JsonObject.class);
        int code = body.get("code").getAsInt();
        JsonElement msgElement = body.get("msg");
        msg = msgElement == null || msgElement.isJsonNull() ? null : msgElement.getAsString();
        switch (code) {
            case 0:
                handleData(body.get("data"));
                break;
            case -3:
                onMinusThree();
                break;
            case -7:
                onMinusSeven();
                break;
            case -9:
                onMinusNine();
                break;
            case -10:
                onMinusTen();
                break;
            default:
                onElse(code, msg);
                break;
        }
    }

    private void handleData(JsonElement data) {
        // Null, an empty object, an empty array and an empty string all count as no data; for
        // example {"code":0,"data":[]} calls onNullData and nothing else.
        if (data == null || data.isJsonNull()
                || (data.isJsonObject() && data.getAsJsonObject().size() == 0)
                || (data.isJsonArray() && data.getAsJsonArray().size() == 0)
                || (data.isJsonPrimitive() && TextUtils.isEmpty(data.getAsString()))) {
            onNullData();
            return;
        }
        Class<?> type = getType();
        if (type == null) {
            type = Object.class;
        }
        if (data.isJsonObject()) {
            onSucceed((T) gson.fromJson(data, type));
        } else if (data.isJsonArray()) {
            // A nested array is unwrapped to its first inner array, so [[a,b],[c]] yields a list
            // of a and b only.
            if (data.getAsJsonArray().get(0).isJsonArray()) {
                data = data.getAsJsonArray().get(0);
            }
            ArrayList<T> list = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray()) {
                list.add((T) gson.fromJson(element, type));
            }
            onSuccesss(list);
        } else {
            // Non-empty primitives are passed on as text; for example, data 5 becomes "5".
            onSucceedString(data.getAsString());
        }
    }

    /**
     * @return the class of data: by default the type argument of the anonymous subclass, or null
     * for a raw subclass (data is then read as plain maps and lists).
     */
    protected Class<T> getType() {
        // Only the direct superclass is inspected: an anonymous subclass of
        // CallbackForasynchttp<User> gives User, one of CallbackForasynchttp<List<User>> gives
        // List, and a subclass whose direct parent is not parameterized, or a type variable, gives
        // null.
        Type superClass = getClass().getGenericSuperclass();
        if (!(superClass instanceof ParameterizedType)) {
            return null;
        }
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<T>) type : null;
    }

    protected void onSucceed(T data) {
    }

    protected void onSuccesss(ArrayList<T> list) {
    }

    protected void onSucceedString(String s) {
    }

    protected abstract void onNullData();

    protected abstract void onFailur();

    /**
     * Each code hook defaults to onElse with the stored msg, so a subclass overrides only the
     * codes it handles differently.
     */
    protected void onMinusThree() {
        onElse(-3, msg);
    }

    protected void onMinusSeven() {
        onElse(-7, msg);
    }

    protected void onMinusNine() {
        onElse(-9, msg);
    }

    protected void onMinusTen() {
        onElse(-10, msg);
    }

    protected void onElse(int code, String msg) {
        Log.e(TAG, "code---->>>>> " + code + "   msg------>>>>>>> " + msg);
    }

    /**
     * Runs after every response, success or failure, and after the hooks have returned; the
     * default does nothing.
     */
    protected void dismissProgress() {
    }
}
