/*
 * Callbacks a screen implements for a data load: progress show and hide, typed success, and error
 * or failure with a code.
 */
package com.syvotix.apps.activity.Mainline;

public interface IView<B> {
    void onLoadDataSucceed(B b);
    void showProgress();
    void hideProgress();
    void onLoadDataError(int code, Throwable error);
    void onLoadDataFailed(int code, String errorMessage);
}
