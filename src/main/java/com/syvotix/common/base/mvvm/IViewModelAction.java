/*
 * UI requests a ViewModel can issue; BaseVM turns all of them except showToast into events on the
 * LiveData from getActionLiveData.
 */
package com.syvotix.common.base.mvvm;

import android.arch.lifecycle.MutableLiveData;

public interface IViewModelAction {
    void startLoading(String msg);

    void dismissLoading();

    void showEmptyUI(String msg);

    void showErrUI(String msg);

    void hideEmptyOrErrUI();

    void showToast(String msg);

    MutableLiveData<BaseActionEvent> getActionLiveData();


}
