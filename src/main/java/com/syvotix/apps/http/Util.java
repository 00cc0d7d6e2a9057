/*
 * Performs blocking HTTP GETs with a 20-second connect and read timeout and returns the whole body
 * in memory. Callers must run it off the Android main thread.
 */
package com.syvotix.apps.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking GETs for worker threads.
 */
public class Util {
    private static final int TIMEOUT = 20 * 1000;

    /**
     * @return the body of a GET of url (http or https), or null on an error or a non-2xx reply.
     */
    public static byte[] httpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Integer division keeps only the status class: 200 or 204 give 2 and pass, while 304
            // or 404 give 3 or 4 and return null.
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Disconnect runs on every path, including the early null return.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * @return the body of a GET of url as UTF-8 text, or null on failure.
     */
    public static String httpsGet(String url) {
        byte[] data = httpGet(url);
        // Always decoded as UTF-8, whatever charset the server declares.
        return data == null ? null : new String(data, java.nio.charset.Charset.forName("UTF-8"));
    }
}
