/*
 * Loads one ranking of dubs and shows it in two parts: the user's own place in a header, and
 * everyone else's in a list. loadCharts sends the request. The callback routes the answer to
 * showCharts, or to showEmpty on no data or failure. onEnd always hides the spinner. One static
 * PlayRecord is created per screen and handed to the list adapter, so pausing the screen stops
 * whatever a row is playing.
 */
package com.syvotix.apps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.syvotix.apps.adapter.ChartsAdapter;
import com.syvotix.apps.bean.Charts;
import com.syvotix.apps.bean.ChartsMyLearn;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;

import java.util.HashMap;

/**
 * 排行榜: tab 2 of ManageVideoActivity. Shows the dubbing ranking (GetChallengeList) of the
 * course kept in the "video_info" preferences, with the user's own place on top; a row opens
 * that learner's dub.
 */
public class ChartsActivity extends BaseActivity {

    /**
     * Player of this page; ManageVideoActivity stops it when the user goes back to tab 1.
     */
    public static PlayRecord audio;
    /**
     * Views found in initViews; loadCharts and the callbacks use them, so initViews must run
     * before initEvents.
     */
    private ListView mListView;
    private TextView myRank, emptyView;
    private View mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts);
        // Replaces the static player on every creation, so ManageVideoActivity always stops the
        // instance of the newest page.
        audio = new PlayRecord(this, new Handler());
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        mListView = (ListView) findViewById(R.id.charts_list);
        myRank = (TextView) findViewById(R.id.charts_my_rank);
        emptyView = (TextView) findViewById(R.id.charts_empty);
        mProgress = findViewById(R.id.charts_progress);
    }

    @Override
    protected void initEvents() {
        // The empty view doubles as the retry button; it is shown both for an empty ranking and
        // for a failed request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCharts();
            }
        });
        loadCharts();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the page leaves the screen, including a switch away from this tab.
        audio.stop();
    }

    /**
     * The empty view is hidden at the start of every load, so it reappears only if this answer is
     * also empty or fails.
     */
    void loadCharts() {
        mProgress.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        HashMap<String, String> param = new HashMap<>();
        // The course id comes from the "video_info" preferences; with no saved id it falls back to
        // 0.
        param.put("QID", SPUtil.getSpUtil("video_info", 0).getSPValue("video_id", 0) + "");
        // Asks only for the first 100 places, starting at 0; there is no paging, so lower places
        // are never shown.
        param.put("pageSize", "100");
        param.put("start", "0");
        param.put("appid", "YOUR_APP_ID");
        HttpUtil.postKYX("GetChallengeList", (HashMap<String, String>) URLUtils.addSign(param),
                new CallBackForRetrofitChild<Charts>("ErrorCode", "Body", "Msg") {
                    @Override
                    public void onSucceed(Charts charts) {
                        showCharts(charts);
                    }

                    @Override
                    protected void onNullData() {
                        showEmpty(getString(R.string.charts_empty));
                    }

                    @Override
                    public void onFailur(String... errMsg) {
                        // The base handling runs first, then the retry text replaces whatever the
                        // list showed.
                        super.onFailur(errMsg);
                        showEmpty(getString(R.string.charts_retry));
                    }

                    @Override
                    public void cantRequest(int... refuseCode) {
                        showEmpty(getString(R.string.charts_retry));
                    }

                    @Override
                    public void onEnd() {
                        // Runs whatever the outcome, so the spinner never stays up.
                        mProgress.setVisibility(View.GONE);
                    }
                });
    }

    private void showCharts(Charts charts) {
        final ChartsMyLearn myLearn = charts.MyLearing;
        // The header is always shown once an answer arrives, either with the user's place or with
        // the not-ranked text.
        myRank.setVisibility(View.VISIBLE);
        // A RecordId of 0 means the user has no dub in this ranking; in that case there is nothing
        // to open.
        if (myLearn != null && myLearn.RecordId != 0) {
            myRank.setText(getString(R.string.charts_my_rank, myLearn.Ranking, myLearn.TotalScore));
            // 我的配音: opens the user's own dub like any other row.
            myRank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These statics carry the dub and the current user's name, picture and like
                    // state to VideoPalyVoiceOtherActivity, which starts next.
                    VideoActivity.otherVoice = myLearn.UserVoice;
                    Constants.Extra.setOtherUserId(ChartsActivity.this, String.valueOf(Constants.Extra.getUId()),
                            Constants.Extra.getPic(), Constants.Extra.getName(),
                            String.valueOf(myLearn.RecordId), String.valueOf(myLearn.IsLike));
                    startActivity(new Intent(ChartsActivity.this, VideoPalyVoiceOtherActivity.class));
                }
            });
        } else {
            myRank.setText(R.string.charts_not_ranked);
            // Clears a listener left over from an earlier load, so tapping the not-ranked header
            // opens nothing.
            myRank.setOnClickListener(null);
        }
        if (charts.ChallengeList == null || charts.ChallengeList.isEmpty()) {
            // Drops the rows of an earlier answer before the empty text is shown.
            mListView.setAdapter(null);
            showEmpty(getString(R.string.charts_empty));
            return;
        }
        // The adapter numbers its rows when it is built, so each answer gets a new one.
        ChartsAdapter adapter = new ChartsAdapter(this, charts.ChallengeList);
        // Rows play through the page's player, so onPause also stops what a row started.
        adapter.PlayRec = audio;
        mListView.setAdapter(adapter);
    }

    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }
}
