/*
 * Runs a dictation round over the level's subtitle list. beforeLoadNetData builds the views and
 * reads the extras. loadNetData rejects an empty list and sets the cached video. afterLoadNetData
 * shows the first sentence. Each sentence goes through play, check and next: play runs the video
 * between the sentence's begin and end times, check scores the typed text and locks the input, and
 * next moves on or, after the last one, averages the scores and returns to the level map.
 */
package com.syvotix.apps.activity.Mainline;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.media.FullScreenVideoView;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Third step of a level (听力): each subtitle of the level video is played from the video without
 * its text, the user types what was heard and sees the sentence with the words found in green.
 * After the last sentence the average is shown and "finish" returns to the level map, which marks
 * the step passed (breakOr 2). It is opened by BUploadAudioAty with the extras it was given.
 */
public class ListeningActivity extends BBaseNetAty implements View.OnClickListener {

    private static final String TAG = "ListeningActivity";
    private FullScreenVideoView mVideo;
    private TextView mProgressTv, mAnswerTv;
    private EditText mInput;
    private Button mBtCheck, mBtNext;
    private ArrayList<SRT> mSrtList;
    private GetGameLevelListBean.GameLevelListBean mGameLevelListBean;
    /**
     * Read from the extras and only logged here.
     */
    private int mRecordId;
    /**
     * Index of the sentence on screen; play, check and next all read the sentence at this
     * position.
     */
    private int mIndex;
    /**
     * Sum of the sentence scores; next divides it by the number of sentences at the end.
     */
    private int mScoreSum;
    /**
     * Set by check and cleared by showSentence, so next only moves on after the current sentence
     * has been checked.
     */
    private boolean mChecked;
    /**
     * The end time of the current sentence; mClipWatcher pauses the video once the position
     * reaches it.
     */
    private int mStopTime;
    private Handler mHandler = new Handler();

    @Override
    protected void beforeLoadNetData() {
        setContentView(R.layout.activity_listening);
        Intent intent = getIntent();
        mGameLevelListBean = intent.getParcelableExtra("mGameLevelListBean");
        Bundle bundle = intent.getBundleExtra("bundle");
        // the score record of this level, returned by the voice upload
        mRecordId = bundle == null ? intent.getIntExtra("RecordId", 0) : bundle.getInt("coid");
        mSrtList = (ArrayList<SRT>) intent.getSerializableExtra("KEY_STR_LIST");
        ((TextView) findViewById(R.id.toolbar_f1_title_tv)).setText(R.string.listening_title);
        // The back button, play, check and next all go to this class's onClick.
        findViewById(R.id.toolbar_f1_back_rl).setOnClickListener(this);
        mVideo = (FullScreenVideoView) findViewById(R.id.listening_video);
        mProgressTv = (TextView) findViewById(R.id.listening_progress_tv);
        mAnswerTv = (TextView) findViewById(R.id.listening_answer_tv);
        mInput = (EditText) findViewById(R.id.listening_input);
        mBtCheck = (Button) findViewById(R.id.listening_check);
        mBtNext = (Button) findViewById(R.id.listening_next);
        findViewById(R.id.listening_play).setOnClickListener(this);
        mBtCheck.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        MyLogUtil.i(TAG, "level=" + mGameLevelListBean + ", recordId=" + mRecordId);
    }

    @Override
    protected void loadNetData() {
        // No sentences means nothing to play or score, so the screen closes.
        if (mSrtList == null || mSrtList.isEmpty()) {
            toast(getString(R.string.listening_no_data));
            finish();
            return;
        }
        // The video address is read from ACache under "video_url". When it is missing no path is
        // set, and the sentences are shown without playback.
        String url = ACache.get(getApplicationContext()).getAsString("video_url");
        if (!TextUtils.isEmpty(url))
            mVideo.setVideoPath(url);
    }

    @Override
    protected void afterLoadNetData() {
        // Checked again here because finish in loadNetData does not stop this method from being
        // called.
        if (mSrtList != null && !mSrtList.isEmpty())
            showSentence(0);
    }

    private void showSentence(int index) {
        mIndex = index;
        // Every field of the form is reset, so nothing from the previous sentence carries over.
        mChecked = false;
        mProgressTv.setText(getString(R.string.listening_progress, index + 1, mSrtList.size()));
        mInput.setText("");
        mInput.setEnabled(true);
        mAnswerTv.setText("");
        mBtCheck.setEnabled(true);
        mBtNext.setEnabled(false);
        // On the last sentence the next button reads "finish"; next then ends the round instead of
        // advancing.
        mBtNext.setText(index == mSrtList.size() - 1 ? R.string.listening_finish : R.string.listening_next);
        play();
    }

    /** Plays the current sentence's part of the video. */
    private void play() {
        // The same call replays the sentence when the user taps play again.
        SRT srt = mSrtList.get(mIndex);
        mStopTime = srt.getEndTime();
        mVideo.seekTo(srt.getBeginTime());
        mVideo.start();
        // Removes any watcher already queued, so a replay tap never leaves two of them polling.
        mHandler.removeCallbacks(mClipWatcher);
        // The position is polled every 200 ms, so playback can run up to about 200 ms past the
        // sentence's end before it pauses.
        mHandler.postDelayed(mClipWatcher, 200);
    }

    private Runnable mClipWatcher = new Runnable() {
        @Override
        public void run() {
            // Stops polling once the end is reached; the next play call starts it again.
            if (mVideo.getCurrentPosition() >= mStopTime) {
                mVideo.pause();
            } else {
                mHandler.postDelayed(this, 200);
            }
        }
    };

    private void check() {
        String heard = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(heard)) {
            toast(getString(R.string.listening_empty));
            return;
        }
        // The expected sentence comes from the subtitle's first text line.
        String text = mSrtList.get(mIndex).getSrt1();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // scoreWords returns the score and marks the found words in style, which is then shown
        // under the input.
        int score = VideoPalyVoiceActivity.scoreWords(text, heard, style);
        // Added only once per sentence, because check disables itself right after.
        mScoreSum += score;
        mChecked = true;
        style.append("\n").append(getString(R.string.listening_score, score));
        mAnswerTv.setText(style);
        mInput.setEnabled(false);
        mBtCheck.setEnabled(false);
        mBtNext.setEnabled(true);
    }

    private void next() {
        // Ignores a tap made before the sentence has been checked.
        if (!mChecked) return;
        if (mIndex < mSrtList.size() - 1) {
            showSentence(mIndex + 1);
            return;
        }
        // Float division before rounding: scores 80, 90 and 95 give 265 / 3 = 88.33, so 88 is
        // shown.
        int total = Math.round(mScoreSum / (float) mSrtList.size());
        toast(getString(R.string.listening_total, total));
        MobclickAgent.onEvent(this, "game_listening_finish");
        // back to the level map, which marks the third step passed
        Intent intent = new Intent(this, BGuideAty.class);
        // Marks the step that has just been passed.
        intent.putExtra("breakOr", 2);
        // With both flags an existing BGuideAty on the stack comes to the front, the screens above
        // it close, and it receives this intent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_f1_back_rl:
                finish();
                break;
            case R.id.listening_play:
                play();
                break;
            case R.id.listening_check:
                check();
                break;
            case R.id.listening_next:
                next();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the watcher so it does not poll a paused video in the background.
        mHandler.removeCallbacks(mClipWatcher);
        if (mVideo.isPlaying())
            mVideo.pause();
    }

    @Override
    protected void onDestroy() {
        // Clears every queued watcher before the video is released.
        mHandler.removeCallbacksAndMessages(null);
        mVideo.stopPlayback();
        super.onDestroy();
    }
}
