/*
 * Builds the app's standard loading ProgressDialog for an activity through one shared instance,
 * either unshown for the caller to show later or shown at once.
 */
package com.syvotix.apps.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.syvotix.learnadulteninhand.R;

/**
 * Makes the "loading" dialogs of the screens.
 */
public class U_Dialog {

    private static U_Dialog instance;

    /**
     * Creates the shared instance on first use; synchronized so two threads calling together
     * cannot each create one.
     */
    public static synchronized U_Dialog instant() {
        if (instance == null) {
            instance = new U_Dialog();
        }
        return instance;
    }

    /**
     * A loading dialog for the activity, not shown yet.
     */
    public ProgressDialog initProgress(Activity activity, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getString(R.string.uiutils_loading));
        dialog.setCancelable(cancelable);
        // Touches outside never cancel it, even when cancelable is true, so then only the back key
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * A loading dialog for the activity, shown.
     */
    public ProgressDialog showProgress(Activity activity, boolean cancelable) {
        ProgressDialog dialog = initProgress(activity, cancelable);
        // A finishing activity still gets the dialog object back, just not shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
