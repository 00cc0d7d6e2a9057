/*
 * Gson fills the fields by their exact names, so both key styles exist as fields side by side; the
 * getters merge each pair and prefer the lowercase style when both are present.
 */
package com.syvotix.base.httpretrofit.callback.response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The server envelope. It comes in two key styles, {code, msg, msg_en, data, success} and
 * {ErrorCode, Msg, Body}; the accessors take whichever is present.
 */
public class BaseResponse {
    private Integer code;
    private String msg;
    private String msg_en;
    private Object data;
    private Boolean success;

    private Integer ErrorCode;
    private String Msg;
    private Object Body;

    /**
     * -1 when the envelope has no code at all.
     */
    public int getCode() {
        // Example: {ErrorCode: 3} gives 3, and {code: 0, ErrorCode: 3} gives 0.
        return code != null ? code : ErrorCode != null ? ErrorCode : -1;
    }

    public String getMsg() {
        return msg != null ? msg : Msg;
    }

    public String getMsg_en() {
        return msg_en;
    }

    /**
     * The payload as Gson read it: a map, a list, a string, a double, a boolean or null.
     */
    public Object getData() {
        return data != null ? data : Body;
    }

    public boolean isSuccess() {
        // A missing success key counts as false, whatever the code says.
        return success != null && success;
    }

    /**
     * The envelope as JSON, with code, msg and data always under those keys.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so the tree holds only the keys that were read;
        // the merged code, msg and data are then written over them, next to any ErrorCode, Msg or
        // Body keys.
        JsonObject json = gson.toJsonTree(this).getAsJsonObject();
        json.addProperty("code", getCode());
        json.addProperty("msg", getMsg());
        json.add("data", gson.toJsonTree(getData()));
        return json.toString();
    }
}
