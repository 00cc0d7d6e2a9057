/*
 * Callback contract a chat list screen implements to receive chat and group data, token results,
 * errors and progress toggles.
 */
package com.syvotix.apps.views;

import java.util.Map;

public interface IChatListView {

    void onError();

    void setChatInfo(Map<String, Object> data, Map<String, Object> chatdata);

    void setAddChatGroupInfo(Map<String, Object> data);

    void tokenError();

    void tokenSuccess();

    void toAddChatError();

    void onProgressShow();

    void onProgressCancel();
}
