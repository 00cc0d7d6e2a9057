/*
 * Serves a content-detail view. Two model-backed fetches report through IDataView, while the other
 * methods post requests directly. getPostHistory sends the StartLearing action with the current
 * video and user ids from Constants.Extra and ignores the response. zan, getContentList and
 * sendContent build a parameter map, pass it through URLUtils.addSign and post it with the
 * retrofit HttpUtil. Those three leave the outcome entirely to the callback the caller supplies.
 */
package com.syvotix.apps.presenter;

import com.syvotix.apps.model.OtherUserAudio;
import com.syvotix.apps.model.imple.OtherAudioImple;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.views.IDataView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

public class IDataPresenterImple {
    private IDataView chatView;
    private OtherAudioImple chatList;

    public IDataPresenterImple(IDataView chatView) {
        this.chatView = chatView;

        chatList = new OtherAudioImple();
    }

    public synchronized void fetchNetData(String videoId) {
        if (chatList != null) {

            // The progress indicator is cancelled on both error and completion.
            chatView.onProgressShow();
            chatList.getVideoContent(videoId, new OtherUserAudio.onVideoContenttListener() {
                @Override
                public void onError() {
                    chatView.onError();
                    chatView.onProgressCancel();
                }

                @Override
                public void onComplete(Object isComplete) {
                    chatView.onComplete(isComplete);
                    chatView.onProgressCancel();
                }
            });

        }
    }

    /**
     * type only affects presentation: the indicator is shown only when type is 2, and type is
     * handed back to the view with the result so it can tell which request completed. Only tag
     * reaches the model.
     */
    public synchronized void fetchRequestData(final int type,final String tag) {

        if (chatList != null) {
            if(type==2) chatView.onProgressShow();
            chatList.getRequestData(tag, new OtherUserAudio.onRequestDataListener() {
                @Override
                public void onError() {
                    chatView.onError();
                    // Cancel runs on both outcomes even when type was not 2 and no indicator was
                    // shown.
                    chatView.onProgressCancel();
                }

                @Override
                public void onComplete(Object texts) {
                    chatView.onComplete(type,texts);
                    chatView.onProgressCancel();
                }
            });
        }

    }

    /**
     * 开始学习 开始提交数据
     */
    public void getPostHistory() {

        // Both response handlers are empty, so neither success nor failure of this request is
        // reported anywhere.
        RequestParams params = new RequestParams();
        params.put("Action", "StartLearing");
        params.put("QID", Constants.Extra.getVideoID());
        params.put("UID", Constants.Extra.getUId());
        HttpUtil.post("https://www.eduservice.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

            }
        });
    }

    /**
     * 点赞或取消点赞
     */
    public void zan(String qid, String type, String likeId, CallBackForRetrofitChild callBack,boolean isZan) {

        // Concatenating with "" turns each argument into a string, so a null argument is sent as
        // the text "null".
        HashMap<String,String> map =new HashMap<>();
        map.put("qid",""+qid);
        map.put("type",""+type);
        map.put("likeid",""+likeId);
        // isZan picks the endpoint, SetUserLike when true and RemoveUserLike when false; the same
        // three parameters go to either one.
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX(isZan?"SetUserLike":"RemoveUserLike", (HashMap<String, String>) URLUtils.addSign(map),callBack);
    }
    /**
     * 获取评论 列表
     */
    public void getContentList(int contentType, String WSID, String WPID,int pageIndex,int pageSize, CallBackForRetrofitChild callBack) {
        HashMap<String,String> map =new HashMap<>();
        map.put("WSID",""+WSID);
        map.put("WPID",""+WPID);
        // Paging values are sent as decimal text, for example pageIndex 2 and pageSize 20 become
        // "2" and "20".
        map.put("pageIndex",""+pageIndex);
        map.put("pageSize",""+pageSize);
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetContentList", (HashMap<String, String>) URLUtils.addSign(map),callBack);

    }


    /**
     * 发布 留言
     */
    public void sendContent(String WSID, String WPID, String CMTitle, String UserName, String CMContent, CallBackForRetrofitChild callBack) {

        HashMap<String,String> map =new HashMap<>();
         map.put("WSID",""+WSID);
         map.put("WPID",WPID);
         map.put("CMTitle",""+CMTitle);
         map.put("UserName",""+UserName);
         map.put("CMContent",""+CMContent);
         // Results go only to the callback passed in; this presenter keeps no state about the
         // posted message.
         com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("SendContent", (HashMap<String, String>) URLUtils.addSign(map),callBack);
    }
}
