/*
 * Drives an IOtherView from a single OtherAudioImple model through five independent requests. They
 * fetch the OtherAudio list, chart data for a category and date range, the result of
 * getVideoURLBySrt, a video's content by id, and a collect action for a video. Each request sends
 * the model's outcome to a view method specific to it, so chart, video and collect errors can be
 * shown apart from the general onError.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.OtherUserAudio;
import com.syvotix.apps.model.imple.OtherAudioImple;
import com.syvotix.apps.views.IOtherView;

public class IOtherPresenterImple {
    private IOtherView chatView;
    private OtherAudioImple chatList;
    public IOtherPresenterImple(IOtherView chatView) {
        this.chatView = chatView;

        chatList = new OtherAudioImple();
    }

    public synchronized void fetchOther(int type,int reviewState) {
        if (chatList != null) {
            chatList.OtherAudio(type,reviewState,new OtherUserAudio.onOtherUserAudioListener() {
                @Override
                public void onError() {
                    chatView.onError();
                }

                @Override
                public void onComplete(Object texts) {
                    chatView.setData(texts);
                }
            });
        }
    }
    /**
     * Both arguments go to the model unchanged; outcomes go to the chart-specific view methods.
     */
    public synchronized void fetchCharts(int cateCPID,int dateRange) {
        if (chatList != null) {
            chatList.ChartsData(cateCPID,dateRange,new OtherUserAudio.onOChartsListener() {
                @Override
                public void onError() {
                    chatView.onChartsError();
                }

                @Override
                public void onComplete(Object texts) {
                    chatView.setDataCharts(texts);
                }
            });
        }
    }
    public synchronized void fetchVideoBySrt() {
        if (chatList != null) {
            chatView.onProgressShow();
            chatList.getVideoURLBySrt(new OtherUserAudio.onVideoBySrtListener() {
                @Override
                public void onError() {
                    chatView.onErrorVideo();
                }

                @Override
                public void onComplete(Object objects) {
                    chatView.setDataVideo(objects);
                    chatView.onProgressCancel();
                }
            });
        }
    }

    /**
     * Shares the setDataVideo and onErrorVideo path with fetchVideoBySrt, so the view handles both
     * video sources the same way.
     */
    public synchronized void fetchData(String videoId) {
        if (chatList != null) {
            chatView.onProgressShow();
            chatList.getVideoContent(videoId, new OtherUserAudio.onVideoContenttListener() {
                @Override
                public void onError() {
                    chatView.onErrorVideo();
                }

                @Override
                public void onComplete(Object isComplete) {
                    chatView.setDataVideo(isComplete);
                    chatView.onProgressCancel();
                }
            });

        }
    }

    /**
     * Only wpid is passed to the model; collectState is handed back with the result so the view
     * knows which state the request was made for.
     */
    public synchronized void fetchVideoCollect(String collectState,String wpid) {
        if (chatList != null) {
            chatList.getCollectVideo(wpid,new OtherUserAudio.onCollectVideoListener() {
                @Override
                public void onError() {
                    chatView.onCollectError();
                }

                @Override
                public void onComplete(Object isComplete) {
                    // collectState can be used inside the anonymous listener because it is never
                    // reassigned, making it effectively final.
                    chatView.onCollectSuccess(collectState,isComplete);
                }
            });

        }
    }

}
