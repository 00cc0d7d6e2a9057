/*
 * Shows a chosen song video's poster, title, singer, play count and two difficulty levels, then
 * sends the user either into a game at one level or to a ranking screen. startActivity passes the
 * video id as an intent extra, and onCreate binds the views in initView before initData runs,
 * because the network callback writes into those fields. initData asks the server for the video's
 * difficulty list and, on success, fills the views and attaches click listeners built from the
 * first two list entries. No listeners exist until that response arrives, so taps before then do
 * nothing.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.bean.lyrics.VideoDifficultyBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class LyricsTrainPickDifficultyActivity extends LyricsTrainBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key shared by startActivity and initData; the id only arrives if both use it.
     */
    public static final String VIDEO_ID = "video_id";
    private ImageView mIvPoster;
    private TextView mTvName;
    private TextView mTvSinger;
    private LinearLayout mLlTop;
    private TextView mTvBlanksNumberNewbieTitle;
    private TextView mTvBlanksNumberNewbie;
    private TextView mTvBlanksNumberHigherTitle;
    private TextView mTvBlanksNumberHigher;
    private RelativeLayout mRlNewbie;
    private RelativeLayout mRlHigher;
    private TextView mTvPlays;

    /**
     * Entry point for callers: the video id travels as a string extra and is read back in
     * initData.
     */
    public static void startActivity(Context context, String videoId) {
        Intent intent = new Intent(context, LyricsTrainPickDifficultyActivity.class);
        intent.putExtra(VIDEO_ID, videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucent(this);
        setContentView(R.layout.activity_lyrics_train_pick_difficulty);
        // initView must run before initData, since the success callback dereferences the view
        // fields it assigns.
        initView();
        initData();
    }

    /**
     * A missing or empty id shows a toast saying the video data could not be loaded and sends no
     * request, so the layout keeps its inflated defaults.
     */
    private void initData() {
        String videoId = getIntent().getStringExtra(VIDEO_ID);
        if (TextUtils.isEmpty(videoId)) {
            Toast.makeText(getApplicationContext(), "获取视频资料失败，请稍后重新进入", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Action names the server operation and QID carries the video id taken from the intent.
        params.put("Action", "LYCT_V1_GetVideoDiffList");
        params.put("QID", videoId);
        HttpUtil.get("https://lyct.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new CallbackForasynchttp<VideoDifficultyBean>() {

            @Override
            protected void onSucceed(VideoDifficultyBean data) {
                ImageLoader.getInstance().displayImage(data.Video_Image, mIvPoster, ImageUtils.imageOptionsCache());
                mTvName.setText(data.Title);
                mTvSinger.setText(data.SingerName);
                mTvPlays.setText(data.PlayerCount + " plays");
                // Index 0 is treated as the newbie level and index 1 as the higher level, so the
                // server's list order decides which is which.
                int diffNewbie = 0;
                int diffHigher = 1;
                // Both levels need two entries; with fewer, the difficulty texts keep their layout
                // values.
                if (data.DiffList != null && data.DiffList.size() >= 2) {
                    VideoDifficultyBean.DiffListBean newbie = data.DiffList.get(diffNewbie);
                    mTvBlanksNumberNewbieTitle.setText(newbie.Diff_Name);
                    // Example: CodeCount 40 and Question_Count 10 give "共40个单词，请完成10个填空", i.e. 40
                    // words in total with 10 blanks to fill.
                    mTvBlanksNumberNewbie.setText("共" + data.CodeCount + "个单词，请完成" + newbie.Question_Count + "个填空");
                    VideoDifficultyBean.DiffListBean higher = data.DiffList.get(diffHigher);
                    mTvBlanksNumberHigherTitle.setText(higher.Diff_Name);
                    mTvBlanksNumberHigher.setText("共" + data.CodeCount + "个单词，请完成" + higher.Question_Count + "个填空");
                }
                // Listeners are attached only here, so every tap uses this response's QID and DID
                // values.
                setTopOnClickListener(data);
            }

            // Failure and empty data leave the layout as inflated and attach no listeners.
            @Override
            protected void onFailur() {

            }

            @Override
            protected void onNullData() {

            }
        });
    }

    /**
     * Both DIDs are turned into strings once; the ranking screen receives both, and each game
     * screen receives only its own.
     */
    private void setTopOnClickListener(VideoDifficultyBean data) {
        String didNewbie = String.valueOf(data.DiffList.get(0).DID);
        String didHigher = String.valueOf(data.DiffList.get(1).DID);
        mLlTop.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // The analytics event is logged before navigating.
                MobclickAgent.onEvent(LyricsTrainPickDifficultyActivity.this, "LyricsTrain_PickDifficulty_click_RankList");
                LyricsTrainTopActivity.startActivity(LyricsTrainPickDifficultyActivity.this, didNewbie, didHigher);
            }
        });
        mRlNewbie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("难度选择", "新手");
                // The value argument 1 - 2 evaluates to -1, so newbie taps report -1 and higher
                // taps report 1 under the same event id, with the map tagging the choice as "新手"
                // (newbie).
                MobclickAgent.onEventValue(LyricsTrainPickDifficultyActivity.this, "LyricsTrain_PickDifficulty_click_modeType", map, 1 - 2);
                // QID comes from the response body, not from the intent's video id.
                LyricsTrainGameActivity.startActivity(LyricsTrainPickDifficultyActivity.this, String.valueOf(data.QID), didNewbie);
            }
        });
        mRlHigher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("难度选择", "进阶");
                MobclickAgent.onEventValue(LyricsTrainPickDifficultyActivity.this, "LyricsTrain_PickDifficulty_click_modeType", map, 1);
                LyricsTrainGameActivity.startActivity(LyricsTrainPickDifficultyActivity.this, String.valueOf(data.QID), didHigher);
            }
        });
    }

    private void initView() {
        mIvPoster = (ImageView) findViewById(R.id.iv_poster);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSinger = (TextView) findViewById(R.id.tv_singer);
        mLlTop = (LinearLayout) findViewById(R.id.ll_top);
        mTvBlanksNumberNewbieTitle = (TextView) findViewById(R.id.tv_blanks_number_newbie_title);
        mTvBlanksNumberNewbie = (TextView) findViewById(R.id.tv_blanks_number_newbie);
        mTvBlanksNumberHigherTitle = (TextView) findViewById(R.id.tv_blanks_number_higher_title);
        mTvBlanksNumberHigher = (TextView) findViewById(R.id.tv_blanks_number_higher);
        mRlNewbie = (RelativeLayout) findViewById(R.id.rl_newbie);
        mRlHigher = (RelativeLayout) findViewById(R.id.rl_higher);
        mTvPlays = (TextView) findViewById(R.id.tv_plays);
    }

    /**
     * Reads the view id and does nothing else; the taps that matter go to the anonymous listeners
     * set in setTopOnClickListener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
}
