package com.syvotix.apps.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Builds the query strings of the legacy .ashx calls, whose URLs carry the AppKey in the query.
 */
public class UrlUtil {
    private static final String BASE_URL = "https://www.learning-host.example";
    private static final String URI = "/ECI/ashxapi/IES_Base.ashx";
    private static final String APP_KEY = "AppKey=YOUR_APP_KEY";

    public static String getBaseUrl() {
        return BASE_URL;
    }

    public static String getUri() {
        return URI;
    }

    public static String getAppKeyAndValue() {
        return APP_KEY;
    }

    /**
     * @return the full game-service URL for these parameters (Action among them) and the signed-in
     * user's UID, which none of the game's calls puts among its parameters.
     */
    public static String getUrl(Map<String, String> params) {
        // The parameters are joined with "&" because the AppKey already opened the query with "?".
        // With {Action: X} the URL ends in "?AppKey=…&UID=…&Action=X".
        return getBaseUrl() + getUri() + "?" + getAppKeyAndValue() + "&UID=" + Constants.Extra.getUId() + map2UrlString(params);
    }

    /**
     * @return "&k1=v1&k2=v2…", for appending to a URL that already has a query string.
     */
    public static String map2UrlString(Map<String, String> params) {
        return map2UrlString(params, Boolean.FALSE);
    }

    /**
     * @param first true when the string starts the query, so it begins with "?" instead of "&"
     */
    public static String map2UrlString(Map<String, String> params, Boolean first) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Only the first pair may get "?", and only when first is true; pairs follow the
                // map's iteration order.
                sb.append(sb.length() == 0 && first ? "?" : "&")
                        .append(entry.getKey()).append("=").append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String value) {
        // A null value still sends its key, with an empty value, as "k=".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
