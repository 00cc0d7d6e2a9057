/*
 * Shows the outcome of a finished round: score, right and wrong counts and accuracy from intent
 * extras, plus the song's details and a ranking list fetched from the server. startActivity packs
 * eight values into extras, and initData unpacks them, sets the score views at once and starts the
 * network calls. When remainTime is above zero the score is submitted first and the ranking is
 * requested afterwards; otherwise the ranking is requested straight away. The video info request
 * runs on its own, so song details and ranking can arrive in either order.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.adapter.LyricsResultTopRvAdapter;
import com.syvotix.apps.bean.lyrics.JsonBean;
import com.syvotix.apps.bean.lyrics.ScoreTopBean;
import com.syvotix.apps.bean.lyrics.VideoInfoBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class LyricsTrainResultActivity extends LyricsTrainBaseActivity implements View.OnClickListener {

    public static final String Q_ID = "qId";
    public static final String D_ID = "dId";
    public static final String ALL_SCORE = "allScore";
    public static final String SP_ID = "spId";
    public static final String RIGHT_COUNT = "rightCount";
    public static final String ERROR_COUNT = "errorCount";
    /**
     * The key string is "rightProportion", but the value stored under it is the question count,
     * which submitScore sends as the RightProportion parameter.
     */
    public static final String QUESTION_COUNT = "rightProportion";
    public static final String REMAIN_TIME = "remainTime";
    private static final String TAG = "LyricsTrainResultActivi";
    private RecyclerView mRv;
    private ImageView mIvPoster;
    private TextView mTvName;
    private TextView mTvSinger;
    private TextView mTvScore;
    private TextView mTvCorrect;
    private TextView mTvError;
    private TextView mTvAccuracy;
    private TextView mTvPlays;

    /**
     * dId is kept as a string because it is only passed through to the ranking request as DID,
     * while the other values are ints that initData reads with getIntExtra.
     */
    public static void startActivity(Context context, int qId, String dId, int spId, int allScore, int rightCount, int errorCount, int questionCount, int remainTime) {
        Intent intent = new Intent(context, LyricsTrainResultActivity.class);
        intent.putExtra(Q_ID, qId);
        intent.putExtra(D_ID, dId);
        intent.putExtra(SP_ID, spId);
        intent.putExtra(ALL_SCORE, allScore);
        intent.putExtra(RIGHT_COUNT, rightCount);
        intent.putExtra(ERROR_COUNT, errorCount);
        intent.putExtra(QUESTION_COUNT, questionCount);
        intent.putExtra(REMAIN_TIME, remainTime);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_lyrics_train_result);
        initView();
        initData();
    }

    private void initView() {
        mRv = (RecyclerView) findViewById(R.id.rv);
        // Vertical list; its adapter is only set later, when getTopInfo succeeds.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(linearLayoutManager);
        mIvPoster = (ImageView) findViewById(R.id.iv_poster);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvSinger = (TextView) findViewById(R.id.tv_singer);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvCorrect = (TextView) findViewById(R.id.tv_correct);
        mTvError = (TextView) findViewById(R.id.tv_error);
        mTvAccuracy = (TextView) findViewById(R.id.tv_accuracy);
        mTvPlays = (TextView) findViewById(R.id.tv_plays);
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing int extras default to 0, so a caller that omits remainTime takes the
        // ranking-only branch.
        int qId = intent.getIntExtra(Q_ID, 0);
        String dId = intent.getStringExtra(D_ID);
        int spId = intent.getIntExtra(SP_ID, 0);
        int allScore = intent.getIntExtra(ALL_SCORE, 0);
        int rightCount = intent.getIntExtra(RIGHT_COUNT, 0);
        int errorCount = intent.getIntExtra(ERROR_COUNT, 0);
        int questionCount = intent.getIntExtra(QUESTION_COUNT, 0);
        int remainTime = intent.getIntExtra(REMAIN_TIME, 0);

        if (remainTime > 0) {
            // In the submit branch, the ranking is fetched once the server answers with code 0, so
            // the new score can be part of the list, or at once when the submit fails.
            submitScore(String.valueOf(spId), String.valueOf(allScore), String.valueOf(rightCount), String.valueOf(errorCount), String.valueOf(questionCount), String.valueOf(remainTime));
        } else {
            // Reads the same D_ID extra as the local dId above.
            getTopInfo(getIntent().getStringExtra(D_ID));
        }

        // With the default of 0, qId is sent as "0".
        getVideoInfo(String.valueOf(qId));

        mTvScore.setText(String.valueOf(allScore));
        mTvCorrect.setText(String.valueOf(rightCount));
        mTvError.setText(String.valueOf(errorCount));
        // Integer division truncates: 7 right out of 9 gives 700 / 9 = 77, shown as "77%".
        mTvAccuracy.setText(rightCount * 100 / questionCount + "%");
    }

    /**
     * pageIndex and pageSize are sent with the request, but only the image, title, singer and play
     * count are used from the response.
     */
    private void getVideoInfo(String qId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_GetVideoInfo");
        params.put("QID", qId);
        params.put("pageIndex", "0");
        params.put("pageSize", "100");
        HttpUtil.get("https://lyct.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new CallbackForasynchttp<VideoInfoBean>() {

            @Override
            protected void onSucceed(VideoInfoBean data) {
                ImageLoader.getInstance().displayImage(data.Video_Image, mIvPoster, ImageUtils.imageOptionsCache());
                mTvName.setText(data.Title);
                mTvSinger.setText(data.SingerName);
                mTvPlays.setText(data.PlayerCount + " plays");
            }

            @Override
            protected void onFailur() {

            }

            @Override
            protected void onNullData() {

            }
        });
    }

    /**
     * Every value arrives as a string because it goes straight into the query map; APPUID is taken
     * from Constants.Extra.getUId().
     */
    private void submitScore(String spId, String allScore, String rightCount, String errorCount, String questionCount, String remainTime) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_EndPractice");
        params.put("SPID", spId);
        params.put("APPUID", String.valueOf(Constants.Extra.getUId()));
        params.put("AllScore", allScore);
        params.put("RightCount", rightCount);
        params.put("ErrorCount", errorCount);
        params.put("RightProportion", questionCount);
        params.put("RemainTime", remainTime);
        // A raw TextHttpResponseHandler is used instead of the typed callback, so the body is
        // parsed here with Gson into JsonBean just to read its code.
        HttpUtil.get("https://lyct.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e(TAG, "onSuccess: " + responseString);
                JsonBean jsonBean = new Gson().fromJson(responseString, JsonBean.class);
                // Any other code sends no ranking request, so the list stays without an adapter.
                if (jsonBean.code == 0) {
                    getTopInfo(getIntent().getStringExtra(D_ID));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e(TAG, "onFailure: " + statusCode, throwable);
                // An HTTP failure still loads the ranking, which then lacks this round's submitted
                // score.
                getTopInfo(getIntent().getStringExtra(D_ID));
            }
        });
    }

    /**
     * Each success builds a new adapter from the whole ScoreTopBean and replaces whatever the list
     * showed before.
     */
    private void getTopInfo(String dId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_RankingList");
        params.put("DID", dId);
        HttpUtil.get("https://lyct.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(params), new CallbackForasynchttp<ScoreTopBean>(){

            @Override
            protected void onSucceed(ScoreTopBean data) {
                LyricsResultTopRvAdapter lyricsResultTopRvAdapter = new LyricsResultTopRvAdapter(LyricsTrainResultActivity.this, data);
                mRv.setAdapter(lyricsResultTopRvAdapter);
            }

            @Override
            protected void dismissProgress() {
                hideLoading();
            }

            @Override
            protected void onFailur() {

            }

            @Override
            protected void onNullData() {

            }
        });
    }

    /**
     * Reads the view id and does nothing else.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
    }
}
