/*
 * Uploads each recorded PCM file of the current video together with a score read from a sibling
 * "score" folder, then shows the total score and rating text that the server sends back. onCreate
 * reads the level bean and record id from the intent, binds the views, wires the title buttons,
 * disables them and starts uploadPcm. The response callbacks set mIsResponse, re-enable
 * navigation, store the new record id in the activity result and publish the score through static
 * fields of VideoPalyVoiceActivity. Until a response arrives, Back is swallowed, and finish
 * cancels the shared client's pending requests.
 */
package com.syvotix.apps.activity.Mainline;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvotix.apps.activity.PriceMenuActivity;
import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.BBean.GameSubmitVoiceBean;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.TitleBarViewSimple;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class BUploadAudioAty extends Activity {
    /**
     * Holds one score string per score file, in file name order, padded with "100" so every
     * uploaded recording has an entry at its index.
     */
    private List<String> mSocreList = new ArrayList<>();
    private Context mContext;
    TitleBarViewSimple mDefenTitle;
    TextView mDefenPingjia;
    TextView mDefenFen;
    ImageView mDefenFeiliao;
    private GameSubmitVoiceBean mGameSumbitVoiceBean;
    private ProgressDialog mProgressDialog;
    private TextHttpResponseHandler mHttpResponseHandler;
    private ImageView mIvLeft;
    private TextView mTvRight;
    /**
     * Set by either response callback; until then onKeyDown ignores Back so the screen cannot be
     * left mid-upload.
     */
    private boolean mIsResponse;
    private GetGameLevelListBean.GameLevelListBean mGameLevelListBean;
    /**
     * Starts as the "RecordId" extra (0 when absent), is sent as GameScoreRecordId, is then
     * replaced by the server's id and forwarded to ListeningActivity as "coid".
     */
    private int mRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_layout_defen);
        mContext = this;
        Intent intent = getIntent();
        mGameLevelListBean = intent.getParcelableExtra("mGameLevelListBean");
        mRecordId = intent.getIntExtra("RecordId", 0);
        // Must run before the listeners below, since the generated binding fills mDefenTitle,
        // mDefenFeiliao and the text views; before this they are null.
        ButterKnife.bind(this);

        mDefenFeiliao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PriceMenuActivity.class);
                startActivity(intent);
            }
        });

        mIvLeft = mDefenTitle.getIvLeft();
        mTvRight = mDefenTitle.getTvRight();

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Reuses the incoming intent so its extras, including the level bean, travel on to
        // ListeningActivity; requires the incoming intent to carry a "bundle" extra.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                intent.getParcelableExtra("mGameLevelListBean");

                Bundle bundle = intent.getBundleExtra("bundle");
                bundle.putInt("coid", mRecordId);
                intent.putExtra("bundle", bundle);

                intent.setClass(mContext, ListeningActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Both title buttons stay disabled until a result: onSuccess re-enables both, while
        // onFailure and the catch re-enable only the back button.
        mIvLeft.setEnabled(false);
        mTvRight.setEnabled(false);

        uploadPcm();
    }

    private void uploadPcm() {
        // The dialog cannot be cancelled by the user, so it blocks the screen until a callback or
        // the catch dismisses it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("正在评分，这不需要很长时间，请稍后...");
        mProgressDialog.show();

        // Any exception while listing files or building params lands in the catch below, for
        // example Arrays.sort throwing when listFiles returns null for a missing folder.
        try {
            Gson gson = new Gson();
            List<Map<String, String>> list = new ArrayList<>();
            RequestParams params = new RequestParams();
            // The stored video id selects the per-video folder that holds the recordings and their
            // score subfolder.
            int video_id = SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0);
            //评分
            String filePath = Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + video_id + "/score";
            File[] scoreFiles = new File(filePath).listFiles();
            // File ordering compares path names as text, so "10" sorts before "2"; the same rule
            // applies to the recordings below.
            Arrays.sort(scoreFiles);
            for (File f : scoreFiles) {
                mSocreList.add(FileUtil.readFile(f.getAbsolutePath()));
            }
            //录音路径
            String dirPath = Constants.CDCARD_PATH_PICTRUE + Constants.RECOID_AUDIO_DIR + video_id;
            // This listing also contains the "score" subfolder and any other non-PCM entries; only
            // names ending in ".pcm" are uploaded.
            File[] files = new File(dirPath).listFiles();
            Arrays.sort(files);
            int i = 0;
            for (File file : files) {
                Map<String, String> map = new HashMap<>();
                String absolutePath = file.getAbsolutePath();//文件路径
                if (file.getName().endsWith(".pcm")) {
                    // The gap is measured against files.length, which counts the score folder and
                    // non-PCM entries too, so the list reaches at least one score per index i;
                    // e.g. 3 recordings plus the score folder give 4 entries, and with 2 score
                    // files two "100"s are appended.
                    if (files.length>mSocreList.size()){
                        int missing = files.length - mSocreList.size();
                        for (int e = 0; e < missing; e++){
                            mSocreList.add("100");
                        }
                    }
                    // VID is the file name without its extension, e.g. ".../12/rec_01.pcm" gives
                    // "rec_01".
                    map.put("VID", absolutePath.substring(absolutePath.lastIndexOf("/") + 1, absolutePath.lastIndexOf(".")));
                    // Scores are matched to recordings by file name order, as both folders are
                    // sorted above.
                    map.put("Score", mSocreList.get(i));
                    map.put("VoiceText", "hello");
                    map.put("VoiceDuration", "5");
                    // UpfileName ties each JSON entry to the multipart part of the same name; i
                    // counts only PCM files, so the names run aa_0, aa_1, ... without gaps.
                    map.put("UpfileName", "aa_" + i);
                    params.put("aa_" + i, file);//文件
                    list.add(map);
                    i++;
                }
            }
            // VoiceJson is a JSON array with one object per uploaded recording, in the same order
            // as the file parts.
            params.put("VoiceJson", gson.toJson(list));
            params.put("UID", Constants.Extra.getUId());
            params.put("Action", "GameSumbitMyVoice");
            params.put("QID", mGameLevelListBean.getQuestion_Id());
            params.put("GameLevel_Id", mGameLevelListBean.getGameLevel_Id());
            params.put("IsGameLevel", "1");
            params.put("GameScoreRecordId", mRecordId);
            params.put("IsPassSecond", "1");

            HttpUtil.post("https://www.learning-host.example/ECI/ashxapi/IES_Base.ashx?AppKey=YOUR_APP_KEY", params,
                    mHttpResponseHandler = new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            mIsResponse = true;
                            mIvLeft.setEnabled(true);
                            mTvRight.setEnabled(true);
                            if (s != null){
                                try {
                                    mProgressDialog.dismiss();
                                    // A parse failure or missing data object throws into the
                                    // catch, which shows a toast; the dialog has already been
                                    // dismissed by then.
                                    mGameSumbitVoiceBean = new Gson().fromJson(s, GameSubmitVoiceBean.class);
                                    mRecordId = mGameSumbitVoiceBean.getData().getRecordId();
                                    Intent intent = new Intent();
                                    // The caller receives the server's new record id as the
                                    // "RecordId" result extra.
                                    intent.putExtra("RecordId", mRecordId);
                                    setResult(RESULT_OK, intent);
                                    // The commit flag and total score are published through static
                                    // fields of VideoPalyVoiceActivity.
                                    VideoPalyVoiceActivity.sIsCommit = true;
                                    float totalScore = mGameSumbitVoiceBean.getData().getTotalScore();
                                    VideoPalyVoiceActivity.sDefen = totalScore;
                                    // The float is shown as Java formats it, e.g. 85.0.
                                    mDefenFen.setText(totalScore + "");
                                    mDefenPingjia.setText(mGameSumbitVoiceBean.getData().getResultDescription());
                                }catch (Exception e){
                                    e.printStackTrace();
                                    ToastUtil.showToast(getApplicationContext(), "数据解析错误...");
                                }
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            mIsResponse = true;
                            mIvLeft.setEnabled(true);
                            mProgressDialog.dismiss();
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.net_exception));
                        }
                    });
        }catch (Exception e){
            // On a local failure no request is sent, so mHttpResponseHandler stays null.
            ToastUtil.showToast(getApplicationContext(), "上传文件异常");
            mIvLeft.setEnabled(true);
            mProgressDialog.dismiss();
            e.printStackTrace();
        }
        // Runs after every attempt, whether the request was sent or building it failed.
        MobclickAgent.onEvent(mContext, "game_spoken_upload");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press event is handled here; it is always consumed and closes the
        // screen only once a response has arrived, while held-key repeats go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mIsResponse){
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Cancels every request on the shared client, not only this screen's, and then those tied
        // to this context.
        HttpUtil.getClient().cancelAllRequests(true);
        HttpUtil.getClient().cancelRequests(this, true);
        // the handler is missing when the upload failed before the request was sent
        if (mHttpResponseHandler != null) {
            mHttpResponseHandler.onCancel();
        }
        super.finish();
    }

    private void makeRecord() {
        // Posts a StartLearing request with the user id and the stored video id; only a failure is
        // reported, as a long toast, and empty data is ignored.
        SPUtil spUtil = SPUtil.getSpUtil("video_info", 0);
        String url = "https://ies.learning-host.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=StartLearing&UID=" + Constants.Extra.getUId() + "&QID=" + spUtil.getSPValue("video_id", 0);
        HttpUtil.post(url, new CallbackForasynchttp() {
            @Override
            protected void onFailur() {
                ToastUtil.showLongToast(BUploadAudioAty.this, R.string.neterrplz);
            }

            @Override
            protected void onNullData() {
            }
        });

    }
}
