/*
 * Handles the notification-tap broadcast: it starts the intent carried in the "realIntent" extra,
 * but only when that intent names a component in this app's own package.
 */
package com.syvotix.apps.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syvotix.apps.utils.Constants;

public class ClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This is cleared on every broadcast before any check runs, so an intent that gets
        // rejected still resets it.
        Constants.TabOptions = false;
        Intent realIntent = intent.getParcelableExtra("realIntent");
        if (realIntent == null) {
            return;
        }
        ComponentName component = realIntent.getComponent();
        if (component == null || !context.getPackageName().equals(component.getPackageName())) {
            return;
        }
        // Clearing the URI grant flags means the started activity gets no read, write, persistable
        // or prefix URI access along with the intent.
        realIntent.setFlags(realIntent.getFlags()
                & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        context.startActivity(realIntent);
    }
}
