/*
 * Base screen for ButterKnife-bound layouts with no title bar, plus the same single-callback
 * runtime permission flow as BaseActivity. onCreate removes the window title, sets the layout from
 * getLayoutId, hides any action bar and registers with BaseApp. It then binds views and calls
 * initViews and initEvents in that order. Each onStart reapplies the status bar style chosen by
 * getIsTransparent.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.model.StatusTransparent;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseByActivity extends AppCompatActivity implements StatusTransparent {
    /**
     * 是否透明
     */
    public boolean mIsTransparent = true;

    protected abstract void initEvents();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        try{
            // The action bar may be absent under a no-action-bar theme; the exception from the
            // null result is swallowed.
            getSupportActionBar().hide();//去掉导航栏
        }catch (Exception e){}
        BaseApp.addActivity(this);
        // Binding needs the inflated layout, so it follows setContentView, and it precedes
        // initViews so bound fields are ready there.
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    public abstract int getLayoutId();

    protected void switchActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    private PermissionCallback permissionRunnable;

    private int permissionRequestCode = 88;

    /**
     * Stores the callback, then either runs hasPermission at once (API below 23, or every
     * permission already held) or asks the system. The answer then arrives through
     * onRequestPermissionsResult.
     */
    public void performCodeWithPermission(String message, PermissionCallback callback, String... permissions) {
        if (permissions == null || permissions.length == 0)
            return;

        this.permissionRunnable = callback;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) { // if running on API < 23, we are always granted the permission.
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
                MyLogUtil.e("permissionRunnable------");
            }
        } else {
            requestPermission(message, permissionRequestCode, permissions);
            MyLogUtil.e("permissionRunnable------1");
        }
    }

    private boolean checkPermissionGranted(String[] permissions) {
        boolean flag = true;
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return flag;
    }

    private void requestPermission(String message, int permissionRequestCode, String[] permissions) {
        if (shouldShowRequestPermissionRationale(permissions)) {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(this, permissions, permissionRequestCode);
        }
    }

    /**
     * True when any permission should show a rationale. The loop stops at the first true.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permission) {
        boolean result = false;
        for (String p : permission) {
            if (result = ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                break;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 88 dispatch the stored callback, which is then cleared so
        // it fires once.
        if (requestCode == permissionRequestCode) {
            if (verifyPermissions(grantResults)) {
                if (permissionRunnable != null) {
                    permissionRunnable.hasPermission();
                    permissionRunnable = null;
                }
            } else {
                if (permissionRunnable != null) {
                    permissionRunnable.noPermission();
                    permissionRunnable = null;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * An empty grant array is treated as a denial, and any single denied entry makes the result
     * false.
     */
    public boolean verifyPermissions(int[] grantResults) {
        boolean flag = true;
        if (grantResults.length < 1)
            return false;

        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return flag;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not just creation, so a subclass can change mIsTransparent and
        // see the new style on the next start.
        isTransparent(getIsTransparent());
    }

    protected boolean getIsTransparent() {
        return mIsTransparent;
    }

    @Override
    public void isTransparent(boolean transparent) {
        // true tints the status bar with status_color. false makes it translucent on API 19 and
        // above, letting the content draw beneath it.
        if(!transparent) {
            if (Build.VERSION.SDK_INT >= 19)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }else StatusBarUtil.setColor(BaseByActivity.this, getResources().getColor(R.color.status_color));
    }
}
