// Stand-in for Blankj utilcode's KeyboardUtils (the only served utilcode is AndroidX-based):
// hides the soft keyboard and tells whether it is showing.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    // A keyboard is taller than this; navigation bars are shorter.
    private static final int MIN_KEYBOARD_DP = 150;

    private KeyboardUtils() {
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputVisible(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        int hidden = decor.getBottom() - visible.bottom;
        return hidden > ConvertUtils.dp2px(MIN_KEYBOARD_DP);
    }
}
