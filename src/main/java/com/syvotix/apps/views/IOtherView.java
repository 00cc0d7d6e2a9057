/*
 * View callbacks with separate success and error paths for general data, video, chart and collect
 * results, plus progress toggles.
 */
package com.syvotix.apps.views;

public interface IOtherView {

    void onError();

    void onErrorVideo();

    void onChartsError();

    void onCollectError();

    void setData(Object data);

    void setDataVideo(Object data);

    void setDataCharts(Object data);

    void onCollectSuccess(String message, Object data);

    void onProgressShow();

    void onProgressCancel();

    /**
     * Nested listener with the same error, completion and progress callbacks, for a single
     * request.
     */
    interface IRequestsListener {

        void onError();

        void onComplete(Object data);

        void onProgressShow();

        void onProgressCancel();
    }
}
