/*
 * Base screen for MVP views: it sets up the presenter, shows a shared loading dialog, tags
 * analytics events and handles runtime permission requests. onCreate registers the activity with
 * BaseApp, notifies the push agent and then builds the presenter through the createPp hook.
 * onDestroy tears the presenter down. A permission request stores one pending callback in
 * permissionRunnable. onRequestPermissionsResult later fires that callback once and clears it, so
 * only one request can be pending at a time.
 */
package com.syvotix.apps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.syvotix.apps.activity.xml.BaseStatusTransparent;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.base.mvp.VI;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.U_Dialog;
import com.blankj.utilcode.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.Map;

public abstract class BaseActivity extends BaseStatusTransparent implements VI {
    /**
     * Created lazily by the first showLoading call, so it stays null until then.
     */
    ProgressDialog mProgressDialog;

    public BaseP mPresenter;

    @Override
    public void showLoading() {
        try {
            // The dialog is built once and reused. Any failure while showing it, for example from
            // a window that is no longer valid, is swallowed so a loading indicator never crashes
            // the screen.
            if (mProgressDialog == null) mProgressDialog = U_Dialog.instant().initProgress(this, false);
            mProgressDialog.show();
        } catch (Exception e) {}
    }

    public BaseP getPresenter() {
        return mPresenter;
    }

    @Override
    public void hideLoading() {
        try {
            // If showLoading was never called, the dialog is still null. The resulting exception
            // is swallowed, so calling hideLoading first is harmless.
            mProgressDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * Expects the event suffix in strings[0] and, optionally, an attribute Map in strings[1]. The
     * name gets the prefix "vp" or "fp" depending on Constants.Extra.isVip(). For example,
     * markClickEvent("share") for a non-VIP user logs "fpshare".
     */
    public void markClickEvent(Object...strings) {
        if(Constants.Extra.isVip()){
            try{
                // If strings[1] is missing (array index error) or is not a Map (cast error), the
                // catch branch logs the same event name without attributes.
                MobclickAgent.onEvent(this, "vp" + strings[0], (Map) strings[1]);
            }catch (Exception e){
                MobclickAgent.onEvent(this, "vp" + strings[0]);
            }
        }else{
            try{
                MobclickAgent.onEvent(this, "fp" + strings[0], (Map) strings[1]);
            }catch (Exception e){
                MobclickAgent.onEvent(this, "fp" + strings[0]);
            }
        }
    }

    protected abstract void initEvents();

    protected abstract void initViews();

    /**
     * Registration and presenter creation run here, after super.onCreate. Subclasses that set
     * their content later still get a presenter before their own onCreate code continues.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        BaseApp.addActivity(this);
        PushAgent.getInstance(this).onAppStart();
        createP();
    }

    /**
     * createPp is the hook where a subclass assigns mPresenter. If it leaves the presenter null,
     * the NullPointerException is caught and logged with the class name instead of crashing.
     */
    private void createP() {
        createPp();

        try {
            mPresenter.onCreate(this);
        } catch (Exception e) {
            LogUtils.e(getClass().getName() + "：：p为空");
            e.printStackTrace();
        }
    }

    /**
     * The presenter is told first and then dropped, so it cannot touch this activity after it is
     * destroyed.
     */
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    protected void switchActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Empty by default. Override it to assign mPresenter before createP calls onCreate on it.
     */
    protected void createPp() {}

    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * Holds the callback for the request in flight. A new call to performCodeWithPermission
     * overwrites it.
     */
    private PermissionCallback permissionRunnable;

    /**
     * The request code matched in onRequestPermissionsResult. Results carrying any other code go
     * to the superclass.
     */
    private int permissionRequestCode = 88;

    /**
     * Does nothing when no permissions are given. Otherwise the callback runs right away when
     * everything is already granted, or later from onRequestPermissionsResult once the user
     * answers the system dialog.
     */
    public void performCodeWithPermission(String message, PermissionCallback callback, String... permissions) {
        if (permissions == null || permissions.length == 0)
            return;

        this.permissionRunnable = callback;
        // Before API 23 permissions are granted at install time, so the check is skipped and
        // hasPermission runs synchronously.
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

    /**
     * Returns false as soon as any one permission is not granted, so every permission must be held
     * for a true result.
     */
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
     * Returns true if at least one permission should show a rationale. The assignment inside the
     * if stops the loop on the first true.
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
        // Only this class's own request code dispatches the stored callback. After hasPermission
        // or noPermission fires, the callback is cleared, so a repeated result cannot fire it
        // twice.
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
     * An empty result array counts as a denial. Otherwise every entry must equal
     * PERMISSION_GRANTED; one denied entry among several still returns false.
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
}
