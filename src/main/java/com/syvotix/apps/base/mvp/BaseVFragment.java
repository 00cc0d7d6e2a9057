/*
 * Fragment counterpart of BaseVActivity. onAttach keeps the host activity and builds the progress
 * dialog. onCreateView inflates the layout once, reuses it and binds ButterKnife on every call.
 * onViewCreated creates the presenter from the generic type argument. Presenter lifecycle calls
 * follow the fragment's own, and the helpers that reach the host's bundle and presenter require
 * the host to be a BaseVActivity.
 */
package com.syvotix.apps.base.mvp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.utils.U_Dialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.reflect.ParameterizedType;

public abstract class BaseVFragment<T extends BaseP> extends Fragment implements VI {
    protected Activity mActivity;
    protected T mPresenter;
    protected Unbinder mUnbinder;
    protected ProgressDialog mProgressDialog;
    /**
     * Kept after onDestroyView, so a recreated view hierarchy reuses the same inflated views
     * instead of inflating again.
     */
    protected View rootView;
    protected boolean canload = true;

    protected abstract int getLayoutId();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity, and later dialog and intent work uses this reference.
        mActivity = (Activity) context;
        mProgressDialog = U_Dialog.instant().initProgress(mActivity, false);
    }

    public T getPresenter() {
        return mPresenter;
    }

    /**
     * Throws ClassCastException unless the host is a BaseVActivity; otherwise returns the host's
     * never-null cached bundle.
     */
    public Bundle getBundleofA() {
        return ((BaseVActivity) mActivity).getBundle();
    }

    public BaseP getPresenterOfA() {
        return ((BaseVActivity) mActivity).getPresenter();
    }

    protected void progressShow() {
        try {
            mProgressDialog.show();
            LogUtils.e("mProgressDialog.show()::" + "BaseVFragment(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    protected void progressDismiss() {
        try {
            mProgressDialog.dismiss();
            LogUtils.e("mProgressDialog.dismiss()::" + "BaseVFragment(" + getClass().getName() + ")");
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * Same flag pattern as the activity: an argument sets the flag, no argument reads it, and it
     * starts true.
     */
    protected boolean canLoad(boolean... bs) {
        if (null != bs&&bs.length>0)
            canload = bs[0];
        return canload;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDismiss();
        if (null != mPresenter) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // onCreateView binds again each time, so every view destruction must unbind; the catch
            // absorbs a null or already cleared unbinder.
            mUnbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null)
            rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void showLoading() {
        progressShow();
    }

    @Override
    public void hideLoading() {
        progressDismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created after ButterKnife has bound the views, so the presenter sees a populated view;
        // this runs on each view creation.
        createP();
        if (null == mPresenter)
            LogUtils.e(getClass().getName() + "：：p为空");
    }

    public void createP() {
        if (getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments().length > 0) {
            // Same reflection as BaseVActivity.createP: the direct superclass must name the
            // presenter class first, and the presenter gets this fragment as its view.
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

    protected void toAty(Class<? extends Activity> clx) {
        Intent intent = new Intent(getActivity(), clx);
        startActivity(intent);
    }

    /**
     * 携带bundle数据，跳转新的activity
     */
    protected void toAWithBundle(Class<? extends Activity> clx, Bundle bundle) {
        // Wraps the bundle under the key bundle, so the target BaseVActivity's getBundle returns
        // it.
        Intent intent = new Intent(mActivity, clx);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    protected void showLongToastDebug(String msg) {
        if (BaseApp.isDebug)
            ToastUtils.showLong(msg);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != mPresenter)
            mPresenter.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mPresenter)
            mPresenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter)
            mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPresenter)
            mPresenter.onPause();
    }

    /**
     * bundle传递
     */
    protected void switchActivity(Class<?> clazz, Bundle mBundle) {
        Intent intent = new Intent(getActivity(), clazz);

        // Unlike toAWithBundle, the entries are copied straight into the intent extras, so the
        // target reads them from getIntent().getExtras() rather than from getBundle().
        if (null != mBundle)
            intent.putExtras(mBundle);

        startActivity(intent);
    }
}
