/*
 * Base activity for the MVP screens. onCreate either wraps the subclass layout in the shared title
 * bar layout or sets that layout directly. It then binds views with ButterKnife, makes the status
 * bar transparent, reads the incoming bundle and builds the progress dialog. Only after all that
 * does it create the presenter from the class's generic type argument. Activity lifecycle
 * callbacks are forwarded to that presenter. performCodeWithPermission holds one pending
 * PermissionCallback, which runs at once or from onRequestPermissionsResult.
 */
package com.syvotix.apps.base.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.U_Dialog;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.util.Map;

public abstract class BaseVActivity<T extends BaseP> extends AppCompatActivity implements VI {
    /**
     * Created by createP. It stays null when reflection fails and is cleared in onDestroy, so
     * every lifecycle forward checks for null first.
     */
    protected T mPresenter;
    /**
     * Filled lazily by getBundle, which onCreate calls, so it is non-null from then on.
     */
    protected Bundle mBundle;
    private ProgressDialog mProgressDialog;
    protected Unbinder mUnbinder;
    protected RelativeLayout back;
    protected ViewGroup container;
    public TextView title;
    protected ImageView imageView;
    protected ImageView rightImageView;
    public ViewGroup titlebar;
    private boolean canload = true;
    protected LayoutInflater mLayoutInflater;
    private int permissionRequestCode = 88;

    public void setPresenter(T p) {
        mPresenter = p;
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * 友盟
     *
     * @param integers
     */
    public void markClickEvent(Object... integers) {
        // integers[0] becomes the event id, prefixed vp for VIP users and fp otherwise, and
        // integers[1] is sent as the attribute map. When the second argument is absent or is not a
        // Map, the catch sends the event without attributes; e.g. markClickEvent(3) for a non-VIP
        // user sends fp3 alone. At least one argument is required, because the fallback also reads
        // integers[0].
        if (Constants.Extra.isVip()) {
            try {
                MobclickAgent.onEvent(this, "vp" + integers[0], (Map) integers[1]);
            } catch (Exception e) {
                MobclickAgent.onEvent(this, "vp" + integers[0]);
            }
        } else {
            try {
                MobclickAgent.onEvent(this, "fp" + integers[0], (Map) integers[1]);
            } catch (Exception e) {
                MobclickAgent.onEvent(this, "fp" + integers[0]);
            }
        }
    }

    /**
     * A passed value is stored and returned; with no arguments it only reads the flag, which
     * starts true. E.g. canLoad(false) returns false, and a later canLoad() returns false too.
     */
    protected boolean canLoad(boolean... bs) {
        if (null != bs && bs.length > 0)
            canload = bs[0];
        return canload;
    }


    /**
     * Returning 0 means no content layout: with the shared title bar nothing is inflated into the
     * container, and with the subclass's own title bar only an error is logged.
     */
    protected abstract int getLayoutId();

    /**
     * Returning true skips activity_base, so the title bar fields stay null and
     * hideTitleBarOriginal only logs.
     */
    protected boolean getNewTitlebar() {
        return false;
    }


    protected void hideTitleBarOriginal() {
        try {
            titlebar.setVisibility(View.GONE);
        } catch (Exception e) {
            LogUtils.e("titlebarOriginal is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApp.addActivity(this);
        mLayoutInflater = LayoutInflater.from(this);
        if (!getNewTitlebar()) {
            setContentView(R.layout.activity_base);
            container = (FrameLayout) findViewById(R.id.fragmentRoot);
            titlebar = (ViewGroup) findViewById(R.id.titlebar);
            title = (TextView) findViewById(R.id.title_activity_tv);
            back = (RelativeLayout) findViewById(R.id.r_relat_back);
            imageView = (ImageView) findViewById(R.id.title_left_activity_back);
            rightImageView = (ImageView) findViewById(R.id.title_right_activity_iv);

            titlebar.setBackgroundColor(Color.WHITE);
            // Needs back to be looked up first; subclasses may override it to change the title bar
            // behaviour.
            settitleBar();
            // With a null parent the layout's own root size attributes are not applied, and
            // FrameLayout.addView gives the view default match_parent parameters.
            if (0 != getLayoutId())
                container.addView(mLayoutInflater.inflate(getLayoutId(), null, false));
        } else {
            if (0 != getLayoutId()) {
                setContentView(getLayoutId());
            } else {
                LogUtils.e("没传根布局文件");
            }

        }
        // Binding after setContentView lets ButterKnife see both the title bar and the inflated
        // content.
        mUnbinder = ButterKnife.bind(this);
        updateStatusBar();
        getBundle();
        // The dialog and the bundle exist before createP, so the presenter can show loading or
        // read the bundle from its onCreate.
        mProgressDialog = U_Dialog.instant().initProgress(this, false);
        createP();
        // A missing presenter only produces a debug toast and a log; the screen keeps running
        // without one.
        if (null == mPresenter) {
            showLongToastDebug(getClass().getName() + "：：" + " p为空");
            LogUtils.e(getClass().getName() + "：：p为空");
        }
    }

    protected void settitleBar() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseVActivity.this.onBackPressed();
            }
        });
    }

    protected void updateStatusBar() {
        //透明状态栏
        BarUtils.setStatusBarColor(this, this.getResources().getColor(android.R.color.transparent));
        BarUtils.setStatusBarLightMode(this, true);
    }

    /**
     * On API 21 and above the content draws under a transparent status bar, with the light status
     * bar flag added from API 23. On API 19 and 20 the translucent status flag is used instead.
     */
    private void transparentStatusbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != mPresenter)
            mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != mPresenter)
            mPresenter.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter)
            mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPresenter)
            mPresenter.onPause();
    }

    /**
     * Reads the first type argument of the runtime class's direct generic superclass. A class
     * declared as X extends BaseVActivity<SomeP> gets a new SomeP, which then receives this
     * activity through onCreate. The presenter needs a public no-argument constructor; newInstance
     * failures are printed and leave mPresenter null.
     */
    public void createP() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments().length > 0) {
            Class<T> tClass = (Class<T>) ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
            try {
                mPresenter = tClass.newInstance();
                if (mPresenter != null)
                    mPresenter.onCreate(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing before teardown keeps the dialog from outliving its window.
        progressDismiss();
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        // The catch covers an unbinder that was never set or is unbound a second time, which
        // throws IllegalStateException.
        try {
            mUnbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void progressShow() {
        try {
            mProgressDialog.show();
            LogUtils.e("mProgressDialog.show：：BaseVActivity(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }

    }

    public void progressDismiss() {
        try {
            mProgressDialog.dismiss();
            LogUtils.e("mProgressDialog.dismiss：：BaseVActivity(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    @Override
    public void showLoading() {
        progressShow();
    }

    @Override
    public void hideLoading() {
        progressDismiss();
    }

    protected void showLongToastDebug(String msg) {
        if (BaseApp.isDebug)
            ToastUtils.showLong(msg);
    }

    /**
     * 携带bundle数据，跳转新的activity
     *
     * @param clx 需要从Activity跳转的activity类
     */
    protected void toAWithBundle(Class clx) {
        // Forwards this activity's mBundle under the key bundle, which the target's getBundle
        // reads, so data passes along a chain of screens.
        Intent intent = new Intent(this, clx);
        intent.putExtra("bundle", mBundle);
        startActivity(intent);
    }

    protected Activity getActivity() {
        return this;
    }

    protected void toA(Class clx) {
        Intent intent = new Intent(this, clx);
        startActivity(intent);
    }

    public Bundle getBundle() {
        // Returns the cached bundle. On first use it takes the bundle extra from the intent, or
        // makes a new empty Bundle when that extra is missing, so the result is never null.
        return mBundle == null ? (mBundle = getIntent().getBundleExtra("bundle")) == null ? mBundle = new Bundle() : mBundle : mBundle;
    }

    @Override
    public void onBackPressed() {
        progressDismiss();
        super.onBackPressed();
    }

    /**
     * Only one callback is pending at a time: a second request before the result arrives replaces
     * it, and each callback is cleared after it runs so it fires once.
     */
    private PermissionCallback permissionRunnable;


    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    public void performCodeWithPermission(String rationale, PermissionCallback callback, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        permissionRunnable = callback;
        // Below API 23 permissions are granted at install time, so the callback runs at once, as
        // it also does when all are already granted. Otherwise the outcome arrives later through
        // onRequestPermissionsResult, and an empty permission list runs neither callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (permissionRunnable != null) {
                permissionRunnable.hasPermission();
                permissionRunnable = null;
                MyLogUtil.e("permissionRunnable------");
            }
        } else {
            requestPermission(rationale, permissionRequestCode, permissions);
            MyLogUtil.e("permissionRunnable------1");
        }
    }

    /**
     * True only when every permission is granted; stops at the first one that is not.
     */
    private boolean checkPermissionGranted(String[] permissions) {
        boolean flag = true;
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                flag = false;
                break;
            }
        }
        return flag;

    }

    private void requestPermission(String rationale, final int requestCode, final String[] permissions) {

        if (shouldShowRequestPermissionRationale(permissions)) {
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions, requestCode);
        }
    }


    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean flag = false;
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only permissionRequestCode is handled here; other codes go to super, which dispatches
        // fragment requests.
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
     * An empty result array, which Android delivers when the request is interrupted, counts as
     * denied. Otherwise every entry must be PERMISSION_GRANTED, so {GRANTED, DENIED} returns
     * false.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
