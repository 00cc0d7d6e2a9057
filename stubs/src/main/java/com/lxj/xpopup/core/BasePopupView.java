// Stand-in for XPopup's BasePopupView (not served by any registry): a dimmed full-screen layer
// added over the activity's content; the popup's own layout (getImplLayoutId) is inflated on the
// first show. A touch outside it or the back key dismisses it, as the settings allow.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = Color.argb(127, 0, 0, 0);

    public PopupInfo popupInfo = new PopupInfo();
    private View implView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(SHADOW_COLOR);
        setClickable(true);
        setFocusableInTouchMode(true);
    }

    /** The popup's own layout; 0 means none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the popup's layout sits on the screen. */
    protected int getImplGravity() {
        return Gravity.CENTER;
    }

    /** Called once, after the layout has been inflated. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return this;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return this;
        }
        XPopupCallback callback = popupInfo.xPopupCallback;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                LayoutParams lp = (LayoutParams) implView.getLayoutParams();
                lp.gravity = getImplGravity();
                addView(implView, lp);
            }
            onCreate();
            if (callback != null) {
                callback.onCreated();
            }
        }
        if (callback != null) {
            callback.beforeShow();
        }
        // The popup goes in at once with no show animation, and dismiss() takes it out at once as
        // well; XPopup animates the shadow and the popup in and out.
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        if (callback != null) {
            callback.onShow();
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !isInsideImpl(event)
                && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This stub has no setting that stops the back key from dismissing; in XPopup,
        // Builder.dismissOnBackPressed(false) turns that off.
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback == null || !callback.onBackPressed()) {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isInsideImpl(MotionEvent event) {
        if (implView == null) {
            return false;
        }
        Rect r = new Rect();
        implView.getHitRect(r);
        return r.contains((int) event.getX(), (int) event.getY());
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
