package stubserver;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers. Either an envelope (code, msg, data) that the dispatcher wraps in the
 * key set of the route (/api/* or legacy .ashx), or a raw body sent as it is (files, third-party
 * APIs, beans that are the envelope themselves).
 */
public final class Reply {
    final boolean raw;
    final int status;
    final int code;
    final String msg;
    final Object data;
    final String contentType;
    final byte[] body;

    private Reply(boolean raw, int status, int code, String msg, Object data, String contentType, byte[] body) {
        this.raw = raw;
        this.status = status;
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.contentType = contentType;
        this.body = body;
    }

    /** code 0, msg "success", the given payload (a bean, Map, List, JsonElement, scalar or null). */
    public static Reply ok(Object data) {
        return new Reply(false, 200, 0, "success", data, null, null);
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(false, 200, 0, msg, data, null, null);
    }

    /** An envelope with an error code the app interprets (server-api.md section 1.8), no data. */
    public static Reply error(int code, String msg) {
        return new Reply(false, 200, code, msg, null, null, null);
    }

    /** Envelope with any code and payload, and the HTTP status. */
    public static Reply envelope(int status, int code, String msg, Object data) {
        return new Reply(false, status, code, msg, data, null, null);
    }

    /** Any JSON value sent as the whole body, without an envelope. */
    public static Reply json(Object value) {
        return raw(200, "application/json; charset=utf-8",
                Json.GSON.toJson(Json.tree(value)).getBytes(StandardCharsets.UTF_8));
    }

    public static Reply text(int status, String text) {
        return raw(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply raw(int status, String contentType, byte[] body) {
        return new Reply(true, status, 0, null, null, contentType, body);
    }
}
