/*
 * Gives fragments a reference to their host Activity, set as soon as they attach, plus a helper
 * that starts another activity with optional extras. Subclasses supply initViews and initEvents.
 */
package com.syvotix.apps.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the fragments that inflate their own view in onCreateView and then, from
 * onActivityCreated, call initViews to find their views and initEvents to wire them.
 */
public abstract class BaseFragment extends Fragment {
    protected Activity mActivity;

    protected abstract void initViews();

    protected abstract void initEvents();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity.
        mActivity = (Activity) context;
    }

    /**
     * 跳转
     *
     * @param args 跳转时携带的参数，可以为null
     */
    protected void switchActivity(Class<?> clazz, Bundle args) {
        Intent intent = new Intent(getActivity(), clazz);
        // args are copied into the intent's extras only when given; with null, the activity starts
        // with none.
        if (args != null) {
            intent.putExtras(args);
        }
        startActivity(intent);
    }
}
