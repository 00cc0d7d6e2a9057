/*
 * Generic view callbacks for errors, completion with data or a code and result, and progress
 * toggles.
 */
package com.syvotix.apps.views;

public interface IDataView {

    void onError();

    void onComplete(Object data);

    void onComplete(int code, Object result);

    void onProgressShow();

    void onProgressCancel();
}
