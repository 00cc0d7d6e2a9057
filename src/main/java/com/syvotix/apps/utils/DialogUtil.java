/*
 * Builds the app's alert dialogs and keeps track of a single loading dialog. Every show...Dialog
 * method only configures an AlertDialog.Builder (or a CustomDialog) and returns the created
 * dialog, so nothing appears until the caller calls show(). The progress methods work differently.
 * They go through showProgress, which first closes any loading dialog already held in the static
 * progressDialog field, then creates, labels and shows a new one. dismissProgressDialog closes
 * that dialog and forgets it. Because the field is static, one loading dialog is tracked for the
 * whole app, and a showProgress call from any screen replaces the previous one.
 */
package com.syvotix.apps.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.syvotix.learnadulteninhand.R;

/**
 * The app's dialogs. The show...Dialog methods build the dialog and return it; the caller shows it.
 * Only the loading dialog is shown (and closed) here, one at a time.
 */
public class DialogUtil {

    /**
     * The loading dialog currently tracked, or null. Only showProgress sets it and only
     * dismissProgressDialog clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Passes a null message, so the default text stays and cancelable alone decides whether back
     * can close the dialog.
     */
    public static void showProgressDialog(Activity activity, boolean cancelable) {
        showProgress(activity, null, cancelable);
    }

    /**
     * message null shows the usual "loading" text.
     */
    public static void showProgressDialog(Activity activity, String message) {
        // Always cancelable. An empty message is treated like null, because showProgress only sets
        // non-empty messages.
        showProgress(activity, message, true);
    }

    private static void showProgress(Activity activity, String message, boolean cancelable) {
        // Closing first keeps at most one loading dialog tracked. It runs even when the activity
        // is null or finishing, so such a call still clears the old dialog.
        dismissProgressDialog();
        // With no usable activity the method ends here, leaving no dialog and progressDialog null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // U_Dialog builds the dialog with the cancelable flag. The message is set afterwards, so a
        // caller's text replaces whatever text the dialog was built with.
        progressDialog = U_Dialog.instant().initProgress(activity, cancelable);
        // TextUtils.isEmpty covers both null and "", so either keeps the built-in text.
        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null) {
            // dismiss can throw once the owning window has been torn down. The exception is
            // swallowed, so this method can be called at any point in the activity lifecycle.
            try {
                progressDialog.dismiss();
            } catch (RuntimeException e) {
                // the activity is gone already
            }
            // Cleared whatever happened to dismiss, so a second call does nothing.
            progressDialog = null;
        }
    }

    /** Information with a title and an OK button. */
    public static AlertDialog showCourseDialog(Activity activity, String title, String message) {
        // A null listener still closes the dialog when OK is pressed, because AlertDialog
        // dismisses itself after any button click.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    /** A question: the positive button runs listener, the negative one only closes. */
    public static AlertDialog showCourseDialog(Activity activity, String message, String negative, String positive,
                                               DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setNegativeButton(negative, null).setPositiveButton(positive, listener).create();
    }

    /** A message whose one button runs listener; back does not close it. */
    public static AlertDialog showMesDialog(Activity activity, String message, String positive,
                                            DialogInterface.OnClickListener listener) {
        // setCancelable(false) blocks both the back key and touches outside the dialog, so the
        // positive button is the only way to close it.
        return new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(positive, listener).create();
    }

    /** A message with an OK button; listener (may be null) runs on OK. */
    public static AlertDialog showMesDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).create();
    }

    /**
     * A message (e.g. "bind your phone first") whose positive button runs positiveListener and whose
     * other button, "log in with another account", runs loginListener. title may be null.
     */
    public static AlertDialog showMesDialog(Activity activity, String title, String message, String positive,
                                            DialogInterface.OnClickListener positiveListener,
                                            DialogInterface.OnClickListener loginListener) {
        // setTitle(null) leaves the title area out. The other-account choice sits on the negative
        // button and is labelled from a string resource.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(R.string.uiutils_login_other, loginListener).create();
    }

    /** A dialog around the given view (its own buttons act). */
    public static AlertDialog showSaveImageDialog(Activity activity, View view) {
        // No title or buttons are added, so the view must supply its own controls. Back and
        // outside touches can still close the dialog.
        return new AlertDialog.Builder(activity).setView(view).create();
    }

    /** A confirmation: the positive button runs listener (may be null), cancel only closes. */
    public static AlertDialog showPayDialog(Activity activity, String title, String message, String positive,
                                            DialogInterface.OnClickListener listener) {
        // A null listener still leaves the positive button closing the dialog; cancel always only
        // closes it.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    /** A result message; OK runs listener. */
    public static AlertDialog showPayDialog(Activity activity, String message, DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, listener).create();
    }

    /** A message whose one button runs listener; back does not close it. */
    public static AlertDialog showCaneclDialog(Activity activity, String message, String positive,
                                               DialogInterface.OnClickListener listener) {
        // Builds the same dialog as the four-argument showMesDialog overload: not cancelable, with
        // a single positive button.
        return showMesDialog(activity, message, positive, listener);
    }

    /** A yes/no question: the positive button runs listener, "no" only closes. title may be null. */
    public static AlertDialog showCaneclDialog(Activity activity, String title, String message, String positive,
                                               DialogInterface.OnClickListener listener) {
        // android.R.string.no gives the negative button the platform's localised "No" text.
        return new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(positive, listener)
                .setNegativeButton(android.R.string.no, null).create();
    }

    /** Confirm/cancel: OK runs positive, cancel runs negative. */
    public static CustomDialog showCutomDialog(Activity activity, String title, String message,
                                               DialogInterface.OnClickListener positive,
                                               DialogInterface.OnClickListener negative) {
        // The listeners go to CustomDialog in the order positive, then negative. The dialog is
        // returned unshown, like the AlertDialogs.
        return new CustomDialog(activity, title, message, positive, negative);
    }

    /** A message whose OK button runs listener. */
    public static CustomDialog showCutomDialog(Activity activity, String title, String message,
                                               DialogInterface.OnClickListener listener) {
        // listener is passed in the negative position and null in the positive one. Which button
        // appears for each is decided inside CustomDialog.
        return new CustomDialog(activity, title, message, null, listener);
    }
}
