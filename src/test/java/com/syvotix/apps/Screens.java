/*
 * Reads a TextView's text by id, from a view tree or from an activity's whole window.
 */
package com.syvotix.apps;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/** What a screen shows, for the tests' assertions. */
public final class Screens {
    private Screens() {
    }

    /** The text of the TextView with this id under the view. */
    public static String text(View root, int id) {
        // A missing id makes findViewById return null and the call fail; a view of another type
        // fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
