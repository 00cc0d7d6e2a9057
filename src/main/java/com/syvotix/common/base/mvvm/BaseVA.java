/*
 * On creation the activity resolves its ViewModel class from its own generic argument, gets the
 * instance from ViewModelProviders and observes the model's action LiveData while it lives. Each
 * event code picks one of the empty protected hooks (loading, error, empty, hide, other), which
 * subclasses override, and anyUIEvent runs after every event. Views registered with
 * applyDebouncingClickListener send their clicks to onDebouncingClick. A lifecycle observer, by
 * default a BaseLifeCycle, is added last.
 */
package com.syvotix.common.base.mvvm;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.LogUtils;

import java.lang.reflect.ParameterizedType;

/**
 * Base activity that owns its ViewModel and turns activity-scoped action events into UI
 * callbacks. Subclasses set the content view (mContentView) and call the IView steps.
 */
public abstract class BaseVA<M extends BaseVM> extends AppCompatActivity implements IView {

    private M model;
    protected View mContentView;

    public M getModelDefaultOfA() {
        return model;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConfigsCommon.isOpenWhenTest) {
            Log.e("BaseVA#onCreate", getClass().getName());
        }
        // Runs right after super.onCreate, so a subclass that calls super first already has its
        // model and observers for the rest of its own onCreate.
        onActivityCreated();
    }

    private LifecycleObserver mLifecycleObserver;


    /**
     * Every registered view shares mClickListener, so all clicks go through the same global
     * debounce before onDebouncingClick.
     */
    public void applyDebouncingClickListener(View... views) {
        ClickUtils.applyGlobalDebouncing(views, mClickListener);
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseVA.this.onDebouncingClick(v);
            try {
                // Debug log only; getResourceName throws for views without an id.
                LogUtils.e("ID of ViewClicked in A: " + getResources().getResourceName(v.getId()).replace("/", "."));
            } catch (Exception e) {

            }
        }
    };

    /**
     * Without a resolvable type argument the activity runs with no model and no action observer,
     * and getModelDefaultOfA returns null.
     */
    private void onActivityCreated() {
        Class<M> vmClass = getVMClass();
        if (vmClass == null) {
            if (ConfigsCommon.isOpenWhenTest) {
                Log.e(getClass().getName(), "A's VM is null");
            }
        } else model = ViewModelProviders.of(this).get(vmClass);
        if (getModelDefaultOfA() != null) {
            // With the activity as owner, events reach the observer only while it is started, and
            // the observer is removed on destroy.
            getModelDefaultOfA().getActionLiveData().observe(this, new Observer<BaseActionEvent>() {
                @Override
                public void onChanged(BaseActionEvent action) {
                    if (action != null) {
                        // activity-scoped action codes, as sent by BaseVM
                        switch (action.getAction()) {
                            case 1:
                                showLoading(action.getMessage());
                                break;
                            case 2:
                                dismissLoading();
                                break;
                            case 6:
                                showErrUI(action.getMessage());
                                break;
                            case 7:
                                showEmptyUI(action.getMessage());
                                break;
                            case 5:
                                hideEmptyOrErrUI();
                                break;
                            default:
                                elseUIEvent(action);
                                break;
                        }
                    }
                    // Runs for every event, null included, after the specific hook.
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
    */
    private Class<M> getVMClass() {
        // Example: FooActivity extends BaseVA<FooVM> gives FooVM; a class extending FooActivity
        // sees FooActivity as its generic superclass, which is not parameterized, so it gets null.
        return getClass().getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments().length > 0
                && ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0] instanceof Class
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


    /**
     * An override may return null to add no observer.
     */
    protected LifecycleObserver getLifecycleObserver() {
        return mLifecycleObserver = new BaseLifeCycle();
    }
}
