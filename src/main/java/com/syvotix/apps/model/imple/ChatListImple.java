/*
 * Loads two lists in sequence over HTTP and hands both parsed maps to a single onChatListListener
 * call: first the teacher chat list, then the current user's chat groups. It also adds a chat
 * group by sending its fields in a GET query and reporting the result by the response code. The
 * group request is nested inside the first request's success handler. It therefore starts only
 * after the teacher list has arrived, and map1 is captured for the final callback.
 */
package com.syvotix.apps.model.imple;

import com.syvotix.apps.model.ChatList;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Map;

import org.apache.http.Header;

public class ChatListImple implements ChatList {
    @Override
    public void getchatTeach(final onChatListListener listener) {
        HttpUtil.get(Constants.ChatExtra.CHATTEACHLIST, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                final Map map1 = JsonUtil.jsonToMap(s);
                // The user id from Constants.Extra is appended as the userId query value, so it
                // must be set before this call.
                HttpUtil.get(Constants.ChatExtra.CHATGROUPLIST + "&userId=" + Constants.Extra.getUId(), null, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, String s) {
                        Map map2 = JsonUtil.jsonToMap(s);
                        listener.onComplete(map1, map2);
                        MyLogUtil.e("onComplete");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        // When only the group request fails, the teacher list is still delivered,
                        // with null in place of the group map.
                        if (map1 != null)
                            listener.onComplete(map1, null);
                    }
                });
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                listener.onError();
                MyLogUtil.e("onError");
            }
        });
    }

    @Override
    public void addChatGroup(String uid, int groupId, String gName, String userNames, final onAddChatListListener listener) {
        // Positional specifiers fill uid, groupId, gName and userNames in that order; a groupId of
        // 12 becomes groupId=12 in the query.
        String URL = String.format(Constants.ChatExtra.ADDCHATGROUP + "&userId=%1$s&groupId=%2$s&groupName=%3$s&StuName=%4$s", uid, groupId, gName, userNames);
        MyLogUtil.e("addchatpath==" + URL);
        HttpUtil.get(URL, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Map map = JsonUtil.jsonToMap(responseString);
                if (map != null) {
                    // The parsed code arrives as a double, so it is narrowed to int before the
                    // check: 200.0 becomes 200 and counts as success, and any other value goes to
                    // onAddChatError.
                    double code = (double) map.get("code");
                    boolean result = ((int) code == 200);
                    if (result)
                        listener.onAddComplete(map);
                    else
                        listener.onAddChatError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onAddChatError();
            }
        });
    }

    @Override
    public void toKen(String uniqid, String Timestamp, String sign, final onChatListListener listener) {
    }
}
