/*
 * Declares chat operations that report back through listeners. Adding a chat group answers through
 * onAddChatListListener, while fetching teachers and the token call share onChatListListener,
 * which splits token outcomes into success and incorrect.
 */
package com.syvotix.apps.model;

public interface ChatList {
    interface onChatListListener {
        void onComplete(Object obj, Object bbb);
        void onError();
        void onTokenSuccess();
        void onTokenIncorrect();
    }
    interface onAddChatListListener {
        void onAddComplete(Object obj);
        void onAddChatError();
    }
    void addChatGroup(String uid, int uType, String momid, String packageCode, onAddChatListListener listener);
    void getchatTeach(onChatListListener  onChatListListener  );
    void toKen(String packageCode, String uType, String appFLAG, onChatListListener  onChatListListener  );
}
