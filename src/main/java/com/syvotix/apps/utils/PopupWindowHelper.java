/*
 * Owns one PopupWindow around a content view and shows it relative to a parent view. When the
 * parent isn't attached to a window yet, it falls back to the activity's decor view. Cancelability
 * switches outside touch and focus together.
 */
package com.syvotix.apps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view in a popup window over the activity it was inflated for. By default a tap outside
 * or the back key closes it.
 */
public class PopupWindowHelper {

    public PopupWindow mPopupWindow;
    private final View contentView;

    public PopupWindowHelper(View contentView) {
        this.contentView = contentView;
        // focusable true is what lets the back key close the popup.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background is set so that outside taps dismiss the popup on older Android versions;
        // transparent keeps the content's own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    /**
     * parent only has to belong to the activity; when it is not on screen yet (e.g. the popup's own
     * view) the activity's window is used.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(anchor(parent), gravity, x, y);
    }

    /** As showAtLocation, as wide as the screen. */
    public void showAtLocationMatchwidR(View parent, int gravity, int x, int y) {
        // The width is not reset afterwards, so later showAtLocation calls also use the full
        // width.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * false: neither a tap outside nor the back key closes the popup, only dismiss() does.
     */
    public void setCancelable(boolean cancelable) {
        mPopupWindow.setOutsideTouchable(cancelable);
        mPopupWindow.setFocusable(cancelable);
        if (mPopupWindow.isShowing()) {
            // A popup that is already showing picks up the new flags only after update().
            mPopupWindow.update();
        }
    }

    private View anchor(View parent) {
        if (parent.getWindowToken() != null) {
            return parent;
        }
        Context context = contentView.getContext();
        // Unwraps wrappers such as a themed context until the activity is reached; if none is
        // found, the given parent is used as is.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : parent;
    }
}
