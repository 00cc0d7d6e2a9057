/*
 * Builds a non-cancelable alert dialog with a title, a message and one or two buttons, chosen by
 * whether positive is given.
 */
package com.syvotix.apps.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A title, a message and up to two buttons; only the buttons close it.
 */
public class CustomDialog extends AlertDialog {

    /**
     * positive may be null for a dialog with only the negative listener on its one button.
     */
    public CustomDialog(Context context, String title, String message,
                        DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
        super(context);
        setTitle(title);
        setMessage(message);
        setCancelable(false);
        if (positive != null) {
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), positive);
            setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), negative);
        } else {
            // In the one-button case the negative listener is bound to the OK slot, so the button
            // reads OK but calls negative; if both listeners are null, the result is an OK button
            // with no listener of its own.
            setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), negative);
        }
    }
}
