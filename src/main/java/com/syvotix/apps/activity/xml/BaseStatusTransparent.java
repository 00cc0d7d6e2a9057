/*
 * Activity base that sets the status bar style each time the activity starts, unless a subclass
 * returns true from isChildCustomStatus and handles the status bar itself.
 */
package com.syvotix.apps.activity.xml;

import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.syvotix.apps.model.StatusTransparent;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;

/**
 * 状态栏透明基类
 */
@SuppressWarnings("ALL")
public class BaseStatusTransparent extends FragmentActivity implements StatusTransparent {
    /**
     * Default returned by getIsTransparent and read on every onStart.
     */
    public boolean mIsTransparent = true;

    @Override
    protected void onStart() {
        super.onStart();
        if (!isChildCustomStatus())
            isTransparent(getIsTransparent());
    }

    protected boolean getIsTransparent() {
        return mIsTransparent;
    }

    @Override
    public void isTransparent(boolean isTransparent) {
        // A false argument makes the status bar translucent on API 19 and above; true paints it
        // with setStatusBarColor, which subclasses can override.
        if (!isTransparent) {
            if (Build.VERSION.SDK_INT >= 19)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        StatusBarUtil.setColor(this, setStatusBarColor());
    }

    @ColorInt
    protected int setStatusBarColor() {
        return getResources().getColor(R.color.status_color);
    }

    protected boolean isChildCustomStatus() {
        return false;
    }

}
