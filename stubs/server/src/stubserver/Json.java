package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** The Gson instance and the two envelope shapes (server-api.md section 1). */
public final class Json {
    /** Nulls are written out: some callers look for "data":null in the raw text. */
    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private Json() {
    }

    public static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return (JsonElement) value;
        }
        return GSON.toJsonTree(value);
    }

    /**
     * /api/* calls: both key sets with equal values, plus "success":true only when code is 0
     * (section 1.1).
     */
    public static JsonObject apiEnvelope(int code, String msg, Object data) {
        JsonElement d = tree(data);
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", code);
        o.addProperty("Msg", msg);
        o.add("Body", d);
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", d.deepCopy());
        if (code == 0) {
            o.addProperty("success", true);
        }
        return o;
    }

    /** Legacy .ashx calls: {code, msg, data}. */
    public static JsonObject legacyEnvelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", tree(data));
        return o;
    }
}
