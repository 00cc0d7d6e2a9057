/*
 * Base support-library Fragment for the MVVM layer. When its view is created, it fetches the
 * ViewModel named by the subclass's generic type argument from the hosting activity's
 * ViewModelProviders scope, so the fragment shares that model with the activity. It then observes
 * the model's action LiveData to drive the loading, error and empty UI hooks. The IView callbacks
 * run in lifecycle order: initData, then initView and doBusiness. Hidden state survives
 * recreation, and views passed to applyDebouncingClickListener report clicks through
 * onDebouncingClick.
 */
package com.syvotix.common.base.mvvm;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.ParameterizedType;

public abstract class BaseVF<M extends BaseVM> extends Fragment implements IView {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private M                  model;
    protected LayoutInflater mInflater;
    protected  View          mContentView;
    private FragmentActivity mActivitySupporter;

    public FragmentActivity getActivitySupporter() {
        return mActivitySupporter;
    }

    public M getModelDefaultOfA() {
        return model;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host, and this reference is the ViewModel scope
        // used in onActivityCreated().
        mActivitySupporter = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the hidden state saved before recreation so restored fragments don't overlap
        if (avoidDoubleShow()) {
            if (savedInstanceState != null) {
                boolean savedIsHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
                // getFragmentManager holds this fragment, so the transaction re-applies the saved
                // hide or show to this instance and avoids two restored fragments showing at once.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                if (savedIsHidden) {
                    ft.hide(this);
                } else {
                    ft.show(this);
                }
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }

    private LifecycleObserver mLifecycleObserver;
    /**
     * Set on the first onCreateView, so the action and lifecycle observers are registered once per
     * instance even when the view is recreated.
     */
    private boolean mObserversAdded;


    public void applyDebouncingClickListener(View... views) {
        // Global debouncing shares one window across all views, so quick taps on two different
        // views yield a single onDebouncingClick.
        ClickUtils.applyGlobalDebouncing(views, mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseVF.this.onDebouncingClick(v);
            try {
                // Turns '/' into '.', for example com.example:id/btn_ok becomes
                // com.example:id.btn_ok; views without an id make getResourceName throw, and the
                // empty catch ignores that.
                LogUtils.e("ID of ViewClicked in F: " + getResources().getResourceName(v.getId()).replace("/", "."));
            } catch (Exception e) {

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The model and observers are set up before inflation, so they exist when initView and
        // doBusiness run.
        onActivityCreated();
        if (ConfigsCommon.isOpenWhenTest) {
            Log.e("BaseVF#onCreateView", getClass().getName());
        }


        mInflater = inflater;
        // A non-positive id yields no view; the framework then skips onViewCreated, so initData is
        // not called and initView gets null.
        if (getLayoutId() <= 0) return null;
        mContentView = mInflater.inflate(getLayoutId(), null);
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments may be null; onViewCreated precedes onActivityCreated, so initData runs
        // before initView.
        initData(getArguments());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState, mContentView);
        doBusiness();
    }

    @Override
    public void onDestroyView() {
        try {
            // If there is no view or no parent, the resulting exception is caught and logged, so
            // super.onDestroyView still runs.
            ViewGroup parent = (ViewGroup) mContentView.getParent();
            parent.removeView(mContentView);
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroyView();
    }

    private void onActivityCreated() {
        // Fetched on every call, so a recreated view gets the same activity-scoped instance; with
        // no type argument, model stays null and no action observer is added.
        Class<M> activityVMClass = getActivityVMClass();
        if (activityVMClass == null) {
            if (ConfigsCommon.isOpenWhenTest) {
                Log.e(getClass().getName(), "F's VM is null");
            }
        } else model = ViewModelProviders.of(getActivitySupporter()).get(activityVMClass);
        if (mObserversAdded) return;
        mObserversAdded = true;
        if (getModelDefaultOfA() != null) {
            // With this fragment as owner, events arrive only while it is at least STARTED, and
            // LiveData redelivers its latest value once the fragment becomes active.
            getModelDefaultOfA().getActionLiveData().observe(this, new Observer<BaseActionEvent>() {
                @Override
                public void onChanged(BaseActionEvent action) {
                    if (action != null) {
                        // fragment-scoped action codes, as sent by BaseVM's *InFragment methods
                        switch (action.getAction()) {
                            case 10:
                                showLoading(action.getMessage());
                                break;
                            case 20:
                                dismissLoading();
                                break;
                            case 60:
                                showErrUI(action.getMessage());
                                break;
                            case 70:
                                showEmptyUI(action.getMessage());
                                break;
                            case 50:
                                hideEmptyOrErrUI();
                                break;
                            // Activity codes 1, 2, 5, 6 and 7 land here; for example,
                            // BaseVM.startLoading posts 1 and reaches elseUIEvent, not
                            // showLoading.
                            default:
                                elseUIEvent(action);
                                break;
                        }
                    }
                    anyUIEvent(action);
                }
            });
        }

        LifecycleObserver lifecycleObserver = getLifecycleObserver();
        if (lifecycleObserver != null) {
            getLifecycle().addObserver(lifecycleObserver);
        }

    }


    protected void showLoading(String msg) {
    }

    /*
    ViewModel class taken from the first type argument of the direct superclass, or null

    @return*/
    private Class<M> getActivityVMClass() {
        // Only the direct superclass is read: extends BaseVF<MyVM> yields MyVM, while a further
        // subclass without type arguments gets null.
        return getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length > 0
                ? (Class<M>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0]
                : null;
    }


    protected void anyUIEvent(BaseActionEvent action) {
    }

    protected void elseUIEvent(BaseActionEvent action) {
    }

    protected void dismissLoading() {
    }


    protected void showErrUI(String msg) {
    }

    protected void showEmptyUI(String msg) {
    }

    protected void hideEmptyOrErrUI() {
    }


    protected LifecycleObserver getLifecycleObserver() {
        return mLifecycleObserver = new BaseLifeCycle();
    }


    /**
     * Override to return false to skip restoring the hidden state in onCreate.
     */
    protected boolean avoidDoubleShow() {
        return true;
    }
}
