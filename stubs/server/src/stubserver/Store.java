package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

/**
 * The in-memory data of the stand-in, seeded from data.json and each data/*.json beside it (one
 * per area; lists under the same key are joined, records merged): each top-level key is a list
 * (JSON array of records) or a single record (JSON object). Handlers read and change it; the
 * dispatcher runs one handler at a time while holding this object's lock, so no handler needs its
 * own locking. Nothing is written back to the seed file.
 */
public final class Store {
    private final JsonObject root;
    private final Map<String, Request.Upload> uploads = new LinkedHashMap<>();

    private Store(JsonObject root) {
        this.root = root;
    }

    public static Store load(Path seed) throws IOException {
        JsonObject root = read(seed);
        Path areas = seed.resolveSibling("data");
        if (Files.isDirectory(areas)) {
            try (Stream<Path> files = Files.list(areas)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    for (Map.Entry<String, JsonElement> entry : read(p).entrySet()) {
                        JsonElement have = root.get(entry.getKey());
                        if (have != null && have.isJsonArray() && entry.getValue().isJsonArray()) {
                            have.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
                        } else if (have != null && have.isJsonObject() && entry.getValue().isJsonObject()) {
                            for (Map.Entry<String, JsonElement> field : entry.getValue().getAsJsonObject().entrySet()) {
                                have.getAsJsonObject().add(field.getKey(), field.getValue());
                            }
                        } else {
                            root.add(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }
        return new Store(root);
    }

    private static JsonObject read(Path seed) throws IOException {
        String text = new String(Files.readAllBytes(seed), StandardCharsets.UTF_8);
        JsonElement e = new JsonParser().parse(text);
        if (!e.isJsonObject()) {
            throw new IOException("seed data must be a JSON object: " + seed);
        }
        return e.getAsJsonObject();
    }

    /** The list under this key; an empty one is created when the seed has none. */
    public JsonArray list(String key) {
        JsonElement e = root.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** The single record under this key; an empty one is created when the seed has none. */
    public JsonObject object(String key) {
        JsonElement e = root.get(key);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            root.add(key, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** The first record of a list whose field equals the value (compared as strings), or null. */
    public JsonObject find(String listKey, String field, String value) {
        for (JsonElement e : list(listKey)) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && !f.isJsonNull() && f.isJsonPrimitive() && f.getAsString().equals(value)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** One more than the largest numeric value of the field in the list (1 for an empty list). */
    public int nextId(String listKey, String field) {
        int max = 0;
        for (JsonElement e : list(listKey)) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && f.isJsonPrimitive()) {
                    try {
                        max = Math.max(max, (int) f.getAsDouble());
                    } catch (NumberFormatException ignored) {
                        // not a number
                    }
                }
            }
        }
        return max + 1;
    }

    /** Keeps an uploaded file under a name; FileCalls serves it at /files/<name>. */
    public void putFile(String name, Request.Upload upload) {
        uploads.put(name, upload);
    }

    public Request.Upload file(String name) {
        return uploads.get(name);
    }
}
