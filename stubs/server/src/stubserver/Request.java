package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One parsed request: parameters from the query string and from a form, multipart or JSON-object
 * body (body values win over query values of the same name), uploaded file parts, and the route
 * the dispatcher found (style and action).
 */
public final class Request {
    /** An uploaded file part of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** How the call was addressed, which decides the envelope keys. */
    public enum Style { API, LEGACY, PLAIN }

    public final String method;
    public final String path;
    public final String host;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();

    /** Set by the dispatcher. */
    Style style = Style.PLAIN;
    /** The API area (KouYuXiu, PrimarySchool, Common, UserBase) or null. */
    String area;
    String action;

    Request(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        path = ex.getRequestURI().getPath() == null ? "/" : ex.getRequestURI().getPath();
        headers = ex.getRequestHeaders();
        String h = headers.getFirst("Host");
        host = h == null ? "" : h;
        body = readAll(ex.getRequestBody());
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        parseBody(headers.getFirst("Content-Type"));
    }

    public Style style() {
        return style;
    }

    public String area() {
        return area;
    }

    public String action() {
        return action;
    }

    /** The value of a parameter: exact name first, then any case. Null when absent. */
    public String param(String name) {
        String v = params.get(name);
        if (v != null) {
            return v;
        }
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public String param(String name, String fallback) {
        String v = param(name);
        return v == null || v.isEmpty() ? fallback : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        if (v == null || v.trim().isEmpty()) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The first uploaded file, or the one of the given field name. Null when none. */
    public Upload file(String field) {
        if (field == null) {
            return files.isEmpty() ? null : files.values().iterator().next();
        }
        Upload u = files.get(field);
        if (u != null) {
            return u;
        }
        for (Map.Entry<String, Upload> e : files.entrySet()) {
            if (e.getKey().equalsIgnoreCase(field)) {
                return e.getValue();
            }
        }
        return null;
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private void parseBody(String contentType) {
        if (body.length == 0) {
            return;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            String boundary = headerAttr(contentType, "boundary");
            if (boundary != null) {
                parseMultipart(boundary);
            }
        } else if (ct.contains("json")) {
            parseJsonObject();
        } else if (ct.startsWith("application/x-www-form-urlencoded") || ct.isEmpty() || ct.startsWith("text/plain")) {
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                parseJsonObject();
            } else if (ct.startsWith("application/x-www-form-urlencoded") || text.contains("=")) {
                parseUrlEncoded(text);
            }
        }
    }

    /** Top-level members of a JSON object body become parameters (objects and arrays as JSON text). */
    private void parseJsonObject() {
        try {
            JsonElement e = new JsonParser().parse(bodyText()); // gson 2.8.5: no static parseString
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (Map.Entry<String, JsonElement> m : o.entrySet()) {
                    JsonElement v = m.getValue();
                    params.put(m.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: leave the raw body to the handler
        }
    }

    /** An attribute of a header value such as boundary=... or name="..."; quotes removed. */
    static String headerAttr(String header, String attr) {
        if (header == null) {
            return null;
        }
        for (String piece : header.split(";")) {
            String p = piece.trim();
            int eq = p.indexOf('=');
            if (eq > 0 && p.substring(0, eq).trim().equalsIgnoreCase(attr)) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        int from = 0;
        int at;
        while ((at = indexOf(body, delim, from)) >= 0) {
            marks.add(at);
            from = at + delim.length;
        }
        for (int i = 0; i + 1 < marks.size(); i++) {
            int start = marks.get(i) + delim.length;
            int end = marks.get(i + 1);
            // skip the CRLF after the delimiter line, drop the CRLF before the next one
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            } else if (start < body.length && body[start] == '\n') {
                start += 1;
            }
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end - 1 >= start && body[end - 1] == '\n') {
                end -= 1;
            }
            if (end <= start) {
                continue;
            }
            parsePart(start, end);
        }
    }

    private void parsePart(int start, int end) {
        int sep = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int skip = 4;
        if (sep < 0 || sep > end) {
            sep = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            skip = 2;
        }
        if (sep < 0 || sep > end) {
            return;
        }
        String head = new String(body, start, sep - start, StandardCharsets.UTF_8);
        int contentStart = sep + skip;
        byte[] content = new byte[Math.max(0, end - contentStart)];
        System.arraycopy(body, contentStart, content, 0, content.length);
        String disposition = null;
        String partType = null;
        for (String line : head.split("\r?\n")) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            if (name.equalsIgnoreCase("Content-Disposition")) {
                disposition = value;
            } else if (name.equalsIgnoreCase("Content-Type")) {
                partType = value;
            }
        }
        String field = headerAttr(disposition, "name");
        String filename = headerAttr(disposition, "filename");
        if (field == null) {
            return;
        }
        if (filename != null) {
            files.put(field, new Upload(field, filename, partType, content));
        } else {
            params.put(field, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
