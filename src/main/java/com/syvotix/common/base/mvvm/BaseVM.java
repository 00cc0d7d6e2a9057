/*
 * ViewModel base that reports UI state as BaseActionEvent values on one MutableLiveData for views
 * to observe. Each request has an activity code (1, 2, 5, 6, 7) and a fragment variant ten times
 * larger (10, 20, 50, 60, 70); BaseVF's switch handles only the latter.
 */
package com.syvotix.common.base.mvvm;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

public class BaseVM extends VM implements IViewModelAction {
    public BaseVM(Application application) {
        super(application);
    }

    /**
     * setValue must be called on the main thread; an observer that is inactive while several
     * events are posted receives only the newest one.
     */
    private MutableLiveData<BaseActionEvent> actionLiveData = new MutableLiveData<>();

    public void startLoading() {
        startLoading(null);
    }


    @Override
    public void startLoading(String msg) {
        BaseActionEvent action = new BaseActionEvent(1, msg);
        // An active observer receives the event synchronously, inside setValue.
        getActionLiveData().setValue(action);
    }
    public void startLoadingInFragment(String msg) {
        BaseActionEvent action = new BaseActionEvent(10, msg);
        getActionLiveData().setValue(action);
    }
    @Override
    public void dismissLoading() {
        BaseActionEvent action = new BaseActionEvent(2);
        getActionLiveData().setValue(action);
    }
    public void dismissLoadingInFragment() {
        BaseActionEvent action = new BaseActionEvent(20);
        getActionLiveData().setValue(action);
    }

    @Override
    public void showEmptyUI(String msg) {
        BaseActionEvent action = new BaseActionEvent(7, msg);
        getActionLiveData().setValue(action);
    }
    public void showEmptyUIInFragment(String msg) {
        BaseActionEvent action = new BaseActionEvent(70, msg);
        getActionLiveData().setValue(action);
    }

    @Override
    public void showErrUI(String msg) {
        BaseActionEvent action = new BaseActionEvent(6, msg);
        getActionLiveData().setValue(action);
    }
    public void showErrUIInFragment(String msg) {
        BaseActionEvent action = new BaseActionEvent(60, msg);
        getActionLiveData().setValue(action);
    }

    @Override
    public void hideEmptyOrErrUI() {
        BaseActionEvent action = new BaseActionEvent(5);
        getActionLiveData().setValue(action);
    }
    public void hideEmptyOrErrUIInFragment() {
        BaseActionEvent action = new BaseActionEvent(50);
        getActionLiveData().setValue(action);
    }

    @Override
    public MutableLiveData<BaseActionEvent> getActionLiveData() {
        return actionLiveData;
    }

    @Override
    public void showToast(String msg) {
    }
}
