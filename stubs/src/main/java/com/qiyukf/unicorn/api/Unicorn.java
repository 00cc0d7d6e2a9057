// Stand-in for Qiyu's Unicorn (not served by any registry): no customer-service server is reached
// here; the service counts as available and opening it shows the stand-in's own chat screen
// (ServiceMessageActivity) with the title and the source, as the SDK opens its chat screen.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;

public class Unicorn {
    private static final String TAG = "Unicorn";

    public static boolean isServiceAvailable() {
        return true;
    }

    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "opening the customer-service chat \"" + title + "\" from " + source);
        Intent intent = new Intent(context, ServiceMessageActivity.class);
        intent.putExtra(ServiceMessageActivity.EXTRA_TITLE, title);
        intent.putExtra(ServiceMessageActivity.EXTRA_SOURCE, source == null ? "" : source.sourceTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
