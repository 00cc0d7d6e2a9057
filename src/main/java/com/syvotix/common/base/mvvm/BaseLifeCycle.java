/*
 * Lifecycle observer whose single method receives every event of the owner it is added to; BaseVA
 * adds one by default through getLifecycleObserver.
 */
package com.syvotix.common.base.mvvm;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.util.Log;

import com.syvotix.common.config.ConfigsCommon;

/**
 * Default lifecycle observer of the base views: logs each lifecycle event of its owner when test
 * logging is on.
 */
public class BaseLifeCycle implements LifecycleObserver {

    /**
     * ON_ANY with the (owner, event) signature lets one method see every event from create to
     * destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    public void onAny(LifecycleOwner owner, Lifecycle.Event event) {
        if (ConfigsCommon.isOpenWhenTest) {
            Log.e("BaseLifeCycle", owner.getClass().getName() + " " + event);
        }
    }
}
