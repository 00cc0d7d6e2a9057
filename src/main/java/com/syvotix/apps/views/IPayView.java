/*
 * Payment view callbacks for errors, Wechat and Ali success data, and progress toggles.
 */
package com.syvotix.apps.views;

public interface IPayView {

    void onError();

    void setWechatSuccessInfo(Object data);

    void setAliSuccessInfo(Object data);

    void onProgressShow();

    void onProgressCancel();
}
