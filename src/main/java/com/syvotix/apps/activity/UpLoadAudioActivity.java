/*
 * Shows the outcome of a spoken-test session. On creation it reads per-clip score files and
 * recorded .pcm clips for the current video id from local storage, and uploads them with a signed
 * parameter map as one multipart request. On success, the Retrofit callback wraps the response in
 * an UpLoadResult and posts it to the handler. The handler calls respondCode, which fills in the
 * description, star rating and status text and enables sharing. The result field stays null until
 * the upload succeeds, and the SMS and share actions read its score.
 */
package com.syvotix.apps.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.syvotix.apps.bean.Test;
import com.syvotix.apps.bean.UpLoadResult;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HandlerUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.apps.view.CircularProgress;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.http.Header;

public class UpLoadAudioActivity extends Activity {
    private CircularProgress mProgressBar;

    private TextView mResult, mScore;
    OnekeyShare oks;
    UpLoadResult result;
    /**
     * Score strings read from the score folder in sorted file order; the n-th .pcm clip is paired
     * with entry n, and missing entries are padded with "100".
     */
    List<String> socres = new ArrayList<>();
    /**
     * Fallback score for the SMS text, used while no upload result has arrived.
     */
    double mtotalScore = 90;
    private int[] starsIdArr = new int[]{R.id.img_start_1, R.id.img_start_2, R.id.img_start_3};
    /**
     * Parallel to starsIdArr: slot i holds the view that init finds for starsIdArr[i].
     */
    private ImageView[] startsViewArr = new ImageView[starsIdArr.length];
    /**
     * Width of one half-star step, so a 0–100 score spans six steps across the three stars; for
     * example 50 / 16.66 is about 3.0.
     */
    private static final double PART=16.66;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_submit_result);
        ShareSDK.initSDK(this, "YOUR_SHARESDK_APP_KEY");
        init();
        initUserPic();
        phoneDisplay();
        // Runs last because it uses mProgressBar and the status view that init has just looked up.
        getHttpRequestData();
    }

    /**
     * 记录修炼历史
     */
    private void recordHistory() {
        RequestParams param = new RequestParams();
        param.put("Action", "StartLearing");
        param.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0));
        param.put("UID", Constants.Extra.getUId());
        String url = "https://api.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY";
        HttpUtil.post(url, param, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {

            }
        });
    }

    private void initUserPic() {
        // Loads the user's avatar by appending the stored picture path to the media host.
        ImageView mCircularImageView = (RoundImageView) findViewById(R.id.img_header);
        DisplayImageOptions options = ImageUtils.imageOptionsLoaderCharhs();
        ImageLoader.getInstance().displayImage("https://media.example"
                + Constants.Extra.getPic(), mCircularImageView, options, null);

    }

    void phoneDisplay() {
        DisplayMetrics outMatrics = new DisplayMetrics();
        outMatrics = getApplicationContext().getResources().getDisplayMetrics();
        int w = outMatrics.widthPixels;
        int h = outMatrics.heightPixels;
    }

    void Share() {
        qqFriend();
        qqZone();
        sinaShare();
        renRenshare();
        douBanshare();
    }

    void qqFriend() {
    }

    void qqZone() {

    }

    void sinaShare() {

    }

    void renRenshare() {

    }

    void douBanshare() {

    }


    /**
     * Builds and shows the share sheet with the score embedded in the title, text and comment. It
     * reads result.data directly, so it is reached only from the share button that respondCode
     * installs after a successful upload.
     */
    private void initOnekeyShare() {
        oks = new OnekeyShare();
        oks.setAddress("12345678901");
        oks.setTitle("我在示例口语测试，拿到" +result.data.TotalScore+"分");
        oks.setTitleUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setText("亲！我在【" +AppUtils.getAppName()+"】口语测评中获得"+result.data.TotalScore+"分,不服来战！");
        oks.setImageUrl("http://media.example/app/hl/img/ic_launcher.png");

        oks.setUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setComment("亲！我在【" +AppUtils.getAppName()+"】口语测评中获得"+result.data.TotalScore+"分,不服来战！");
        oks.setSite(getString(com.lxj.xpopup.R.string.app_name));
        oks.setVenueName("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setSiteUrl("http://zhushou.360.cn/detail/index/soft_id/2327563");
        oks.setVenueName(""+AppUtils.getAppName());
        oks.setVenueDescription("This is a beautiful place!");
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

             public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 改写twitter分享内容中的text字段
                if ("Twitter".equals(platform.getName())) {
                   paramsToShare.setText("你好1");
                }
            }
          });
        oks.setCallback(new PlatformActionListener() {
            public void onCancel(Platform platform, int action) {

            }
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

            }
            public void onError(Platform platform, int action, Throwable throwable) {

            }

        });
        oks.show(UpLoadAudioActivity.this);
    }

    /**
     * 获取当前测试视频id
     */
    void getVideoInfo() {
        SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", null);
    }

    private TextView mTextviewUploadingStatus;
    private void init() {
        mProgressBar = (CircularProgress) findViewById(R.id.probar);
        mScore = (TextView) findViewById(R.id.over_score_tv);
        mResult = (TextView) findViewById(R.id.over_restult_tv);
        // This button and textView_buy both open PriceMenuActivity, one through ActivityUtils and
        // one through an explicit intent.
        findViewById(R.id.btn_speak).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.startActivity(PriceMenuActivity.class);
            }
        });

        TitleBarViewSimple titleBar = (TitleBarViewSimple) findViewById(R.id.titleBar);

        findViewById(R.id.btn_pk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Prefers the server total once an upload has succeeded; otherwise the field
                 // default of 90 is sent.
                 if(result != null){
                     mtotalScore = result.data.TotalScore;
                 }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", "亲！我在【" +AppUtils.getAppName()+
                        "】口语测评中获得"+mtotalScore+"分,不服来战！ http://t.cn/RAFFFHy ");
                // ACTION_VIEW with this MIME type targets the messaging app, which prefills its
                // body from sms_body.
                intent.setType("vnd.android-dir/mms-sms");
                // If no app handles the intent, startActivity throws, and the user sees an error
                // toast instead of a crash.
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showLong(R.string.erropen);
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.complete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpLoadAudioActivity.this.finish();
            }
        });

        for (int i = 0; i < starsIdArr.length; i++) {
            startsViewArr[i] = (ImageView) findViewById(starsIdArr[i]);
        }

        findViewById(R.id.textView_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(UpLoadAudioActivity.this,PriceMenuActivity.class));
            }
        });

        mTextviewUploadingStatus = (TextView) findViewById(R.id.textview_uploading_status);
    }


    /**
     * Collects the scores and audio clips for the current video and uploads them in one multipart
     * call. The progress bar shown here is hidden again in the failure, error-code and success
     * callbacks and in the catch below.
     */
    void getHttpRequestData() {
        mProgressBar.setVisibility(View.VISIBLE);
        try {
            Gson gson = new Gson();
            List<Map<String, String>> list = new ArrayList();
            Map<String, RequestBody> mapFile = new HashMap<>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("Object", "user_base"); // 参数1
            int videoid = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
            map.put("QID", videoid + "");
            // Score files live in a score subfolder of the clip folder for the video id; the id is
            // 0 when none is stored.
            File dir = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + videoid + "/score");

            Log.e("dzh",dir.getAbsolutePath());

            // listFiles returns null when the folder is missing, so the sort then throws and the
            // catch below reports it. Sorting by path fixes the order that pairs scores with
            // clips.
            File[] sfiles = dir.listFiles();
            Arrays.sort(sfiles);
            for (File f : sfiles) {
                String s = FileUtil.readFile(f.getAbsolutePath());
                socres.add(s);
            }
            File d = new File(Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + videoid);
            File[] files = d.listFiles();
            Arrays.sort(files);
            int i = 0;
            for (File r : files) {
                Map<String, String> score = new HashMap<>();
                String name = r.getAbsolutePath();
                // Only .pcm entries become upload parts; other entries, such as the score
                // subfolder, are skipped but still count in files.length.
                if (r.getName().endsWith(".pcm")) {
                    // 分数不足时以100补齐
                    if (files.length > socres.size()) {
                        // The target size is the total entry count, not the clip count, so after
                        // the first clip the list is already long enough. Example: a.pcm, b.pcm
                        // and the score folder give 3 entries; with 1 score, two "100"s are added
                        // and b.pcm gets the first pad.
                        int f = files.length - socres.size();
                        for (int t = 0; t < f; t++) {
                            socres.add("100");
                        }
                    }
                    // VID is the bare clip name, taken between the last slash and the last dot:
                    // /x/12/0003.pcm gives 0003.
                    score.put("VID", name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".")));
                    score.put("Score", socres.get(i));
                    score.put("VoiceText", "hello");
                    score.put("VoiceDuration", "5");
                    score.put("UpfileName", "aa_" + i);
                    if (r.exists()) {
                        RequestBody text = RequestBody.create(MediaType.parse("multipart/form-data;charset=UTF-8"), r);
                        // The key ends the quoted part name and appends a filename attribute. A
                        // form-data header built as name="key" then reads
                        // name="aa_0";filename="0003.pcm" for the first clip, matching the
                        // UpfileName label above.
                        mapFile.put("aa_" + i + "\";" + "filename=" + "\"" + r.getName(), text);
                    }

                    list.add(score);
                    // i advances only on clips, keeping VID, Score and aa_i aligned with the
                    // clip's position among the .pcm files.
                    i++;
                }
            }
            // All clip metadata travels as one JSON array under this single field.
            map.put("json", gson.toJson(list)); // 参数2
            // The signed map replaces the original, so each entry it returns, including any it
            // adds, is sent as a plain-text part below.
            map = URLUtils.addSign(map);
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey() ;
                String value = entry.getValue();
                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value + "");
                mapFile.put(key, body);
            }

            // The callback is told which response fields hold the error code, the body and the
            // message.
            com.syvotix.apps.utils.retrofit.HttpUtil.request(RetrofitManager.getInstance().
                    createReq(PostService.class).
                    sumbitMyVoice(mapFile), new CallBackForRetrofitChild<Test>("ErrorCode","Body","Msg") {

                @Override
                public void onFailur(String... errType) {
                    mProgressBar.setVisibility(View.GONE);
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
                }

                @Override
                public void onEnd() {

                }

                @Override
                public void onElseCode(int code,String msg) {
                    super.onElseCode(code, msg);
                    // Sets the failure status here; anything more comes from the base handler
                    // called above.
                    mTextviewUploadingStatus.setText(R.string.release_Failure);
                    mProgressBar.setVisibility(View.GONE);
                }

                @Override
                public void cantRequest(int... state) {

                }

                @Override
                public void onSucceed(Test out) {
                    super.onSucceed(out);
                    mProgressBar.setVisibility(View.GONE);
                    // Wraps the body with code 0 and posts it, so respondCode runs on the
                    // handler's thread and takes its success branch.
                    result = new UpLoadResult();
                    result.code = 0;
                    result.msg = "success";
                    result.data = out;
                    HandlerUtil.sendMessage(handler, 0, result);
                }
            });


        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(), "上传文件异常");
            mProgressBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Code 0 fills in the description, stars and success status and adds the share button to the
     * title bar; any other code toasts the message and shows failure. In this class the only
     * sender is onSucceed, which always sets code 0.
     */
    void respondCode(UpLoadResult re) {
        if (re.code == 0) {
            mResult.setText(re.data.ResultDescription);
            setStarImg(re.data.TotalScore);
            mTextviewUploadingStatus.setText(R.string.release_Success);
            ((TitleBarViewSimple) findViewById(R.id.titleBar)).setRightImg(R.drawable.toshare, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initOnekeyShare();
                }
            });
        } else {
            ToastUtil.showLongToast(getApplicationContext(), re.msg);
            mTextviewUploadingStatus.setText(R.string.release_Failure);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it uses that thread's
     * looper and respondCode can update views. Only what 0 is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://Success
                    UpLoadResult re = (UpLoadResult) msg.obj;
                    respondCode(re);
                    break;

            }
        }
    };

    /**
     * Turns the score into a half-step count n from 0 to 5: stars 0 through n/2 are filled, and
     * when n is even the last of them is switched to half. Examples: 85 gives 5.10, n=5, three
     * full stars; 40 gives n=2, one full and one half; 10 gives n=0, a single half star.
     */
    private void setStarImg(double score) {
        int staerCount = (int)Math.floor(score/PART);
        ToastUtil.showToastDebug(this,String.valueOf(staerCount));
        // Clamping keeps n/2 inside the three-element array: scores of about 99.96 or more give 6
        // and drop to 5, and negative scores rise to 0.
        staerCount = Math.max(0, Math.min(staerCount, startsViewArr.length * 2 - 1));
        for (int i = 0; i <= staerCount/2; i++) {
            startsViewArr[i].setImageResource(R.drawable.report_icon_star_sel);
        }

        if(staerCount%2==0){
            startsViewArr[staerCount/2].setImageResource(R.drawable.report_icon_star_half);
        }
        mScore.setText(String.valueOf(score) + "分");
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity to Constants.Config on every resume, paired with the pause call
        // below.
        Constants.Config.setonResumeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constants.Config.setonPauseActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
