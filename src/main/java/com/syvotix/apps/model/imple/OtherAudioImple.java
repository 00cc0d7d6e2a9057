/*
 * Fetches data tied to one video: other users' learning records, a challenge ranking, video
 * details, the voice list, collect actions, likes and comments. Two transports are used. The loopj
 * HttpUtil sends RequestParams to a fixed endpoint, and the response text is parsed with
 * JsonParser. The retrofit HttpUtil.postKYX posts a named method with a parameter map run through
 * URLUtils.addSign. The video id comes either from the video_id entry of the video_info
 * preferences or from Constants.Extra.getVideoID, so that state must be in place before these
 * calls. The listener-based methods wrap results in result beans with code 0, while zan,
 * getContentList and sendContent pass the caller's own callback straight to postKYX.
 */
package com.syvotix.apps.model.imple;

import com.syvotix.apps.bean.Charts;
import com.syvotix.apps.bean.ChartsResult;
import com.syvotix.apps.bean.CollectResult;
import com.syvotix.apps.bean.CourseFirstPage;
import com.syvotix.apps.bean.CourseFirstPageResult;
import com.syvotix.apps.bean.OtherResult;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.bean.VideoPlayResult;
import com.syvotix.apps.model.OtherUserAudio;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class OtherAudioImple implements OtherUserAudio {

    @Override
    public void OtherAudio(int start, int pageSize, final onOtherUserAudioListener listener) {
        RequestParams params = new RequestParams();
        params.put("Action", "GetOtherUserLearn");
        params.put("start", start);
        params.put("UID", Constants.Extra.getUId());
        params.put("pageSize", pageSize);
        // QID is read from the video_info preferences under video_id, with 0 passed as the
        // default.
        params.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0));
        MyLogUtil.e("------other----->https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY&" + params.toString());
        HttpUtil.get("https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // A parse failure is reported through onError, so the listener gets one of its two
                // callbacks either way.
                try {
                    OtherResult otherResult = JsonParser.parseOther(responseString);
                    listener.onComplete(otherResult);
                } catch (Exception e) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onError();
            }
        });
    }

    @Override
    public void ChartsData(int start, int pageSize, final onOChartsListener listener) {
        // All values go into the map as strings; numbers are turned into text with + "" before the
        // map is signed.
        HashMap<String, String> param = new HashMap<>();
        param.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0) + "");
        param.put("pageSize", pageSize + "");
        param.put("start", start + "");
        param.put("appid", "YOUR_APP_ID");
        // The filled map goes through URLUtils.addSign, and the result is cast back to HashMap for
        // postKYX.
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetChallengeList",
                (HashMap<String, String>) URLUtils.addSign(param),
                new CallBackForRetrofitChild<Charts>("ErrorCode", "Body", "Msg") {
                    @Override
                    public void onSucceed(Charts content) {
                        super.onSucceed(content);
                        // The ranking is wrapped in a ChartsResult with code 0 and msg success,
                        // matching the CourseFirstPageResult and VideoPlayResult built below.
                        ChartsResult videoContent = new ChartsResult();
                        videoContent.code = 0;
                        videoContent.msg = "success";
                        videoContent.data = content;
                        listener.onComplete(videoContent);
                    }

                    // These empty overrides, like onEnd below, replace the superclass behaviour
                    // and call no listener method.
                    @Override
                    public void cantRequest(int... headFlag) {

                    }

                    @Override
                    public void onFailur(String... msg) {
                        // The msg varargs are not passed on; the listener is told of this failure
                        // through onError.
                        super.onFailur();
                        listener.onError();
                    }

                    // onElseCode passes headFlag and msg to the superclass before reporting
                    // onError to the listener.
                    @Override
                    public void onElseCode(int headFlag, String msg) {
                        super.onElseCode(headFlag, msg);
                        listener.onError();
                    }

                    @Override
                    public void onEnd() {

                    }
                });

    }

    @Override
    public void getVideoURLBySrt(final onVideoBySrtListener Listener) {
        HashMap<String, String> param = new HashMap<>();
        param.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0) + "");
        param.put("appid", "YOUR_APP_ID");
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetVideoInfoDetail",
                (HashMap<String, String>) URLUtils.addSign(param),
                new CallBackForRetrofitChild<CourseFirstPage>(0) {
                    @Override
                    public void onSucceed(CourseFirstPage data) {
                        super.onSucceed(data);
                        // The detail is wrapped as a CourseFirstPageResult with code 0 and msg
                        // success.
                        CourseFirstPageResult handData = new CourseFirstPageResult();
                        handData.code = 0;
                        handData.msg = "success";
                        handData.data = data;
                        Listener.onComplete(handData);
                    }

                    @Override
                    public void cantRequest(int... headFlag) {

                    }

                    // Here the listener is told directly, and the superclass onFailur is not
                    // called, unlike in ChartsData.
                    @Override
                    public void onFailur(String... msg) {
                        Listener.onError();
                    }


                    @Override
                    public void onElseCode(int headFlag, String msg) {
                        super.onElseCode(headFlag, msg);
                        Listener.onError();
                    }

                    @Override
                    public void onEnd() {

                    }
                });
    }

    @Override
    public void getVideoContent(String url, final onVideoContenttListener Listener) {

        HashMap<String, String> param = new HashMap<>();
        SPUtil.getSpUtil("video_info", 0);
        // QID here comes from Constants.Extra.getVideoID, not from the preferences read used by
        // the two methods above.
        param.put("QID", Constants.Extra.getVideoID() + "");
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetCrsVoiceList",
                (HashMap<String, String>) URLUtils.addSign(param),
                new CallBackForRetrofitChild<VideoPlay>("ErrorCode", "Body", "Msg") {
                    @Override
                    public void onSuccesss(ArrayList<VideoPlay> data) {
                        super.onSuccesss(data);
                        VideoPlayResult handData = new VideoPlayResult();
                        handData.code = 0;
                        handData.msg = "Success";
                        handData.data = data;
                        Listener.onComplete(handData);
                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    public void cantRequest(int... headFlag) {

                    }

                    // onNullData is overridden with an empty body alongside onEnd and cantRequest,
                    // so these outcomes call no listener method.
                    @Override
                    public void onNullData() {

                    }

                    @Override
                    public void onFailur(String... msg) {
                        Listener.onError();
                    }

                    @Override
                    public void onElseCode(int headFlag, String msg) {
                        super.onElseCode(headFlag, msg);
                        Listener.onError();
                    }
                });
    }

    @Override
    public void getCollectVideo(String action, final onCollectVideoListener listener) {
        // The same POST carries whatever Action the caller names, with QID and UID taken from
        // Constants.Extra.
        RequestParams params = new RequestParams();
        params.put("QID", Constants.Extra.getVideoID());
        params.put("UID", Constants.Extra.getUId());
        params.put("Action", action);
        MyLogUtil.e("----Collect------->https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY&" + params.toString());
        HttpUtil.post("https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    CollectResult collectResult = JsonParser.parseCollect(responseString);
                    listener.onComplete(collectResult);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onError();
            }
        });
    }

    @Override
    public void getRequestData(String url, final onRequestDataListener listener) {
        HttpUtil.post(url, null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Only the listener's own onComplete is inside the try, so an exception it throws
                // is turned into an onError call.
                try {
                    listener.onComplete(responseString);
                } catch (Exception e) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                listener.onError();
            }
        });
    }

    /**
     * Sends or removes a like with the same three parameters: isZan true selects SetUserLike, and
     * false selects RemoveUserLike. The result goes straight to the caller's callback without
     * being wrapped.
     */
    public void zan(String qid,String type,String likeid,CallBackForRetrofitChild child,boolean isZan){
        HashMap<String, String> param = new HashMap<>();
        // Appending "" turns a null argument into the text null rather than leaving the map entry
        // null.
        param.put("qid", qid + "");
        param.put("type", type + "");
        param.put("likeid", likeid + "");
        String method="";
        if (isZan){
            method="SetUserLike";
        }else {
            method="RemoveUserLike";
        }
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX(method, (HashMap<String, String>) URLUtils.addSign(param),child);

    }

    /**
     * Requests one page through GetContentList, sending pageIndex and pageSize as text alongside
     * the WSID and WPID values.
     */
    public void getContentList(int wstype,String wsid,String wpid,int pageIndex,int pageSize,CallBackForRetrofitChild child){
        HashMap<String, String> param = new HashMap<>();
        param.put("WSID", wsid + "");
        param.put("WPID", wpid + "");
        param.put("pageIndex", pageIndex + "");
        param.put("pageSize", pageSize + "");
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetContentList", (HashMap<String, String>) URLUtils.addSign(param),child);

    }

    public void sendContent(String wsid,String wpid,String cmtitle,String userName,String cmcontent,CallBackForRetrofitChild child){
        HashMap<String, String> param = new HashMap<>();
        param.put("WSID", wsid + "");
        // wpid is put as given, so a null value stays null here instead of becoming the text null,
        // as the other entries would.
        param.put("WPID", wpid);
        param.put("CMTitle", cmtitle + "");
        param.put("UserName", userName + "");
        param.put("CMContent", cmcontent + "");
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("SendContent", (HashMap<String, String>) URLUtils.addSign(param),child);

    }
}
