/*
 * Time helpers: turns a reminder label into seconds, reads the current time from a web server's
 * Date header, and counts seconds from now to a date string. Dates are parsed and formatted in the
 * device's default time zone.
 */
package com.syvotix.apps.utils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeUtil {

    /**
     * Lead time of a reminder label in seconds: "准时提醒" → 0, "提前5分钟" → 300, "提前1个小时" → 3600,
     * "提前1天" → 86400.
     */
    public static int getAlarmTiqian(String label) {
        // Only the first run of digits counts; a label with no digits, or null, gives 0.
        Matcher m = Pattern.compile("(\\d+)").matcher(label == null ? "" : label);
        if (!m.find()) {
            return 0;
        }
        int n = Integer.parseInt(m.group(1));
        // Units are tested from largest to smallest, and a number with no known unit is taken as
        // seconds.
        if (label.contains("天")) {
            return n * 24 * 3600;
        }
        if (label.contains("小时")) {
            return n * 3600;
        }
        return label.contains("分") ? n * 60 : n;
    }

    /**
     * The current time as the web site at url tells it (its Date header), as "yyyy-MM-dd HH:mm:ss",
     * or null when the site can't be reached. Call off the main thread.
     */
    public static String getWebsiteDatetime(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 10 s, which ends in the catch and returns
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();
            // getDate() is 0 when the response has no Date header, which also gives null.
            long date = conn.getDate();
            return date == 0 ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(date));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Seconds from now until time ("yyyy-MM-dd HH:mm"); negative once past, 0 if unreadable. */
    public static int getTimeInterval(String time) {
        return secondsUntil(time, "yyyy-MM-dd HH:mm");
    }

    /** Seconds from now until time ("yyyy-MM-dd HH:mm:ss"); negative once past, 0 if unreadable. */
    public static int getTimeInterval1(String time) {
        return secondsUntil(time, "yyyy-MM-dd HH:mm:ss");
    }

    private static int secondsUntil(String time, String pattern) {
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            // Integer division truncates toward zero: 90.5 s ahead gives 90, and 0.5 s past gives
            // 0.
            return (int) ((date.getTime() - System.currentTimeMillis()) / 1000);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
