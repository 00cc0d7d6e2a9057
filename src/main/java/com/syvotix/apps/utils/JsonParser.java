/*
 * Turns JSON text into the app's result beans. Every parse method hands the string to one shared
 * Gson together with the bean class, so the bean's field names decide what is read. jsonToMap
 * delegates to JsonUtil. parseIatResult walks the dictation format by hand with org.json. The Gson
 * methods throw JsonSyntaxException on malformed text, while parseIatResult falls back to
 * returning its input.
 */
package com.syvotix.apps.utils;

import com.syvotix.apps.bean.CollectResult;
import com.syvotix.apps.bean.MesCodeResult;
import com.syvotix.apps.bean.MesResult;
import com.syvotix.apps.bean.OtherResult;
import com.syvotix.apps.bean.RegisterResult;
import com.syvotix.apps.bean.SubmitUserResult;
import com.syvotix.apps.bean.UserQQInfo;
import com.syvotix.apps.member.bean.OrderDetailsResult;
import com.syvotix.apps.member.bean.OrderPageResult;
import com.syvotix.apps.member.bean.OrdersALLResult;
import com.syvotix.apps.member.bean.OrdersSuccessResult;
import com.syvotix.apps.member.bean.ReadMsgResult;
import com.syvotix.apps.member.bean.TeachTimeClickResult;
import com.syvotix.apps.member.bean.TeachToolResult;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Parses the raw replies of the legacy calls ({code, msg, data}) into their result beans.
 */
public class JsonParser {
    /**
     * Gson keeps no per-call state, so one instance serves all the parse methods.
     */
    private static final Gson gson = new Gson();

    public static Map<String, Object> jsonToMap(String json) {
        return JsonUtil.jsonToMap(json);
    }

    /**
     * Keys without a matching field are ignored, and missing keys leave fields at their defaults;
     * a null string gives null.
     */
    public static RegisterResult parseRegister(String json) {
        return gson.fromJson(json, RegisterResult.class);
    }

    public static CollectResult parseCollect(String json) {
        return gson.fromJson(json, CollectResult.class);
    }

    public static OtherResult parseOther(String json) {
        return gson.fromJson(json, OtherResult.class);
    }

    public static MesCodeResult parseMesCode(String json) {
        return gson.fromJson(json, MesCodeResult.class);
    }

    public static MesResult parseMes(String json) {
        return gson.fromJson(json, MesResult.class);
    }

    public static ReadMsgResult parseReadMsg(String json) {
        return gson.fromJson(json, ReadMsgResult.class);
    }

    public static UserQQInfo parseQQ(String json) {
        return gson.fromJson(json, UserQQInfo.class);
    }

    public static SubmitUserResult parseUserSubmit(String json) {
        return gson.fromJson(json, SubmitUserResult.class);
    }

    public static OrderPageResult parseOrderPage(String json) {
        return gson.fromJson(json, OrderPageResult.class);
    }

    public static OrderDetailsResult parseOrderDetails(String json) {
        return gson.fromJson(json, OrderDetailsResult.class);
    }

    public static TeachTimeClickResult parseTeachOptionTime(String json) {
        return gson.fromJson(json, TeachTimeClickResult.class);
    }

    public static TeachToolResult parseTeachOptionTool(String json) {
        return gson.fromJson(json, TeachToolResult.class);
    }

    public static OrdersSuccessResult parseOrdersSuccess(String json) {
        return gson.fromJson(json, OrdersSuccessResult.class);
    }

    public static OrdersALLResult parseOrdersAll(String json) {
        return gson.fromJson(json, OrdersALLResult.class);
    }

    /**
     * Joins the first candidate word of every segment of a dictation result
     * ({"ws":[{"cw":[{"w":"…"}]}, …]}); text that is not such JSON is returned as it is.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // Each element of ws is one segment. Only cw[0], the first candidate, is used; the
            // other candidates are dropped.
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // For {"ws":[{"cw":[{"w":"good"}]},{"cw":[{"w":" day"}]}]} the result is "good
                // day". Words are joined with nothing in between, so any spacing comes from the w
                // values themselves.
                text.append(candidates.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // A missing key or an empty cw array also ends up here. The words already joined are
            // discarded and the raw input is returned.
            return json;
        }
        return text.toString();
    }
}
