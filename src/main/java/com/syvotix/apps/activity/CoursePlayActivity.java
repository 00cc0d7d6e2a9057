/*
 * Shows the detail page for one course video. The page reads the video id from the launching
 * Intent and keeps the collect, learn, download and share controls disabled until the GetVideoInfo
 * request succeeds. On success it fills in the title, cover image and collect state, and stores
 * the video and subtitle paths in shared preferences and in static Constants fields. A second
 * request loads other learners into a grid through handlerOther. The download dialog runs
 * VideoFileDownloader on a worker thread, which streams the video into a cache folder and posts
 * progress to mmhandler. Constants.VIDEO_PATH is only set in the GetVideoInfo success callback, so
 * downloads and cache checks depend on that request having finished.
 */
package com.syvotix.apps.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.syvotix.apps.adapter.OtherAdapter;
import com.syvotix.apps.bean.CollectResult;
import com.syvotix.apps.bean.CourseFirstPage;
import com.syvotix.apps.bean.CourseFirstPageResult;
import com.syvotix.apps.bean.OtherResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.HeaderGridView;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class CoursePlayActivity extends BaseActivity {
    private TitleBarView mTitleBarView;
    private RelativeLayout layother;
    private HeaderGridView mGridView;
    DisplayImageOptions options;
    private Drawable noCollect, CollectOn;
    private ImageView netImage;
    private ProgressBar progressBar;
    private TextView mprogressTextView;
    private CircularProgress pb;
    /**
     * Offset for the other-learners query. It starts at 0 and each change-group click adds 3 (0,
     * 3, 6...), while every request asks for a pageSize of 4.
     */
    private int start = 0; // 起始查询
    /**
     * Taken from the Intent extra "VideoID" with a default of 0, and sent as QID in the collect,
     * info and other-learners requests.
     */
    private int VideoId;
    /**
     * The download dialog currently shown. Every dismiss also nulls it, so the handlers and the
     * cancel button null-check it before dismissing again.
     */
    private AlertDialog mAlertDialog = null;
    /**
     * Set to true when the start button is pressed and back to false when mmhandler gets the
     * success message. The cancel button only stops the download and deletes the cached file while
     * it is true.
     */
    private boolean isVideoDown = false; // 视频是否下载
    /**
     * Loop condition of the read loop in downloadUpdateFile. Setting it to false from the UI
     * thread ends the loop after the current 1024-byte chunk. downloadUpdateFile resets it to true
     * at its start.
     */
    private boolean isVideoStop = true; // 视频是否暂停下载
    VideoFileDownloader videoFile = null; // 下载控制
    /**
     * Built in initOnekeyShare only after video info arrives. Until then it stays null and the
     * share click does nothing.
     */
    OnekeyShare oks;

    /**
     * What codes handled by handlerOther. mmhandler reuses the same numbers 1 and -1 as literals
     * for the video download.
     */
    private static final int PROCESSING = 1;
    private static final int FAILURE = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_play);
        // Display options for the cover image, with pic_422 as the placeholder.
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_422);
        // Must run before the two requests below, because both send VideoId.
        getIntentValue();
        noCollect = getResources().getDrawable(R.drawable.ico_collection);
        CollectOn = getResources().getDrawable(R.drawable.ico_collection_on);
        mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        mTitleBarView.setleftImgButtonOnClick(this);
        // These four controls stay disabled until onSucceed in getHttpRequestData enables them, so
        // no action can use a video path that has not been loaded yet.
        findViewById(R.id.course_collect_ic).setEnabled(false);
        findViewById(R.id.start_learn_btn).setEnabled(false);
        findViewById(R.id.course_download_ic).setEnabled(false);
        findViewById(R.id.course_share_ic).setEnabled(false);
        pb = (CircularProgress) findViewById(R.id.probar);
        layother = (RelativeLayout) findViewById(R.id.relayout_other);
        // Made visible again by NetRespon once the other-learners response comes back; a failed
        // request leaves it hidden.
        layother.setVisibility(View.GONE); // 设置其它人也在学的控件不可见
        mGridView = (HeaderGridView) findViewById(R.id.other_gridview);
        setlistener();
        netImage = (ImageView) findViewById(R.id.course_video_iv);
        netImage.setBackgroundResource(R.drawable.pic_211);
        // The info request and the other-learners request run in parallel and finish in any order.
        // Only the info request touches the controls disabled above.
        getHttpRequestData(); // 与服务器进行交互
        getOtherLearnHttpRequest(start);
        //信息分享初始化
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");

    }

    void getIntentValue() {
        // A missing extra yields 0. The id is saved in the same "video_info" preference file that
        // onSucceed later fills with the video URL and subtitle path.
        VideoId = getIntent().getIntExtra("VideoID", 0);
        SPUtil.getSpUtil("video_info", 0).putSPValue("video_id", VideoId);
    }

    void setlistener() {
        // 开始学习
        findViewById(R.id.start_learn_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // initViews asks for storage and audio permissions, then opens
                // ManageVideoActivity.
                initViews();
            }
        });
        // 分享
        findViewById(R.id.course_share_ic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (oks != null) {
                    oks.show(CoursePlayActivity.this);
                }
            }
        });
        findViewById(R.id.course_download_ic).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { //对视频文件进行下载
                // A new dialog view is inflated on each click, and the progressBar and
                // mprogressTextView fields are rebound to it, so the handlers always update the
                // most recently opened dialog.
                View view = LayoutInflater.from(CoursePlayActivity.this).inflate(R.layout.item_dialog, null);
                progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
                progressBar.setEnabled(false);
                mprogressTextView = (TextView) view.findViewById(R.id.result_tv);
                TextView isDownTv = (TextView) view.findViewById(R.id.isdown_tv);
                // The cache name is the last path segment of VIDEO_PATH. If the URL ends in
                // "/v/a.mp4", the file is CDCARD_PATH_PICTRUE + "video/a.mp4", the same rule used
                // by downloadUpdateFile and mmhandler.
                final String fileName = new File(Constants.VIDEO_PATH).getName();
                String fileCachePath = Constants.CDCARD_PATH_PICTRUE + "video/";
                File cacheFile = new File(fileCachePath, fileName);
                if(cacheFile.exists()) {
                    isDownTv.setText("该文件已经缓存到本地啦！");
                }
                else {
                    isDownTv.setText("是否要缓存到本地 ?");
                }
                final Button mButton_startDown = (Button) view.findViewById(R.id.btn_start_down);
                final Button mButton_stopDown = (Button) view.findViewById(R.id.btn_stop_down);
                // With this label the equality check in the listener below fails and the else
                // branch runs, so the button acts as cancel and close.
                mButton_stopDown.setText(" No ");
                mAlertDialog = null;
                mAlertDialog = DialogUtil.showSaveImageDialog(CoursePlayActivity.this, view);
                mAlertDialog.show();
                mButton_stopDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mButton_stopDown.getText().toString().trim().equals("暂停下载")) {
                            // 暂停下载
                            Toast.makeText(getApplicationContext(), "暂停下载 !", Toast.LENGTH_LONG).show();
                            mButton_startDown.setEnabled(true);
                            mButton_stopDown.setEnabled(false);
                        } else {
                            // Only after a download has started: clearing isVideoStop makes the
                            // read loop exit, downloadCount is reset, and the partly written cache
                            // file is deleted.
                            if (isVideoDown) { // 点击下载之后则停止下载控制
                                if (videoFile != null) {
                                    videoFile = null;
                                }
                                isVideoStop = false;
                                downloadCount = 0;
                                final String fileName = new File(Constants.VIDEO_PATH).getName();
                                String fileCachePath = Constants.CDCARD_PATH_PICTRUE
                                        + "video/";
                                File cacheFile = new File(fileCachePath, fileName);
                                if (cacheFile.exists()) {
                                    cacheFile.delete();
                                }
                            }
                            if (mAlertDialog != null) {
                                mAlertDialog.dismiss();
                                mAlertDialog = null;
                            }
                        }

                    }
                });
                // 点击开始下载
                mButton_startDown.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {// 开始下载
                        // Disabling start and enabling stop prevents a second thread from being
                        // launched for the same dialog.
                        isVideoDown = true;
                        progressBar.setVisibility(View.VISIBLE);
                        videoFile = new VideoFileDownloader(Constants.VIDEO_PATH);
                        new Thread(videoFile).start();
                        mButton_startDown.setEnabled(false);
                        mButton_stopDown.setEnabled(true);
                    }
                });

            }
        });
        // 收藏点击事件
        findViewById(R.id.course_collect_ic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the collect state from which cached Drawable instance is set as the
                // background, compared by identity. onSucceed and collectBackgroung only ever set
                // these two instances; with any other background no request is sent.
                if (noCollect == findViewById(R.id.course_collect_ic).getBackground()) {
                    collestRequestData("CollectionCrs", "NOTCOLLECT");

                }
                if (CollectOn == findViewById(R.id.course_collect_ic).getBackground()) {
                    collestRequestData("CancelCollection", "COLLECTED");
                }
            }
        });
        // 换一组
        findViewById(R.id.change_other_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops playback in the grid before the adapter is replaced by the next page.
                if (adapter != null && adapter.PlayRec != null) {// 当用户点击换一组的时候对播放音乐停止
                    adapter.playAudioStop();
                }
                // first makes NetRespon show the server message on a non-zero code after this
                // reload.
                start += 3;
                first = true;
                getOtherLearnHttpRequest(start);
            }
        });
    }

    /**
     * str is the Action sent to the server and state is the state before the click. On code 0,
     * collectBackgroung switches to the other drawable, e.g. NOTCOLLECT becomes CollectOn.
     */
    void collestRequestData(final String str, final String state) {
        RequestParams paramsCollest = new RequestParams();
        paramsCollest.put("QID", VideoId);
        paramsCollest.put("UID", Constants.Extra.getUId());
        paramsCollest.put("Action", str);

        HttpUtil.post("https://api.course.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", paramsCollest,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        if (response != null) {
                            CollectResult collectResult = JsonParser.parseCollect(response);
                            // A non-zero code leaves the background unchanged and shows the
                            // server's msg.
                            if (collectResult.code == 0) { // 请求成功  改变背景
                                collectBackgroung(state);
                            } else {
                                ToastUtil.showLongToast(CoursePlayActivity.this, collectResult.msg);
                            }

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Network failures only show a toast, so the icon keeps its old state.
                        ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
                    }
                });

    }

    /**
     * Sets the opposite drawable to the state passed in, which the next click then reads back by
     * identity.
     */
    void collectBackgroung(String state) { //这是对于收藏按钮进行原生背景的更换
        if (state.equals("NOTCOLLECT")) {// 当收藏状态为未收藏的时候 你进行点击 则改变背景
            findViewById(R.id.course_collect_ic).setBackgroundDrawable(CollectOn);
            ToastUtil.showLongToast(getApplicationContext(), "收藏成功");

        }
        if (state.equals("COLLECTED")) {// 当收藏状态为已收藏的时候 你进行点击 则改变背景
            findViewById(R.id.course_collect_ic).setBackgroundDrawable(noCollect);
            ToastUtil.showLongToast(getApplicationContext(), "取消收藏");
        }
    }

    // 当该界面访问时候进行连接并且获取数据
    void getHttpRequestData() {
        pb.setVisibility(View.VISIBLE);
        HashMap<String, String> map = new HashMap<String, String>();
        // The user id comes from the "user_info" preferences, defaulting to 0, and is sent as a
        // string.
        map.put("UID", SPUtil.getSpUtil("user_info", 0).getSPValue("uid", 0) + "");
        map.put("QID", VideoId + "");
        map.put("appid", "YOUR_APP_ID");
        // The signed map is cast to HashMap for postKYX; any other Map type returned by addSign
        // would throw a ClassCastException here.
        Map<String, String> map2 = URLUtils.addSign(map);
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetVideoInfo", (HashMap<String, String>) map2,
                new CallBackForRetrofitChild<CourseFirstPage>("ErrorCode", "Body", "Msg") {

            @Override
            public void onEnd() {
            }

            @Override
            public void onFailur(String... message) {
                // The incoming messages are not passed on to the parent handler.
                super.onFailur();

            }

            @Override
            public void onNullData() {
            }

            @Override
            public void cantRequest(int... values) {
            }

            @Override
            public void onSucceed(CourseFirstPage e) {
                super.onSucceed(e);
                ((TextView) findViewById(R.id.video_title_iv)).setText(e.VideoTitle);
                mTitleBarView.setTitelLeft(e.CategoryName);
                // Now that paths and collect state are known, the controls disabled in onCreate
                // are turned on.
                findViewById(R.id.course_collect_ic).setEnabled(true);
                findViewById(R.id.start_learn_btn).setEnabled(true);
                findViewById(R.id.course_download_ic).setEnabled(true);
                findViewById(R.id.course_share_ic).setEnabled(true);
                // The same keys are written by saveVideoVInfo from a different result type.
                SPUtil mUtil = SPUtil.getSpUtil("video_info", 0);
                mUtil.putSPValue("video_url", e.VideoUrl);
                mUtil.putSPValue("video_srt", e.VideoSrt);

                ImageLoader.getInstance().displayImage("https://api.course.example" + e.VideoImg, netImage,
                        options, null);
                // Static paths read later by the download dialog, downloadUpdateFile and
                // mmhandler. The subtitle path is the local folder plus the file name of VideoSrt.
                Constants.STR_PATH = Constants.CDCARD_SRT + new File(e.VideoSrt).getName();
                Constants.VIDEO_PATH = "https://api.course.example" + e.VideoUrl; // 视频下载路径
                final String fileName = new File(Constants.VIDEO_PATH).getName();
                String fileCachePath = Constants.CDCARD_PATH_PICTRUE + "video/";
                // The share object is rebuilt on each successful info response.
                initOnekeyShare();
                // The download icon shows the selected state when the video is already cached
                // under the same name rule as the dialog.
                if (new File(fileCachePath, fileName).exists()) {
                    findViewById(R.id.course_download_ic).setBackgroundResource(
                            R.drawable.rootblock_icon_download_selected);// 默认状态是没选中
                }
                // 获取收藏的状态
                if (e.CollectState.equals("NOTCOLLECT")) {
                    findViewById(R.id.course_collect_ic).setBackgroundDrawable(noCollect);
                }
                // 获取收藏的状态
                if (e.CollectState.equals("COLLECTED")) {
                    findViewById(R.id.course_collect_ic).setBackgroundDrawable(CollectOn);
                }
                MyLogUtil.e("https://api.course.example" + e.VideoSrt);
                // The subtitle is fetched on a background thread only when no file of that name
                // exists in CDCARD_SRT. A failed fetch deletes the file, so the next visit
                // retries.
                if (!FileUtil.isFileExist(Constants.CDCARD_SRT, new File(e.VideoSrt).getName())) {
                    new TimedRunabled(e.VideoSrt).start(); // 去下载文件
                }
            }


        });
    }

    /**
     * Stores the video and subtitle paths from a CourseFirstPageResult under the same preference
     * keys that onSucceed uses.
     */
    void saveVideoVInfo(CourseFirstPageResult result) { // SP缓存数据
        SPUtil mUtil = SPUtil.getSpUtil("video_info", 0);
        mUtil.putSPValue("video_url", result.data.VideoUrl);
        mUtil.putSPValue("video_srt", result.data.VideoSrt);
    }

    void getOtherLearnHttpRequest(int start) {
        RequestParams paramsOther = new RequestParams();
        paramsOther.put("Object", "IES_Base");
        paramsOther.put("Action", "GetOtherUserLearn");
        // The parameter shadows the start field and is sent as the query offset with a pageSize of
        // 4.
        paramsOther.put("start", start);
        paramsOther.put("UID", Constants.Extra.getUId());
        paramsOther.put("pageSize", 4);
        paramsOther.put("QID", VideoId);

        HttpUtil.get("https://api.course.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", paramsOther,
                new TextHttpResponseHandler() {

            // Failures are ignored, so the other-learners section stays hidden.
            @Override
            public void onFailure(int statusCode, Header[] response, String responseString,
                                  Throwable throwable) {

            }

            @Override
            public void onSuccess(int arg0, Header[] arg1, String response) {
                MyLogUtil.e(response);
                OtherResult result = JsonParser.parseOther(response);
                // Hands the parsed result to handlerOther with what 0, so NetRespon runs on the
                // main thread.
                HandlerUtil.sendMessage(handlerOther, 0, result);
            }
        });
    }

    OtherAdapter adapter;

    /**
     * Created as a field of the activity, so it is bound to the main thread's Looper and may touch
     * views.
     */
    Handler handlerOther = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0: // 请求成功 响应数据
                    NetRespon((OtherResult) msg.obj);
                    break;

                case PROCESSING:
                    progressBar.setProgress(msg.getData().getInt("size"));
                    // Converts progress to a percent, e.g. progress 40 of max 200 gives 0.2 and
                    // shows "20%". Reaching max closes the dialog.
                    float num = (float) progressBar.getProgress() / (float) progressBar.getMax();
                    int result = (int) (num * 100);
                    mprogressTextView.setText(result + "%");
                    if (progressBar.getProgress() == progressBar.getMax()) // 下载完成
                    {
                        Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
                        if (null != mAlertDialog) {
                            mAlertDialog.dismiss();
                            mAlertDialog = null;
                        }
                    }

                    break;
                case FAILURE: // 下载失败啦
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
                    if (null != mAlertDialog) {
                        mAlertDialog.dismiss();
                        mAlertDialog = null;
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    boolean first = false;

    /**
     * Always reveals the section title. A code of 0 with an empty list keeps the previous adapter,
     * and a non-empty list replaces it.
     */
    void NetRespon(OtherResult result) {
        layother.setVisibility(View.VISIBLE); // 其它人也在学的标题
        if (result.code == 0) {
            if (result.data.size() != 0) { // 我作为第一个学习的人 返回数据是0
                findViewById(R.id.error_other_tv).setVisibility(View.GONE);
                adapter = new OtherAdapter(this, result.data);
                mGridView.setAdapter(adapter);
            }
        } else {
            // Code -2 shows the nobody-learned-yet text and disables the change-group button, so
            // no further pages can be requested.
            if (result.code == -2) {// 别人还没有学习
                TextView forError = (TextView) findViewById(R.id.error_other_tv);
                forError.setVisibility(View.VISIBLE);
                forError.setText("Ta们还没有学习这段,赶紧学习哟");
                findViewById(R.id.change_other_tv).setEnabled(false);
            }
            // After a change-group click, a code -2 result hides the text shown just above and the
            // server msg appears as a toast instead.
            if (first) {
                findViewById(R.id.error_other_tv).setVisibility(View.GONE);
                ToastUtil.showLongToast(this, result.msg);
            }

        }
    }

    // 去下载字幕文件
    class TimedRunabled extends Thread {
        String srtPath = null;

        public TimedRunabled(String src) {
            this.srtPath = src;
        }

        @Override
        public void run() {
            downLoadTimed(srtPath);
        }
    }


    // 下载字幕文件
    void downLoadTimed(String path) {
        // Reads the server response as UTF-16 text line by line and writes it out in UTF-16.
        // newLine writes the platform separator, so original line endings are replaced.
        try {
            URL url = new URL("https://api.course.example" + path);
            MyLogUtil.e("https://api.course.example" + path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            if (is == null) {
                throw new NullPointerException("InputStream null");
            }
            File dir = new File(Constants.CDCARD_SRT);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The local name is the last segment of the server path, matching the existence check
            // in onSucceed.
            File file = new File(Constants.CDCARD_SRT + new File(path).getName());
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is, "UTF-16"));
            TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // 创建字符输出流对象
            BufferedWriter bufferedWriter = new BufferedWriter(
                    (new OutputStreamWriter(new FileOutputStream(file), "UTF-16")));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                bufferedWriter.write(line);
                bufferedWriter.newLine();
            }
            bufferedReader.close();
            bufferedWriter.close();

        } catch (Exception e) {
            // Any failure deletes the partial file so the existence check will trigger a new
            // download on a later visit.
            new File(Constants.CDCARD_SRT + new File(path).getName()).delete();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity. Repeated key events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * Runnable run on a plain thread by the start button. It reports a positive byte count as
     * message 2 and any exception as -1; a zero-byte result posts nothing.
     */
    private class VideoFileDownloader implements Runnable {
        String urlPath = " ";

        VideoFileDownloader(String str) {
            this.urlPath = str;
        }

        public void run() {
            try {
                long result = downloadUpdateFile(urlPath);
                if (result > 0) {
                    HandlerUtil.sendMessage(mmhandler, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
                HandlerUtil.sendMessage(mmhandler, -1);
            }
        }
    }

    /**
     * Receives the video download messages on the main thread and updates the dialog rebound in
     * the download click.
     */
    private Handler mmhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {

                    case 1:
                        // obj is the percent posted by downloadUpdateFile in steps of 5, used
                        // directly as the bar position; the ProgressBar default max of 100 fits
                        // this unless case 0 sets it explicitly.
                        int size = Integer.valueOf(String.valueOf(msg.obj));
                        progressBar.setProgress(size);
                        mprogressTextView.setText(size + "%");
                        break;
                    case -1: //下载失败
                        Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_LONG).show();
                        if (null != mAlertDialog) {
                            mAlertDialog.dismiss();
                            mAlertDialog = null;
                        }
                        // Removes the partly written file so the dialog does not later report it
                        // as cached.
                        String fileNameV = new File(Constants.VIDEO_PATH).getName();
                        String fileCachePathV = Constants.CDCARD_PATH_PICTRUE + "video/";
                        File cacheFileV = new File(fileCachePathV, fileNameV);
                        if (cacheFileV.exists()) {
                            cacheFileV.delete();
                        }
                        break;
                    case 2: // 下载成功
                        isVideoDown = false;
                        Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
                        if (null != mAlertDialog) {
                            mAlertDialog.dismiss();
                            mAlertDialog = null;
                        }
                        break;
                    case 0:
                        progressBar.setMax(100);
                        break;
                    default:
                        break;
                }
            }

        }

        ;
    };
    /**
     * Bytes written so far by the current download. It is reset by downloadUpdateFile and by the
     * cancel button.
     */
    int downloadCount = 0;

    @Override
    protected void initEvents() {
    }

    /**
     * Streams urlPath into CDCARD_PATH_PICTRUE/video/ under its last path segment and returns the
     * bytes written. It runs on the downloader thread and reports progress to mmhandler.
     */
    public long downloadUpdateFile(String urlPath) throws Exception {//下载视频
        MyLogUtil.e(urlPath);
        downloadCount = 0; // 已下载文件的长度
        int totalSize;// 记录文件的总大小;
        URL url = new URL(urlPath);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        /* 设置连接超时为10秒 */
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(10 * 1000);
        // 获取服务器返回的文件的大小
        totalSize = conn.getContentLength();
        // Only a 404 is turned into an exception here; the run method catches it and posts -1.
        if (conn.getResponseCode() == 404)
            throw new Exception("fail!");
        // 获取服务器返回的文件流
        InputStream is = conn.getInputStream();

        File dir = new File(Constants.CDCARD_PATH_PICTRUE + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File srcFile = new File(urlPath);
        String srcFileName = srcFile.getName();
        String fileCachePath = Constants.CDCARD_PATH_PICTRUE + "video/" + srcFileName;
        File file = new File(fileCachePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        // Opened with append false, so an earlier partial file of the same name is overwritten.
        OutputStream ostream = new FileOutputStream(file, false);
        byte[] buffer = new byte[1024]; // 每次读取1024个字节
        int len = 0;
        int percent = 0;
        // Reset so that a cancel from an earlier dialog does not stop this new download.
        isVideoStop = true;
        // 每次读取到内存中，然后写入到文件中去.
        while (((len = is.read(buffer)) != -1) && isVideoStop) {
            ostream.write(buffer, 0, len);
            // 计算目前已下载的部分
            downloadCount += len;
            // Posts the first chunk as 5, then another 5 each time the real percent is at least 5
            // above the last one sent. With a total of 1,000,000 bytes, 10 is posted once 100,000
            // bytes are written. 100L keeps the product in long range for large files.
            if (percent == 0 || (100L * downloadCount / totalSize) - 5 >= percent) {
                percent += 5;
                HandlerUtil.sendMessage(mmhandler, 1, percent);
            }

        }
        // Reached on normal end or cancel. The count is returned either way.
        conn.disconnect();
        is.close();
        ostream.close();
        return downloadCount;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the resumed one in Constants.Config; onPause below records
        // the pause.
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    /**
     * Sets the title, text, image and links for the share sheet using the app name.
     */
    private void initOnekeyShare() {
        oks = new OnekeyShare();
        oks.setAddress("12345678901");
        // 分享时使用的标题
        oks.setTitle("" + AppUtils.getAppName());
        // 分享网络地址
        oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        // 分享文本
        oks.setText("想提高自身英语口语能力么?免费测试英语口语水平,快快加入" + AppUtils.getAppName() + "吧。");
        oks.setImageUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setComment("想提高自身英语口语能力么?免费测试英语口语水平,快快加入" + AppUtils.getAppName() + "吧。");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(com.lxj.xpopup.R.string.app_name));
        oks.setVenueName("http://zhushou.360.cn/detail/index/soft_id/2327563");
        // 设置分享内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setVenueName("" + AppUtils.getAppName());
        oks.setVenueDescription("This is a beautiful place!");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for the platform named "Twitter", the share text is replaced.
                if ("Twitter".equals(platform.getName())) {
                    // 改写twitter分享内容中的text字段
                    String text = "你好";
                    paramsToShare.setText(text);
                }

            }

        });
        // The share results are ignored.
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });

    }

    @Override
    protected void initViews() {  // 申请权限后打开视频学习页
        // Both the granted and the refused path open ManageVideoActivity, so the page opens either
        // way. Each path also resets the adapter tag to -1 and redraws the grid.
        performCodeWithPermission(getString(R.string.app_storage), new PermissionCallback() {
            @Override
            public void hasPermission() {
                MyLogUtil.e("打开");
                Intent inten = new Intent(getApplicationContext(), ManageVideoActivity.class);
                startActivity(inten);
                if (adapter != null) {
                    adapter.setIsTag(-1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void noPermission() {
                MyLogUtil.e("关闭");
                Intent inten = new Intent(getApplicationContext(), ManageVideoActivity.class);
                startActivity(inten);
                if (adapter != null) {
                    adapter.setIsTag(-1);
                    adapter.notifyDataSetChanged();
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE);

    }

    private AdapterView.OnItemClickListener mListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
            // Marks the clicked position as the adapter tag and redraws the grid.
            adapter.setIsTag(position);
            adapter.notifyDataSetChanged();
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any audio playing from the grid when the page is no longer visible.
        if (adapter != null && adapter.PlayRec != null) {// 离开界面时停止播放
            adapter.playAudioStop();
        }
    }
}
