/*
 * Connects a chat-list view to a ChatListImple model that the constructor creates. fetch loads
 * chat data, token obtains a token for the current user, and addChatGroup joins a group. Each
 * method forwards the model's callback to the matching view method. fetch and addChatGroup also
 * close the view's progress indicator on both outcomes.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.ChatList;
import com.syvotix.apps.model.imple.ChatListImple;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.views.IChatListView;

import java.util.Map;

public class IChatListPresenterImple {

    private IChatListView chatView;
    private ChatListImple chatList;

    public IChatListPresenterImple(IChatListView chatView) {
        this.chatView = chatView;
        chatList = new ChatListImple();
    }

    public synchronized void fetch() {
        if (chatList != null) {
            chatList.getchatTeach(new ChatList.onChatListListener() {
                @Override
                public void onError() {
                    chatView.onError();
                    chatView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete, Object noRead) {
                    chatView.onProgressCancel();
                    // The model reports two untyped values; both are cast to Map, so a non-null
                    // value of any other type throws ClassCastException here.
                    chatView.setChatInfo((Map) isComplete, (Map) noRead);
                }

                @Override
                public void onTokenSuccess() {

                }

                @Override
                public void onTokenIncorrect() {

                }
            });
        }

    }

    public void token() {

        if (chatList != null) {
            // User id, name and picture are read from the shared Constants.Extra state at call
            // time, so they reflect whatever was stored there last.
            chatList.toKen(String.valueOf(Constants.Extra.getUId()), Constants.Extra.getName(), Constants.Extra.getRongyunPic(), new ChatList.onChatListListener() {
                // Only the two token outcomes are forwarded for this request; the error and
                // completion callbacks do nothing.
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(Object isComplete, Object noRead) {

                }

                @Override
                public void onTokenSuccess() {
                    chatView.tokenSuccess();
                }

                @Override
                public void onTokenIncorrect() {
                    chatView.tokenError();
                }
            });

        }

    }

    public void addChatGroup(String uid, int Id, String userNick, String userPic){
        if (chatList != null) {
            // The indicator is shown before the request starts and closed on both the error and
            // the success path.
            chatView.onProgressShow();
            chatList.addChatGroup(uid, Id, userNick, userPic, new ChatList.onAddChatListListener() {
                @Override
                public void onAddChatError() {
                    chatView.toAddChatError();
                    chatView.onProgressCancel();
                }

                @Override
                public void onAddComplete(Object SuccessInfo) {
                    // The untyped success payload is cast to Map before it reaches the view.
                    chatView.setAddChatGroupInfo((Map) SuccessInfo);
                    chatView.onProgressCancel();
                }
            });

        }
    }

}
