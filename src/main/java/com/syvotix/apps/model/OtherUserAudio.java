/*
 * Declares six asynchronous data requests, each reporting through its own listener type:
 * onComplete carries an untyped result and onError signals failure. Every listener has the same
 * two methods but a distinct type, so an implementation must call the listener passed to that
 * request. Results arrive as Object, so callers cast them to whatever holder the implementation
 * delivers.
 */
package com.syvotix.apps.model;

/**
 * getVideoURLBySrt takes only its listener, with no video ID, unlike getVideoContent and
 * getCollectVideo.
 */
public interface OtherUserAudio {
    //获排行榜数据
    void ChartsData(int pageindex, int ischarts, onOChartsListener onOChartsListener);

    //获取其他用户音频
    void OtherAudio(int pageindex, int ischarts, onOtherUserAudioListener onOtherUserAudioListener);

    //获取视频播放内容
    void getVideoContent(String videoId, onVideoContenttListener onVideoContenttListener);

    //获取收藏下载分享
    void getRequestData(String packageCode, onRequestDataListener onRequestDataListener);

    //获取视频播放链接
    void getVideoURLBySrt(onVideoBySrtListener onVideoBySrtListener);

    //收藏视频
    void getCollectVideo(String videoID, onCollectVideoListener  onCollectVideoListener);


    //获取排行榜接口和数据
    interface onOChartsListener {
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }

    //获取其他用户音频接口和数据
    interface onOtherUserAudioListener {
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }

    //    获取视频播放内容接口和数据
    interface onVideoContenttListener {
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }

    //    获取收藏下载分享接口和数据
    interface onRequestDataListener {
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }

    //    获取视频播放链接
    interface onVideoBySrtListener {
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }
    //    获收藏视频接口和参数
    interface  onCollectVideoListener{
        //请求完成
        void onComplete(Object obj);

        //请求失败
        void onError();
    }
}
