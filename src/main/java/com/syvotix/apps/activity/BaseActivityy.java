/*
 * Base screen that wraps each subclass layout in a shared frame with a title bar, a back button
 * and a loading dialog. onCreate sets the base layout and a transparent status bar, then inflates
 * the subclass layout into the container. It then reads the incoming "bundle" extra into mBundle,
 * wires the back button, calls initViews and finally creates the presenter. The toAWithBundle
 * helpers pass data under the same "bundle" key that onCreate reads, so screens built on this
 * class can hand mBundle along a chain. It also provides toast helpers and analytics helpers
 * shared by subclasses such as list screens.
 */
package com.syvotix.apps.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.mvp.BaseP;
import com.syvotix.apps.base.mvp.VI;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.U_Dialog;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public abstract class BaseActivityy extends FragmentActivity implements
        VI ,View.OnClickListener{
    /**
     * A loading flag for subclasses. BaseList_A checks and flips it around retries.
     */
    protected boolean isLoading ;
    /**
     * Never null after onCreate: if no "bundle" extra arrived, it holds an empty Bundle.
     */
    public Bundle mBundle;
    public TextView title;
    protected FrameLayout container;
    protected ImageView imageView;
    protected RelativeLayout back;
    public ViewGroup titlebar;
    protected LayoutInflater mLayoutInflater;
    public ProgressDialog mProgressDialog;
    /**
     * Layout inflated into the container below the title bar. Returning 0 leaves the container
     * empty.
     */
    protected abstract int getLayoutId();

    /**
     * 是否透明
     */
    public boolean mIsTransparent = true;

    @Override
    public void showLoading() {
        progressShow();
    }

    public BaseP mPresenter;

    public BaseP getPresenter() {
        return mPresenter;
    }

    /**
     * Called from onCreate after the title bar is wired but before the presenter exists, so
     * mPresenter is still null here.
     */
    protected void initViews() {
    }

    /**
     * Calls the createPp hook, which is expected to assign mPresenter, then calls onCreate on it.
     * A null presenter causes a NullPointerException that is caught and logged with the class
     * name.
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

    @Override
    protected void onDestroy() {
        // The presenter is notified and released before the activity itself is destroyed.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void hideLoading() {
       progressDismiss();
    }

    public void markClickEvent(Object...strings) {
        if(Constants.Extra.isVip()){
            try{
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

    /**
     * Unlike markClickEvent, the event name is strings[0] as given, with no prefix. An attribute
     * Map in strings[1] is optional; if it is missing or is not a Map, the plain event is logged
     * instead.
     */
    public void markClickEven(Object...strings) {
        try{
            MobclickAgent.onEvent(this, strings[0].toString(), (Map) strings[1]);
        }catch (Exception e){
            MobclickAgent.onEvent(this, strings[0].toString());
        }
    }

    @Override
    public void onBackPressed() {
        // Both the shared DialogUtil dialog and this screen's own dialog are closed, so no loading
        // indicator outlives the screen.
        DialogUtil.dismissProgressDialog();
        progressDismiss();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        BaseApp.addActivity(this);
        setContentView(R.layout.activityy_base);
        // Created eagerly here, unlike BaseActivity, so progressShow and progressDismiss can be
        // called at any time after onCreate.
        mProgressDialog = U_Dialog.instant().initProgress(this, false);

        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            // On API 21 and above, content is laid out under a transparent status bar. API 23 adds
            // dark status icons for light backgrounds. API 19 and 20 only get the translucent
            // flag.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= 23)
                option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        titlebar = (ViewGroup)findView(R.id.titlebar);
        // The content now extends under the status bar, so the title bar is pushed down by exactly
        // the status bar height to stay visible.
        titlebar.setPadding(0, BarUtils.getStatusBarHeight(),0,0);

        container = (FrameLayout) findView(com.syvotix.common.R.id.container);
        mLayoutInflater = LayoutInflater.from(this);

        // The subclass layout goes inside the shared frame rather than replacing it, so the title
        // bar views found below always exist.
        if (getLayoutId() != 0) container.addView(mLayoutInflater.inflate(getLayoutId(), null, false));


        mBundle = getIntent().getBundleExtra("bundle");
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        title = (TextView) findView(R.id.title_activity_tv);
        back = (RelativeLayout) findView(R.id.r_relat_back);
        imageView = (ImageView) findView(R.id.title_left_activity_back);
        // Runs before initViews, so the back button already has this activity as its click
        // listener when subclasses add their own.
        settitleBar();
        initViews();

        // The presenter is created last. Views and mBundle are ready when its onCreate runs.
        createP();
    }

    public <T extends View> T findView(int viewId) {
        return (T) findViewById(viewId);
    }

    protected void progressShow() {
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    protected void progressDismiss() {
        try {
            mProgressDialog.dismiss();
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
    }

    protected void settitleBar() {
        initListeners(back);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.r_relat_back)
            onBackPressed();
    }


    protected void initListeners(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }


    /**
     * 长Toast提示
     *
     * @param resourceId
     */
    protected void showLongToast(int resourceId) {
        Toast.makeText(getApplicationContext(), resourceId, Toast.LENGTH_LONG).show();
    }

    /**
     * 长Toast提示
     *
     * @param fixString the fix string
     */
    public void showLongToast(String fixString) {
        // An empty message is dropped in release builds. In debug builds it is replaced by a
        // placeholder so the missing text is noticed.
        if(TextUtils.isEmpty(fixString)){
            if(!BaseApp.isDebug)
                return;
            fixString = "toast为空";
        }
        Toast.makeText(getApplicationContext(), fixString, Toast.LENGTH_LONG).show();
    }

    /**
     * One Toast is reused by both showToast overloads. Rapid calls replace the visible text
     * instead of queueing several toasts.
     */
    private Toast toast ;
    /**
     * 短Toast提示
     *
     * @param resourceId the resource id
     */
    protected void showToast(int resourceId) {
        if(toast == null){
            toast = Toast.makeText(this, resourceId, Toast.LENGTH_SHORT);
        }else {
            toast.setText(resourceId);
        }
        toast.show();
    }

    /**
     * 短Toast提示
     *
     * @param fixString the fix string
     */
    public void showToast(String fixString) {
        if(toast == null){
            toast = Toast.makeText(this, fixString, Toast.LENGTH_SHORT);
        }else {
            toast.setText(fixString);
        }
        toast.show();
    }
    /**
     * 长Toast提示
     * Debug模式时显示
     *
     * @param fixString the fix string
     */
    protected void showLongToastDebug(String fixString) {
        if (BaseApp.isDebug) {
            Toast.makeText(getApplicationContext(), fixString, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 传递bundle
     *
     * @param nextActivity
     * @param bundle
     */
    @Deprecated
    protected void toAWithBundle(Class nextActivity, Bundle bundle) {
        // The bundle is stored as a single extra under "bundle", the key onCreate reads back into
        // mBundle.
        startActivity(new Intent(this, nextActivity).putExtra("bundle", bundle));
    }

    protected void toAWithBundle(Class nextActivity) {
        // Forwards this screen's own mBundle, so data received here passes on to the next screen
        // unchanged.
        startActivity(new Intent(this, nextActivity).putExtra("bundle", mBundle));
    }

    protected void toA(Class nextActivity) {
        startActivity(new Intent(this, nextActivity));
    }

    protected void createPp() {}

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected boolean getIsTransparent() {
        return mIsTransparent;
    }
}
