/*
 * addSign cleans the map, stamps the current time and stores the result of sign, which builds the
 * sorted parameter text and hashes it. Because sign skips an existing "sign" entry, signing the
 * same map again gives a fresh, consistent signature.
 */
package com.syvotix.base.httpretrofit;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs request parameters: adds "timestamp" (seconds) and "sign", the upper-case MD5 of
 * "k1=v1&k2=v2&...&key=SIGN_KEY" over every non-null parameter but "sign", sorted by name.
 */
public class URLUtils {
    /** Signing key of our own; the backend stand-in checks the sign with the same key. */
    public static final String SIGN_KEY = "lae-sign-key-7f3c91d2";

    /**
     * Drops null values (they can't be sent), adds the signature fields to map itself and returns it.
     */
    public static <V> Map<String, V> addSign(Map<String, V> map) {
        // Removes every entry whose value is null, changing the caller's map.
        map.values().removeAll(Collections.singleton(null));
        map.put("timestamp", (V) String.valueOf(System.currentTimeMillis() / 1000));
        map.put("sign", (V) sign(map));
        return map;
    }

    public static String sign(Map<String, ?> params) {
        StringBuilder text = new StringBuilder();
        // The TreeMap sorts names in String order, upper case before lower; e.g. {b=2, a=1}
        // becomes "a=1&b=2&" before the key part. A null key makes the copy throw.
        for (Map.Entry<String, ?> entry : new TreeMap<String, Object>(params).entrySet()) {
            if (entry.getValue() != null && !"sign".equals(entry.getKey())) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        text.append("key=").append(SIGN_KEY);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            // Reading the digest as a positive number and padding it to 32 hex digits keeps
            // leading zero bytes.
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
