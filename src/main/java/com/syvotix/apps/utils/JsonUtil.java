/*
 * Wraps one shared Gson for turning JSON text into maps or beans.
 */
package com.syvotix.apps.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Gson helpers. Maps keep Gson's default types, so JSON numbers come back as Double.
 */
public class JsonUtil {
    private static final Gson gson = new Gson();

    public static Map<String, Object> jsonToMap(String json) {
        // With the raw Map.class, nested objects come back as maps and arrays as lists.
        return gson.fromJson(json, Map.class);
    }

    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
