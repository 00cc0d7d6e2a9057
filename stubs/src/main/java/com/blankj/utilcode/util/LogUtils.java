// Stand-in for Blankj utilcode's LogUtils (the only served utilcode is AndroidX-based):
// writes the given objects to android.util.Log, tagged with the caller's class.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(callerTag(), format(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag == null || tag.isEmpty() ? callerTag() : tag, format(contents));
    }

    public static void e(Object... contents) {
        Log.e(callerTag(), format(contents));
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            String cls = element.getClassName();
            if (!cls.equals(LogUtils.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }

    private static String format(Object... contents) {
        if (contents == null) {
            return "null";
        }
        // Only the content is written; utilcode's LogUtils by default also frames it with a border
        // and a head naming the thread and call site.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (contents.length > 1) {
                sb.append("args[").append(i).append("] = ");
            }
            sb.append(toString(contents[i]));
            if (i < contents.length - 1) {
                sb.append('\n');
            }
        }
        return sb.length() == 0 ? "(empty)" : sb.toString();
    }

    private static String toString(Object o) {
        if (o == null) {
            return "null";
        }
        if (o instanceof Throwable) {
            return Log.getStackTraceString((Throwable) o);
        }
        if (o.getClass().isArray()) {
            String s = Arrays.deepToString(new Object[]{o});
            return s.substring(1, s.length() - 1);
        }
        return o.toString();
    }
}
