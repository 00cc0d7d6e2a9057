/*
 * Activity base that builds its screen in onCreate. It either places the subclass layout inside a
 * shared template with a TitleBar, or, when getNewTitlebar returns true, uses the subclass layout
 * alone. It then wires the title bar, runs initView, styles the status bar and calls doBusiness.
 * Loading, failed and empty states go through one lazily created Gloading holder.
 */
package com.syvotix.common.base.mvvm.extension;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.syvotix.common.R;
import com.syvotix.common.base.mvvm.BaseVA;
import com.syvotix.common.base.mvvm.BaseVM;
import com.billy.android.loading.Gloading;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public abstract class BaseVAChild<M extends BaseVM> extends BaseVA<M> {
    protected LayoutInflater mLayoutInflater;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData receives the intent extras before any content view is set.
        initData(getIntent().getExtras());
        mLayoutInflater = LayoutInflater.from(this);
        if ( getNewTitlebar() == false) {
            // In template mode, mContentView is the template root, not the subclass layout, and
            // initView receives that root; the subclass layout goes into fragmentRoot.
            mContentView = LayoutInflater.from(this).inflate(R.layout.activity_base_mvvm, null);
            setContentView(mContentView);
            titlebar = findViewById(R.id.titlebar);
            rootView = findViewById(R.id.containerr);
            container = findViewById(R.id.fragmentRoot);
            if (getLayoutId() != 0)container.addView(mLayoutInflater.inflate(getLayoutId(), null, false));
        }else{
            if (getLayoutId() != 0) {
                mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
                setContentView(mContentView);
            }else  LogUtils.e("没传根布局文件");
        }
        settitleBar();
        initView(savedInstanceState, mContentView);
        initStatusBarLight();
        initStatusBar();
        doBusiness();
    }
    protected void initStatusBarLight(){
            // Light mode draws dark status bar icons and applies in both layout modes.
            BarUtils.setStatusBarLightMode(this, true);
    }
   @Override
    protected void onDestroy(){
       super.onDestroy();
    }

    public int getColor() {
        return mColor;
    }
    private int mColor;

    protected void initStatusBar() {
        if (getNewTitlebar() == false) {
            BarUtils.setStatusBarColor(this, mColor);
            // Pushes the template root down by the status bar height so its content starts below
            // the status bar.
            BarUtils.addMarginTopEqualStatusBarHeight(rootView);

        }
    }
    private Gloading.Holder mHolder;
    FrameLayout container;
    LinearLayout rootView;
    protected TitleBar titlebar;

    protected void settitleBar() {
        if (titlebar != null) {
            titlebar.setOnTitleBarListener(new OnTitleBarListener() {
                @Override
                public void onLeftClick(View v) {
                    onBackPressed();
                }

                @Override
                public void onTitleClick(View v) {
                    // Tapping the title calls this hook, which does nothing unless overridden.
                    BaseVAChild.this.show2ChangeIPOrFortest();
                }

                @Override
                public void onRightClick(View v) {
                }
            });
        }
    }

    public Gloading.Holder getStatuUIHolder() {
        return mHolder;
    }


    protected void initLoadingStatusViewIfNeed() {
        // Wraps the template container, or the activity content when the new title bar is used.
        if (mHolder == null)
            {
                // Built once: template mode wraps only fragmentRoot, leaving the title bar outside
                // the status views; otherwise the whole activity content is wrapped.
                mHolder = (getNewTitlebar() == false ? Gloading.getDefault().wrap(container)
                        : Gloading.getDefault().wrap(this))
                        .withRetry(new Runnable() {
                            @Override
                            public void run() {  //  触发重试的回调
                                // The retry action calls onLoadRetryUIHolder, which is empty by
                                // default.
                                onLoadRetryUIHolder();

                            }
                        });
            }
    }

    protected void onLoadRetryUIHolder() {

    }


    protected boolean getNewTitlebar() {
        return false;

    }



    protected void show2ChangeIPOrFortest() {
    }

    protected void showLoadingUIHolder(String msg) {
        initLoadingStatusViewIfNeed();
        // Each show method creates the holder first, then attaches the message before switching
        // status, so the status view can read it.
        getStatuUIHolder().withData(msg);
        mHolder.showLoading();
    }

    protected void hideLoadingUIHolder() {
        initLoadingStatusViewIfNeed();
        mHolder.showLoadSuccess();
    }

    protected void showLoadFailedUIHolder(String msg) {
        initLoadingStatusViewIfNeed();
        getStatuUIHolder().withData(msg);
        mHolder.showLoadFailed();
    }

    protected void showEmptyUIHolder(String msg) {
        initLoadingStatusViewIfNeed();
        getStatuUIHolder().withData(msg);
        mHolder.showEmpty();
    }


}
