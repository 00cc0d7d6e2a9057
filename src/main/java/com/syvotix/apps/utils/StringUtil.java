/*
 * Small checks and formats for text: phone numbers, digit strings, tapped words, playback times
 * and dp sizes.
 */
package com.syvotix.apps.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Locale;

public class StringUtil {

    /** A mainland mobile number: 11 digits starting with 1 and 3–9. */
    public static boolean isMobile(String phone) {
        // matches() needs the whole string to fit: "13812345678" passes, while "12812345678" and
        // any 12-digit number fail.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Only digits (at least one). */
    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && str.matches("\\d+");
    }

    /** A clicked word made fit for a dictionary look-up: letters, apostrophes and hyphens only. */
    public static String checkString(String str) {
        // Everything else is removed, spaces and digits included: "don't," gives "don't".
        return str == null ? "" : str.replaceAll("[^A-Za-z'\\-]", "").trim();
    }

    /** Milliseconds as whole seconds, with the minutes before a ′ once there are any: 83000 → "1′23". */
    public static String converLongTimeToStr(int millis) {
        int seconds = millis / 1000;
        // Below a minute only the seconds are shown, unpadded: 45000 gives "45".
        return seconds < 60 ? String.valueOf(seconds)
                : String.format(Locale.US, "%d′%02d", seconds / 60, seconds % 60);
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String generateTime(int millis) {
        int seconds = millis / 1000;
        int hours = seconds / 3600;
        // 3725000 ms gives "1:02:05"; 83000 gives "01:23".
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dp2px(Activity activity, int dp) {
        // Adding 0.5 before the cast rounds: 10 dp at density 2.75 is 27.5 + 0.5, so 28 px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
