/*
 * Runs the dubbing screen. The source video plays in a FullScreenVideoView, ImageVoiceContentView
 * pages through the sentences, and pressing a page's record button starts an iFlytek dictation
 * session that saves the voice to a .pcm file for that sentence. The final dictation text is
 * compared word by word with the sentence; the coloured text goes back to the page, and the
 * percentage goes to a score file keyed by VID, which onshow reads later. mRecPosition and
 * mVoiceView.mIsComputeRecord together hold the recording state: a start sets the first, a release
 * sets the second, and finishRec clears both. Upload starts only when every sentence has a
 * recording, and in game mode its outcome comes back through the static sIsCommit and sDefen and
 * through onActivityResult.
 */
package com.syvotix.apps.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvotix.apps.activity.Mainline.BUploadAudioAty;
import com.syvotix.apps.activity.Mainline.IView;
import com.syvotix.apps.bean.BBean.GameGetVoiceBean;
import com.syvotix.apps.bean.BBean.GameSumbitMyVoiceBean;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.biz.ScoreViewListener;
import com.syvotix.apps.biz.ViewPageSelectedListener;
import com.syvotix.apps.biz.VoiceRecViewListener;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.media.FullScreenVideoView;
import com.syvotix.apps.presenter.BPresenter.VideoPlayVoiceAtyPresenter;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.FileUtil;
import com.syvotix.apps.utils.JsonParser;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.utils.VoiceConfig;
import com.syvotix.apps.view.ImageVoiceContentView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配音界面: one card per sentence of the video. The user plays the original clip, holds the
 * microphone to record the sentence (iFlytek dictation saves the .pcm), and gets a score from how
 * many of its words were recognised. When every sentence is recorded the recordings are uploaded
 * by UpLoadAudioActivity, or in the level game (KEY_GAME_PLAY2VOICE) by BUploadAudioAty.
 */
public class VideoPalyVoiceActivity extends BaseFramentActivity implements View.OnClickListener,
        IView<GameGetVoiceBean>, VoiceRecViewListener, ScoreViewListener, ViewPageSelectedListener {

    /** Set by BUploadAudioAty once the level recordings are uploaded, with their total score. */
    public static boolean sIsCommit;
    public static float sDefen;
    /** The open screen; ImageVoiceContentView calls isPlaying() on it before playing a recording. */
    public static VideoPalyVoiceActivity compVideoActivity;

    /** Number of recorded sentences, and the upload button (enabled when all are recorded). */
    public TextView mCurrentComplete;
    public View media_submit_tv;
    /** Set by ImageVoiceContentView when a recording is deleted; cleared by the next upload. */
    public boolean mOnceDelete;

    /**
     * Request code of the game upload screen; onActivityResult reads RecordId and sIsCommit only
     * for this code.
     */
    private static final int REQ_UPLOAD = 9528;
    private ImageVoiceContentView mVoiceView;
    private FullScreenVideoView mVideo;
    private ImageButton mMicLevel;
    private TextView mStateTv, mTotalTv;
    private SpeechRecognizer mIat;
    private VideoPlayVoiceAtyPresenter mPresenter;
    /**
     * Sentences in page order: a page position indexes this list, and its VID names the recording
     * and score files. The list stays empty until sentences arrive, and while it is empty submit
     * refuses to go on.
     */
    private List<VideoPlay> mSentences = new ArrayList<>();
    /**
     * Set from KEY_GAME_PLAY2VOICE; it picks where the sentences come from in onCreate and which
     * upload screen submit opens.
     */
    private boolean mIsGame;
    private GetGameLevelListBean.GameLevelListBean mGameLevelListBean;
    /**
     * These are passed on to the level screens in submit; mRecordId starts at 0 and is replaced by
     * the upload result.
     */
    private int mCatId, mLoc, mRecordId;
    /** Page being recorded, -1 when no recording runs. */
    private int mRecPosition = -1;
    /**
     * Audio file of the current or last recording; it is deleted when a session is cancelled or
     * fails, so a file on disk means a kept recording.
     */
    private File mRecFile;
    /**
     * Dictation text gathered across partial results; a new builder is made at every start.
     */
    private StringBuilder mIatText;
    /**
     * End of the current clip in ms, checked by mClipWatcher; it is Integer.MAX_VALUE when the
     * duration text could not be read.
     */
    private int mStopTime;
    /**
     * Main-thread handler that runs the clip watcher; onDestroy removes all its callbacks.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while the user listens and records.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_paly_voice);
        compVideoActivity = this;
        // A new screen starts uncommitted, because the flag is static and would otherwise carry
        // over from an earlier level.
        sIsCommit = false;
        Intent intent = getIntent();
        mIsGame = intent.getBooleanExtra("KEY_GAME_PLAY2VOICE", false);
        mCatId = intent.getIntExtra("KEY_CATEGORY_ID", 0);
        mLoc = intent.getIntExtra("KEY_LOCATION", 0);
        mGameLevelListBean = intent.getParcelableExtra("KEY_GAME_LV_DATA");

        ((TextView) findView(R.id.t_title)).setText(ACache.get(this).getAsString("video_name"));
        findView(R.id.b_back).setOnClickListener(this);
        findView(R.id.voice_play_source).setOnClickListener(this);
        mVideo = findView(R.id.videoview);
        mMicLevel = findView(R.id.voice_mic_level);
        mStateTv = findView(R.id.voice_state_tv);
        mTotalTv = findView(R.id.voice_total_tv);
        mCurrentComplete = findView(R.id.voice_complete_tv);
        media_submit_tv = findView(R.id.media_submit_tv);
        media_submit_tv.setOnClickListener(this);
        mVoiceView = findView(R.id.voice_content_view);
        // The content view calls back into this activity for recording, score display and page
        // changes.
        mVoiceView.setVideoPlayVoiceActivity(this);
        mVoiceView.setIsGame(mIsGame);
        mVoiceView.setScoreViewListener(this);
        mVoiceView.setViewPageSelected(this);

        // One recognizer is made here and reused for every sentence; a failed init only shows a
        // toast.
        mIat = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int code) {
                if (code != ErrorCode.SUCCESS)
                    ToastUtil.showToast(VideoPalyVoiceActivity.this, getString(R.string.voice_rec_failed, code));
            }
        });
        mPresenter = new VideoPlayVoiceAtyPresenter(this);
        // Asks for the microphone when it has not been granted; the screen goes on either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);

        // The video URL comes from the cache filled by the calling screen, as does the title.
        playVideo(ACache.get(this).getAsString("video_url"));
        // Game levels pass their subtitles in the intent, while lessons load the sentence list
        // from the server.
        if (mIsGame) {
            setSentences(fromSrt((ArrayList<SRT>) intent.getSerializableExtra("KEY_STR_LIST")));
        } else {
            loadSentences();
        }
    }

    /** 句子列表 (GetCrsVoiceList) of the video in "video_info"/"video_id". */
    private void loadSentences() {
        HashMap<String, String> params = new HashMap<>();
        // The video id comes from Constants.Extra, not from the intent.
        params.put("QID", String.valueOf(Constants.Extra.getVideoID()));
        showProgress();
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("GetCrsVoiceList", (HashMap) URLUtils.addSign(params),
                new CallBackForRetrofitChild<VideoPlay>("ErrorCode", "Body", "Msg") {
                    @Override
                    protected void onSuccesss(ArrayList<VideoPlay> result) {
                        setSentences(result);
                    }

                    @Override
                    public void cantRequest(int... codes) {
                    }

                    @Override
                    public void onEnd() {
                        hideProgress();
                    }
                });
    }

    /** The game passes the subtitles of the level video; sentence i gets VID i + 1. */
    private static List<VideoPlay> fromSrt(List<SRT> srtList) {
        List<VideoPlay> list = new ArrayList<>();
        // No subtitles give an empty list, and setSentences answers that by closing the screen.
        if (srtList == null) return list;
        for (int i = 0; i < srtList.size(); i++) {
            SRT srt = srtList.get(i);
            VideoPlay vp = new VideoPlay();
            // VIDs count from 1, so each level sentence gets its own .pcm and score file.
            vp.VID = i + 1;
            vp.RecText = srt.getSrt1();
            vp.RecTextTra = srt.getSrt2();
            // Times are divided by 1000 into seconds: 1500 and 3250 give "1.5-3.25", the form that
            // playSource splits on '-'.
            vp.RecDuration = srt.getBeginTime() / 1000.0 + "-" + srt.getEndTime() / 1000.0;
            list.add(vp);
        }
        return list;
    }

    private void setSentences(List<VideoPlay> list) {
        // With no sentences there is nothing to dub, so a toast is shown and the screen closes.
        if (list == null || list.isEmpty()) {
            ToastUtil.showLongToast(this, getString(R.string.voice_no_sentences));
            finish();
            return;
        }
        mSentences = list;
        ((TextView) findView(R.id.voice_count_tv)).setText(" / " + list.size());
        mVoiceView.setImageResources(list, this, 1);
        // Refreshes the recorded count and the upload button for the new list.
        updateComplete();
    }

    private void playVideo(String url) {
        // With no cached URL the video is never given a path.
        if (TextUtils.isEmpty(url)) return;
        // The game caches a full URL, the dubbing lessons a path on the video host.
        mVideo.setVideoPath(url.startsWith("http") ? url : "http://video.learnsite.example" + url);
    }

    /** 播放原音: the clip of this sentence ("start-end" seconds in RecDuration). */
    private void playSource(int position) {
        // Positions past the list are ignored, which also covers a page selected while the list is
        // still empty.
        if (position >= mSentences.size()) return;
        try {
            // With "1.5-3.25" the video seeks to 1500 ms and stops at 3250 ms.
            String[] split = mSentences.get(position).RecDuration.split("-");
            mStopTime = (int) (Double.parseDouble(split[1]) * 1000);
            mVideo.seekTo((int) (Double.parseDouble(split[0]) * 1000));
        } catch (Exception e) {
            mStopTime = Integer.MAX_VALUE;
        }
        mVideo.start();
        // Only one watcher runs at a time, so a new clip replaces the old stop point.
        mHandler.removeCallbacks(mClipWatcher);
        mHandler.postDelayed(mClipWatcher, 200);
    }

    private Runnable mClipWatcher = new Runnable() {
        @Override
        public void run() {
            // The position is polled every 200 ms, so a clip can run up to that much past its end.
            if (mVideo.getCurrentPosition() >= mStopTime) {
                mVideo.pause();
            } else {
                mHandler.postDelayed(this, 200);
            }
        }
    };

    /**
     * Whether the original video was playing. It is paused, so a recording is heard on its own.
     */
    public boolean isPlaying() {
        // The watcher is stopped first so it cannot act on the video later. Callers use this
        // method to pause the source and often ignore its result.
        mHandler.removeCallbacks(mClipWatcher);
        boolean playing = mVideo.isPlaying();
        if (playing) mVideo.pause();
        return playing;
    }

    /** Shows the state of the current page: recording, scoring, recorded or not yet recorded. */
    public void UpdateMicroPhoneBg() {
        int state;
        // Order matters: scoring is checked before recording, because mRecPosition stays set until
        // the result or error arrives.
        if (mVoiceView.mIsComputeRecord) state = R.string.voice_state_scoring;
        else if (mRecPosition != -1) state = R.string.voice_state_recording;
        else if (mVoiceView.mCurrentPageStatusBean.haveRecord) state = R.string.voice_state_recorded;
        else state = R.string.voice_state_idle;
        mStateTv.setText(state);
    }

    private void updateComplete() {
        int done = mVoiceView.getCurrentCompleteCount();
        mCurrentComplete.setText(String.valueOf(done));
        media_submit_tv.setEnabled(done == mSentences.size());
    }

    // 按住录音
    @Override
    public void onstartRec(int position, View view) {
        // A second press during a running session is ignored.
        if (mRecPosition != -1) return;
        // Pauses the source so it is not recorded along with the voice.
        isPlaying();
        int vid = mSentences.get(position).VID;
        mRecFile = Constants.Extra.getFileVideoPcm(vid);
        // Makes sure the folder exists so the recognizer can write the audio file.
        mRecFile.getParentFile().mkdirs();
        // the old score belongs to a recording that was deleted
        Constants.Extra.getFileVideoScore(vid).delete();
        mIatText = new StringBuilder();
        // Tells the recognizer to save its audio at mRecFile.
        VoiceConfig.getInstance().setVoiceParam(mIat, mRecFile.getAbsolutePath());
        int ret = mIat.startListening(mRecognizerListener);
        // On failure the page's button is reset and mRecPosition stays -1, so a finger release
        // does nothing.
        if (ret != ErrorCode.SUCCESS) {
            ToastUtil.showToast(this, getString(R.string.voice_rec_failed, ret));
            mVoiceView.setOnTouchPosition(position);
            mVoiceView.recordBtnActionUpRefresh();
            return;
        }
        // Set only after a successful start; from here on dispatchTouchEvent ends the session when
        // the finger is lifted.
        mRecPosition = position;
        mVoiceView.getMicphoneUIThread().resetCountdownTime();
        mVoiceView.showVoiceDialog(mMicLevel, this);
        UpdateMicroPhoneBg();
    }

    // 松开结束: the result or the error of the session finishes it
    @Override
    public void onEncRec(int position, View view) {
        // Runs once per session. Both the finger release and onEndOfSpeech call this method, and
        // mIsComputeRecord blocks the second call.
        if (mRecPosition == -1 || mVoiceView.mIsComputeRecord) return;
        // Stopping only ends the input; the session is finished in onResult or onError, which both
        // call finishRec.
        mIat.stopListening();
        mVoiceView.mIsComputeRecord = true;
        mVoiceView.getMicphoneUIThread().resetCountdownTime();
        mVoiceView.dialogDismiss(mMicLevel);
        UpdateMicroPhoneBg();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is passed on first, so the button handles its own up event before the
        // recording stops.
        boolean handled = super.dispatchTouchEvent(ev);
        // The record button only reports the press; lifting the finger ends the recording.
        int action = ev.getAction();
        // Lifting the finger anywhere on the screen ends the recording, not only on the button.
        if (mRecPosition != -1 && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
            onEncRec(mRecPosition, null);
        return handled;
    }

    private void finishRec() {
        // The position is kept before the reset so the right page gets refreshed.
        int position = mRecPosition;
        mRecPosition = -1;
        mVoiceView.mIsComputeRecord = false;
        mVoiceView.dialogDismiss(mMicLevel);
        // A page counts as recorded only when its audio file still exists; cancel and error delete
        // the file before calling this method.
        mVoiceView.mCurrentPageStatusBean.haveRecord = mRecFile != null && mRecFile.exists();
        mVoiceView.setOnTouchPosition(position);
        mVoiceView.recordBtnActionUpRefresh();
        updateComplete();
        UpdateMicroPhoneBg();
    }

    private void cancelRec() {
        if (mRecPosition == -1) return;
        // Drops the session and its audio, then resets the page through finishRec.
        mIat.cancel();
        mRecFile.delete();
        finishRec();
    }

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Drives the microphone level image of the recording dialog.
            mVoiceView.setDialogImage(mMicLevel, volume);
        }

        @Override
        public void onBeginOfSpeech() {
            UpdateMicroPhoneBg();
        }

        @Override
        public void onEndOfSpeech() {
            // When the recognizer hears the speech end, the recording stops the same way as when
            // the finger is lifted.
            onEncRec(mRecPosition, null);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Partial results are appended, and scoring waits for the last one.
            mIatText.append(JsonParser.parseIatResult(results.getResultString()));
            // A last result that arrives after the session was cancelled is discarded.
            if (!isLast || mRecPosition == -1) return;
            VideoPlay vp = mSentences.get(mRecPosition);
            SpannableStringBuilder style = new SpannableStringBuilder(vp.RecText);
            // Colours the sentence into style and returns its percent score.
            int score = scoreWords(vp.RecText, mIatText.toString(), style);
            HashMap<String, Object> item = new HashMap<>();
            item.put("id", vp.VID);
            item.put("item", style);
            // The page with this id shows the coloured sentence.
            mVoiceView.setItemIdTvColor(item);
            File scoreFile = Constants.Extra.getFileVideoScore(vp.VID);
            // The score goes to this VID's score file, which onshow reads.
            FileUtil.writeToXml(VideoPalyVoiceActivity.this, String.valueOf(score), scoreFile.getParent(), scoreFile.getName());
            finishRec();
        }

        @Override
        public void onError(SpeechError error) {
            // nothing usable was heard: the recording is dropped
            ToastUtil.showToast(VideoPalyVoiceActivity.this, error.getPlainDescription(true));
            if (mRecFile != null) mRecFile.delete();
            finishRec();
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 按单词着色: colours each word of source green when it was spoken (in order) and red when not,
     * and returns the share of spoken words in percent.
     */
    public static int scoreWords(String source, String spoken, SpannableStringBuilder style) {
        // Punctuation becomes a space on both sides, so "don't" is split into two words in the
        // source and in the speech alike.
        String[] words = source.replaceAll("\\p{Punct}", " ").trim().split("\\s+");
        String[] said = spoken.replaceAll("\\p{Punct}", " ").trim().split("\\s+");
        int right = 0, next = 0, from = 0;
        for (String word : words) {
            boolean ok = false;
            for (int k = next; k < said.length && !ok; k++) {
                if (word.equalsIgnoreCase(said[k])) {
                    ok = true;
                    next = k + 1;
                }
            }
            if (ok) right++;
            // from moves past each coloured word, so a repeated word colours its next occurrence;
            // a short word can still be found inside a longer one.
            int index = source.indexOf(word, from);
            if (index >= 0 && word.length() > 0) {
                style.setSpan(new ForegroundColorSpan(ok ? Color.parseColor("#2AD6A6") : Color.RED),
                        index, index + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = index + word.length();
            }
        }
        return words.length == 0 ? 0 : Math.round(right * 100f / words.length);
    }

    @Override
    public void onshow(int vid) {
        // The score text view belongs to the page view and may not exist yet.
        if (mVoiceView.mTv_scores_num == null) return;
        // Shows the percent that onResult stored for this VID.
        String score = FileUtil.readFile(Constants.Extra.getFileVideoScore(vid).getAbsolutePath()).trim();
        mVoiceView.mTv_scores_num.setText(getString(R.string.voice_score, score));
        mVoiceView.mTv_scores_num.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGone() {
        if (mVoiceView.mTv_scores_num != null) mVoiceView.mTv_scores_num.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        // Turning the page drops any running recording, then plays the clip of the new sentence.
        cancelRec();
        playSource(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_back:
                onBackPressed();
                break;
            case R.id.voice_play_source:
                playSource(mVoiceView.getCurrentPageIndex());
                break;
            case R.id.media_submit_tv:
                submit();
                break;
        }
    }

    /** 上传: every sentence needs a recording. */
    private void submit() {
        // Repeats the rule of the upload button for any click that still gets through.
        if (mSentences.isEmpty() || mVoiceView.getCurrentCompleteCount() != mSentences.size()) {
            ToastUtil.showLongToast(this, getString(R.string.voice_not_finished));
            return;
        }
        isPlaying();
        if (!mIsGame) {
            // The lesson upload needs no result; only the game waits for one.
            startActivity(new Intent(this, UpLoadAudioActivity.class));
            return;
        }
        Intent intent = new Intent(this, BUploadAudioAty.class);
        intent.putExtra("mGameLevelListBean", mGameLevelListBean);
        intent.putExtra("RecordId", mRecordId);
        // passed on to ListeningActivity, the next step of the level
        intent.putExtra("KEY_STR_LIST", getIntent().getSerializableExtra("KEY_STR_LIST"));
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_CATEGORY_ID", mCatId);
        bundle.putInt("KEY_LOCATION", mLoc);
        intent.putExtra("bundle", bundle);
        // The result comes back in onActivityResult under REQ_UPLOAD.
        startActivityForResult(intent, REQ_UPLOAD);
        MobclickAgent.onEvent(this, "game_spoken_submit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_UPLOAD && resultCode == RESULT_OK && data != null) {
            // Keeps the earlier id when the result has none.
            mRecordId = data.getIntExtra("RecordId", mRecordId);
        }
        // Checks the static flag rather than resultCode, because the upload screen sets the flag
        // directly.
        if (requestCode == REQ_UPLOAD && sIsCommit) onCommitted();
    }

    /** The level's voice step is done: the score is shown and BPlayAty gets breakOr 1. */
    private void onCommitted() {
        // The upload now matches the recordings, so leaving the screen no longer warns.
        mOnceDelete = false;
        mTotalTv.setText(getString(R.string.voice_total_score, sDefen));
        mTotalTv.setVisibility(View.VISIBLE);
        // The calling level screen reads breakOr when this screen finishes.
        setResult(RESULT_OK, new Intent().putExtra("breakOr", 1));
    }

    /** Result of VideoPlayVoiceAtyPresenter.postGameSumbitMyVoice. */
    public void onGameSumbitMyVoiceSucceed(GameSumbitMyVoiceBean bean) {
        // Sets the same state that the upload screen sets, then finishes the same way as
        // onActivityResult.
        sIsCommit = true;
        sDefen = bean.getTotalScore();
        mRecordId = bean.getRecordId();
        if (!TextUtils.isEmpty(bean.getResultDescription()))
            ToastUtil.showLongToast(this, bean.getResultDescription());
        onCommitted();
    }

    /** Result of VideoPlayVoiceAtyPresenter.loadData (GameGetVoice): the A-beans it cost. */
    @Override
    public void onLoadDataSucceed(GameGetVoiceBean bean) {
        if (bean != null && bean.getACCount() > 0)
            ToastUtil.showToast(this, getString(R.string.voice_cost, bean.getACCount()));
    }

    @Override
    public void showProgress() {
        DialogUtil.showProgressDialog(this, true);
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoadDataError(int code, Throwable error) {
        ToastUtil.showToast(this, getString(R.string.net_exception));
    }

    @Override
    public void onLoadDataFailed(int code, String errorMessage) {
        ToastUtil.showToast(this, errorMessage);
    }

    @Override
    public void onBackPressed() {
        // Warns only when recordings were deleted after an upload was completed.
        if (sIsCommit && mOnceDelete)
            ToastUtil.showLongToast(this, getString(R.string.voice_changed_after_upload));
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("VideoPlayVoice");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen drops an unfinished recording and pauses the video.
        cancelRec();
        isPlaying();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VideoPlayVoice");
    }

    @Override
    protected void onDestroy() {
        // Removes the clip watcher so it cannot touch the stopped video.
        mHandler.removeCallbacksAndMessages(null);
        mVoiceView.getMicphoneUIThread().stopUpdateMicphoneUI();
        mVoiceView.stopPopWindow();
        mIat.destroy();
        mVideo.stopPlayback();
        mPresenter.detachView();
        // Cleared only while it still points here, so a newer screen opened in the meantime keeps
        // its reference.
        if (compVideoActivity == this) compVideoActivity = null;
        super.onDestroy();
    }
}
