/*
 * Every toast goes through show(), which resolves the application context. It then shows the toast
 * directly on the main thread, or posts it to a main-looper Handler from any other thread.
 * Resource ids are turned into text on the calling thread before that.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syvotix.apps.base.BaseApp;

/**
 * Toasts, shown on the main thread whatever thread asks. The *Debug ones show only in debug builds
 * (BaseApp.isDebug).
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        show(context, app(context).getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(Context context, int resId) {
        show(context, app(context).getString(resId), Toast.LENGTH_LONG);
    }

    public static void showToastDebug(Context context, String text) {
        if (BaseApp.isDebug) {
            showToast(context, text);
        }
    }

    public static void showToastDebug(String text) {
        showToastDebug(BaseApp.context, text);
    }

    public static void showLongToastDebug(Context context, String text) {
        if (BaseApp.isDebug) {
            showLongToast(context, text);
        }
    }

    private static void show(Context context, final String text, final int duration) {
        final Context app = app(context);
        // Toast needs a Looper thread, so a call from a worker without one is posted to the main
        // looper instead of throwing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(app, text, duration).show();
                }
            });
        }
    }

    private static Context app(Context context) {
        // A null context falls back to BaseApp.context; the application context is used so a
        // pending toast doesn't hold on to an activity.
        return (context != null ? context : BaseApp.context).getApplicationContext();
    }
}
