/*
 * Requests the OtherAudio list for a given type and review state from an OtherAudioImple model.
 * The result or error goes to IOtherMoreView, and no progress indicator is involved.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.OtherUserAudio;
import com.syvotix.apps.model.imple.OtherAudioImple;
import com.syvotix.apps.views.IOtherMoreView;

public class IOtherMorePresenterImple {
    private IOtherMoreView chatView;
    private OtherAudioImple chatList;
    public IOtherMorePresenterImple(IOtherMoreView chatView) {
        this.chatView = chatView;

        chatList = new OtherAudioImple();
    }

    /**
     * Unlike the similar method in IOtherPresenterImple, success is delivered to the view's
     * onComplete rather than setData.
     */
    public synchronized void fetchOther(int type,int reviewState) {
        if (chatList != null) {
            chatList.OtherAudio(type,reviewState,new OtherUserAudio.onOtherUserAudioListener() {
                @Override
                public void onError() {
                    chatView.onError();
                }

                @Override
                public void onComplete(Object texts) {
                    chatView.onComplete(texts);
                }
            });
        }
    }
}
