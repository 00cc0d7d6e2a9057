/*
 * Runs a timed fill-in-the-lyrics quiz over a playing video. It reads a QID and DID from the
 * intent, starts a practice session, and fetches game data from the server. It then downloads the
 * subtitle file and builds the word table and list adapter, after which initSucceed starts
 * playback and creates the helpers. SubtitleHelper polls the video position on a background thread
 * and pauses play once the video passes the sentence holding the pending word; AnswerHelper fills
 * four option buttons from the question list. ScoreHelper runs a countdown thread and keeps the
 * counts and the score, while ComplexLogic saves and restores timer and video state around the
 * guide and the pause dialog. The game ends when the countdown drops below zero (game-over dialog)
 * or when the video completes after the last question (done dialog), and submit passes the results
 * to the result screen.
 */
package com.syvotix.apps.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvotix.apps.adapter.LyricsGameRvAdapter;
import com.syvotix.apps.adapter.VideoAllCallBackAdapter;
import com.syvotix.apps.bean.lyrics.BeginPracticeBean;
import com.syvotix.apps.bean.lyrics.GameDataBean;
import com.syvotix.apps.bean.lyrics.SuperSrtBean;
import com.syvotix.apps.helper.WordInfoHelper;
import com.syvotix.apps.helper.WordInfoUtil;
import com.syvotix.apps.srt.SRT;
import com.syvotix.apps.srt.SubtitleTool;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.apps.view.lyrics.LEDTextView;
import com.syvotix.apps.view.lyrics.LyricsGameGSYVideoPlayer;
import com.syvotix.apps.view.lyrics.LyricsSmoothScrollLayoutManager;
import com.syvotix.apps.view.lyrics.game.AnswerView;
import com.syvotix.learnadulteninhand.R;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.jaeger.library.StatusBarUtil;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Also acts as the click listener for the full-screen view, the help icon and the two sentence
 * buttons; the answer buttons get their own listener in AnswerHelper.
 */
public class LyricsTrainGameActivity extends LyricsTrainBaseActivity implements View.OnClickListener {

    private static final String TAG = "LyricsTrainGameActivity";
    /**
     * Intent extra keys written by startActivity and read back in initData; DID is read again in
     * submit.
     */
    public static final String QID = "qId";
    public static final String DID = "dId";

    private RecyclerView mRv;
    private AnswerView mBtnAnswerA;
    private AnswerView mBtnAnswerB;
    private AnswerView mBtnAnswerC;
    private AnswerView mBtnAnswerD;
    private LEDTextView mTvLED;
    private TextView mTvGaps;          // 0/5 已做答题
    private TextView mTvGreenCorrect;  // 2 答对
    private TextView mTvRedIncorrectness;// 3 答错
    private ProgressBar mProgressBarScore;
    private ImageView mIvGuide;
    private ImageView mIvLastSentence; // 上一句
    private ImageView mIvNextSentence; // 下一句
    private LyricsGameGSYVideoPlayer mVideoPlayer;

    /**
     * Set to true only at the end of initSucceed. Until then the pause dialog, the help guide and
     * the back-button override stay inactive.
     */
    private boolean networkSucceed = false;
    /**
     * Filled by getGameData and read later by downSRT, initSucceed and submit, so it must be set
     * before the subtitle download finishes.
     */
    private GameDataBean mGameDataBean;
    private WordInfoHelper wordInfoHelper;
    /**
     * The helpers are null until the first successful load, and initSucceed recreates them on
     * every reload.
     */
    private SubtitleHelper subtitleHelper;
    private AnswerHelper answerHelper;
    private ScoreHelper scoreHelper;
    private ComplexLogic complexLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_lyrics_train_game);

        // init only finds views and wires listeners once; load starts the data chain and is called
        // again by the dialogs to restart the game.
        init();
        load();
    }

    private void init() {

        mVideoPlayer = findViewById(R.id.videoPlayer);
        // Posted so it runs after the first layout pass; the height is 9/16 of the screen width,
        // e.g. 1080 px wide gives 1080 * 9 / 16 = 607 px in integer math.
        mVideoPlayer.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16;
                mVideoPlayer.setLayoutParams(layoutParams);
            }
        });
        mVideoPlayer.getFullView().setOnClickListener(LyricsTrainGameActivity.this);
        // Completion only opens the done dialog when every question has been consumed; otherwise
        // the end of the video does nothing here.
        mVideoPlayer.setVideoAllCallBack(new VideoAllCallBackAdapter() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                // 游戏结束
                if (answerHelper.answerOver) {
                    gameDoneDialog();
                }
            }
        });
        mRv = findViewById(R.id.rv);
        mRv.setLayoutManager(new LyricsSmoothScrollLayoutManager(LyricsTrainGameActivity.this));
        // 确定字体行高 Padding
        mRv.post(new Runnable() {
            @Override
            public void run() {
                // Worked example: with a list height of 1000 px and a three-line sentence height
                // of 447 px, the spare space is 553 px, so the top padding is 276 px and the
                // bottom padding is 276 + 447 = 723 px.
                int screenHeight = ScreenUtils.getScreenHeight();
                int actionBarHeight = ConvertUtils.dp2px(54);
                int videoHeight = ScreenUtils.getScreenWidth() * 9 / 16;
                int recyclerViewHeight = screenHeight - actionBarHeight - videoHeight;
                int sentenceHeight = ConvertUtils.dp2px(149); // 3行字的高度
                int yushu = recyclerViewHeight - sentenceHeight;
                mRv.setPadding(0, yushu / 2, 0, yushu / 2 + sentenceHeight);
            }
        });
        mBtnAnswerA = findViewById(R.id.btn_answer_A);
        mBtnAnswerB = findViewById(R.id.btn_answer_B);
        mBtnAnswerC = findViewById(R.id.btn_answer_C);
        mBtnAnswerD = findViewById(R.id.btn_answer_D);
        mTvLED = findViewById(R.id.tv_score_led);
        mTvGaps = findViewById(R.id.tv_gaps);
        mTvGreenCorrect = findViewById(R.id.tv_green_correct);
        mTvRedIncorrectness = findViewById(R.id.tv_red_incorrectness);
        mProgressBarScore = findViewById(R.id.progressBar_score);
        mIvGuide = findViewById(R.id.iv_query);
        mIvGuide.setOnClickListener(LyricsTrainGameActivity.this);
        mIvLastSentence = findViewById(R.id.iv_last_sentence);
        mIvLastSentence.setOnClickListener(LyricsTrainGameActivity.this);
        mIvNextSentence = findViewById(R.id.iv_next_sentence);
        mIvNextSentence.setOnClickListener(LyricsTrainGameActivity.this);
    }

    private void load() {
        // The sentence buttons start hidden and unclickable; they are shown only when play pauses
        // for an answer or the guide opens.
        showActionPad(false);
        initData();
    }

    // 数据初始化流程 $关联方法
    private void initData() {
        String qId = getIntent().getStringExtra(QID);
        String dId = getIntent().getStringExtra(DID);
        // Only dId is checked; qId may be null and is passed on as is.
        if (TextUtils.isEmpty(dId)) {
            toast("获取资源失败，请重试");
            return;
        }
        // Both requests start at once and finish independently; spId keeps its default 0 if the
        // practice-start request fails, since its failure callbacks do nothing.
        beginTrain(qId, dId);
        getGameData(dId);
    }

    /**
     * Practice session number returned by the server and passed to the result screen in submit.
     */
    int spId;

    // 开始训练，返回训练编号 $关联方法
    private void beginTrain(String qId, final String dId) {
        Map<String, String> params = new HashMap<>();
        // The parameters are appended to the base URL by UrlUtil.map2UrlString.
        params.put("Action", "LYCT_V1_BeginPractice");
        params.put("QID", qId);
        params.put("DID", dId);
        params.put("AppUID", String.valueOf(Constants.Extra.getUId()));
        String url = "https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY"
                + UrlUtil.map2UrlString(params);
        HttpUtil.get(url, new CallbackForasynchttp<BeginPracticeBean>() {
            @Override
            protected void onSucceed(BeginPracticeBean data) {
                spId = data.SPID;
            }

            @Override
            protected void onFailur() {

            }

            @Override
            protected void onNullData() {

            }
        });
    }

    // 此处请求游戏数据 $关联方法
    private void getGameData(final String dId) {
        Map<String, String> params = new HashMap<>();
        params.put("Action", "LYCT_V1_GetPracticeInfo");
        params.put("DID", dId);
        String url = "https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY"
                + UrlUtil.map2UrlString(params);
        HttpUtil.get(url, new CallbackForasynchttp<GameDataBean>() {
            @Override
            protected void onSucceed(GameDataBean data) {
                mGameDataBean = data;
                // Chains straight to the subtitle download, using the game data's subtitle URL;
                // the game data must be stored first because downSRT reads it.
                downSRT(dId, data.QuestionSrt_Url);
            }

            @Override
            protected void onFailur() {
                toast("网络异常，请重试");
            }

            @Override
            protected void onNullData() {
                toast("服务器数据异常，请联系客服或稍后重试");
            }
        });
    }

    //  此处请求srt文件   $关联方法
    private void downSRT(String dId, String url) {
        // The cache file is named after dId, so repeated loads of the same item overwrite the same
        // file.
        File file = new File(getExternalCacheDir(), dId + "_fill.txt");
        HttpUtil.get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                ArrayList<SRT> srtList = SubtitleTool.parseSrt(file.getAbsolutePath());
                // A parse failure stops here; initSucceed never runs and networkSucceed stays
                // false.
                if (srtList == null) {
                    Toast.makeText(LyricsTrainGameActivity.this, "歌词下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 下载完歌词后，手动+0.5秒
                for (int i = 0; i < srtList.size(); i++) {
                    SRT srt = srtList.get(i);
                    srt.setBeginTime(srt.getBeginTime() + 500);
                }
                // 数据整理刷新
                wordInfoHelper = new WordInfoHelper();
                // 获取最大句子列数，根据句子列数创建表格 存储空间
                int maxSrtLength = 0;
                // The table is as wide as the longest line, e.g. three lines of 4, 7 and 5 words
                // give a 3 × 7 table.
                for (int i = 0; i < srtList.size(); i++) {
                    maxSrtLength = Math.max(WordInfoUtil.CompatWordCount(srtList.get(i).getSrt1()), maxSrtLength);
                }
                // 创建填词表格
                wordInfoHelper.createTable(srtList.size(), maxSrtLength);
                // 创建填词基础信息
                wordInfoHelper.setBasicInfo(srtList);
                // 根据入库答题数据，完善数据
                wordInfoHelper.perfectWord(mGameDataBean);
                // The adapter must be set on the list before initSucceed, because ComplexLogic's
                // constructor and SubtitleThread both read it back through mRv.getAdapter().
                LyricsGameRvAdapter adapter = new LyricsGameRvAdapter(LyricsTrainGameActivity.this, srtList, wordInfoHelper);
                wordInfoHelper.bindAdapter(adapter);
                mRv.setAdapter(adapter);
                initSucceed();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                toast("网络异常，请重试");
            }

        });
    }

    // 数据准备完成流程 $关联方法
    private void initSucceed() {
        // 重新加载时，先结束旧线程
        if (subtitleHelper != null)
            subtitleHelper.subtitleThread.setFinish();
        // Both thread loops run until setFinish; without this, a reload would leave the old
        // threads polling and counting down next to the new ones.
        if (scoreHelper != null)
            scoreHelper.progressThread.setFinish();
        // 视频播放
        mVideoPlayer.setUp(mGameDataBean.Video_Url, true, null);
        // Playback starts before the helpers exist, so the first subtitle poll happens only after
        // SubtitleHelper is created below.
        mVideoPlayer.startPlayLogic();

        // 答案与分数
        answerHelper = new AnswerHelper(mGameDataBean);
        // ScoreHelper is created before SubtitleHelper because the subtitle thread can call
        // progressCountdown as soon as it starts. Its countdown thread starts paused with a full
        // bar.
        scoreHelper = new ScoreHelper(mGameDataBean);

        // 字幕处理
        subtitleHelper = new SubtitleHelper();

        // 复杂逻辑
        complexLogic = new ComplexLogic();

        // Posted to the UI thread so the help icon appears only once the game is ready.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIvGuide.setVisibility(View.VISIBLE);
            }
        });

        networkSucceed = true;
    }


    @Override
    public void onClick(View v) {
        // Holds the analytics event parameter; only the two sentence buttons fill it.
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.view_click:
                if (!networkSucceed) {
                    return;
                }
                gamePauseDialog();
                break;
            case R.id.iv_query:
                if (!networkSucceed) {
                    return;
                }
                MobclickAgent.onEvent(this, "LyricsTrain_Game_click_help");
                showGuide();
                break;
            case R.id.iv_last_sentence:
                map.put("跳过or回放", "回放");
                MobclickAgent.onEventValue(this, "LyricsTrain_Game_click_operate", map, -1);
                // Replay: the timer stops, the pad hides and the reread flag clears, then the
                // video seeks back to the start of the sentence before the current subtitle
                // position.
                scoreHelper.progressCountdown(false);
                showActionPad(false);
                setRereadThisLine(false);
                subtitleHelper.lastPositionVideo();
                break;
            // Skip counts as a wrong, answered question without changing the score. errorCount is
            // reset so earlier wrong taps carry no penalty into the next question. The word is
            // marked wrong, the focus moves on, and the previous sentence is replayed.
            case R.id.iv_next_sentence:
                map.put("跳过or回放", "跳过");
                MobclickAgent.onEventValue(this, "LyricsTrain_Game_click_operate", map, 1);
                scoreHelper.progressCountdown(false);
                setRereadThisLine(false);
                showActionPad(false);
                scoreHelper.incorrectCount++;
                scoreHelper.alreadyQuestion++;
                scoreHelper.errorCount = 0;
                scoreHelper.updateAll();
                answerHelper.loadingAnswer();
                wordInfoHelper.answerError();
                wordInfoHelper.moveWordFocus();
                subtitleHelper.lastPositionVideo();
                break;
        }
    }

    // 倒退，并进行答题后，需重置状态
    private boolean rereadThisLine = false;

    private void setRereadThisLine(boolean rereadThisLine) {
        this.rereadThisLine = rereadThisLine;
    }

    /**
     * Read by guideCommandProgress when the guide opens.
     */
    boolean actionPadIsShow;

    private void showActionPad(boolean show) {
        // 点击区域, 防止误点击
        mIvLastSentence.setClickable(show);
        mIvNextSentence.setClickable(show);
        this.actionPadIsShow = show;
        // 滑动显示或隐藏
        if (show) {
            mIvLastSentence.animate().translationX(0);
            mIvNextSentence.animate().translationX(0);
        } else {
            // Hidden means moved 48 dp outward, left button to the left and right button to the
            // right.
            mIvLastSentence.animate().translationX(-ConvertUtils.dp2px(48));
            mIvNextSentence.animate().translationX(ConvertUtils.dp2px(48));
        }
    }

    private void showGuide() {
        // alwaysShow makes the six-page guide appear on every help tap; the listener pauses and
        // restores the timer and video around it.
        NewbieGuide.with(this)
                .setLabel("LyricsTrainGameActivity")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .addHighLight(mBtnAnswerA, HighLight.Shape.RECTANGLE)
                                .addHighLight(mBtnAnswerB, HighLight.Shape.RECTANGLE)
                                .addHighLight(mBtnAnswerC, HighLight.Shape.RECTANGLE)
                                .addHighLight(mBtnAnswerD, HighLight.Shape.RECTANGLE)
                                .setLayoutRes(R.layout.lyrics_guide_game_1)
                ).addGuidePage(
                GuidePage.newInstance()
                        .addHighLight(findViewById(R.id.guide_gaps), HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.lyrics_guide_game_2)
        ).addGuidePage(
                GuidePage.newInstance()
                        .addHighLight(mProgressBarScore, HighLight.Shape.RECTANGLE, 10)
                        .setLayoutRes(R.layout.lyrics_guide_game_3)
        ).addGuidePage(
                GuidePage.newInstance()
                        .addHighLight(mIvLastSentence, HighLight.Shape.OVAL)
                        .setLayoutRes(R.layout.lyrics_guide_game_4)
        ).addGuidePage(
                GuidePage.newInstance()
                        .addHighLight(mIvNextSentence, HighLight.Shape.OVAL)
                        .setLayoutRes(R.layout.lyrics_guide_game_5)
        ).addGuidePage(
                GuidePage.newInstance()
                        .addHighLight(findViewById(R.id.guide_score), HighLight.Shape.RECTANGLE)
                        .setLayoutRes(R.layout.lyrics_guide_game_6)
        ).setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onShowed(Controller controller) {
                // The sentence buttons are shown while the guide runs so the pages that highlight
                // them have something to point at.
                showActionPad(true);
                complexLogic.guideCommandProgress(true);
            }

            @Override
            public void onRemoved(Controller controller) {
                showActionPad(false);
                complexLogic.guideCommandProgress(false);
            }
        }).show();
    }

    // 游戏暂停弹窗
    private void gamePauseDialog() {
        // Command 1 saves the timer and video state and pauses both before the dialog appears.
        complexLogic.dialogCommandProgress(1);
        final Dialog dialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                switch (view.getId()) {
                    case R.id.tv_resume:
                        map.put("GamePause弹窗", "恢复练习");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", map, 0);
                        dialog.cancel();
                        // Restores the saved timer flag and resumes the video if it was playing;
                        // the extra resume below also starts it if it was stopped, unless the game
                        // is waiting on an answer.
                        complexLogic.dialogCommandProgress(2);
                        if (!rereadThisLine)
                            GSYVideoManager.onResume();
                        break;
                    case R.id.tv_anew:
                        map.put("GamePause弹窗", "再试一次");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", map, 1);
                        // The video is paused before load restarts the whole chain; initSucceed
                        // later stops the old threads.
                        onPause();   // 模拟封闭此界面
                        load();
                        dialog.cancel();
                        break;
                    case R.id.tv_exit:
                        map.put("GamePause弹窗", "退出练习");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gamePause", map, -1);
                        // Leaving from the pause dialog does not call submit, so no result screen
                        // opens.
                        finish();   // 退出战斗
                        break;
                }
            }
        };
        View view = LayoutInflater.from(this).inflate(R.layout.lyrics_dialog_pause, null);
        view.findViewById(R.id.tv_resume).setOnClickListener(click);
        view.findViewById(R.id.tv_anew).setOnClickListener(click);
        view.findViewById(R.id.tv_exit).setOnClickListener(click);

        dialog.setContentView(view);
        // Not cancelable, so only the three buttons close it and the saved state is always
        // handled.
        dialog.setCancelable(false);
        showBottomDialog(dialog);
    }

    // 游戏结束弹窗
    private void gameOverDialog() {
        // Reached from the countdown thread once progress falls below zero, after the timer has
        // already been paused.
        GSYVideoManager.onPause();
        final Dialog dialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                switch (view.getId()) {
                    case R.id.tv_again:
                        map.put("GameOver弹窗", "再试一次");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gameOver", map, 1);
                        dialog.cancel();
                        load();
                        break;
                    case R.id.tv_exit:
                        map.put("GameOver弹窗", "退出练习");
                        MobclickAgent.onEventValue(LyricsTrainGameActivity.this, "LyricsTrain_Game_click_gameOver", map, -1);
                        // submit starts the result screen and finishes this activity.
                        submit();         // 退出战斗
                        finish();
                        break;
                }
            }
        };
        View view = LayoutInflater.from(this).inflate(R.layout.lyrics_dialog_game_over, null);
        view.findViewById(R.id.tv_again).setOnClickListener(click);
        view.findViewById(R.id.tv_exit).setOnClickListener(click);

        dialog.setContentView(view);
        showBottomDialog(dialog);
    }

    // 游戏通关弹窗
    private void gameDoneDialog() {
        final Dialog dialog = new Dialog(this, R.style.lyrics_game_bottom_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.lyrics_game_dialog_done, null);
        // Tapping only closes the dialog early; the delayed task below still submits.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        showBottomDialog(dialog);

        // mHandler is inherited; after 2000 ms the dialog closes and the results go to the result
        // screen.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.cancel();
                submit();
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        // The video manager is shared, so it is paused explicitly whenever the activity leaves the
        // foreground.
        GSYVideoManager.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // 销毁时，回收线程
        if (subtitleHelper != null)
            subtitleHelper.subtitleThread.setFinish();
        // Stops both polling loops so they do not keep running after the activity is gone.
        if (scoreHelper != null)
            scoreHelper.progressThread.setFinish();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        focusStatus(hasFocus);
    }

    /**
     * Keeps two separate sets of saved flags, one for the guide and one for the pause dialog, so
     * the saves for the two never overwrite each other.
     */
    private class ComplexLogic {
        // 填词动画
        AnswerView answerCorrectView;
        TextView animateTextView;
        RelativeLayout relativeLayout;
        // StatusBar Progress对话框Video全部播放
        boolean progressMarkDialog;
        boolean videoPlayerMarkDialog;
        private boolean progressMark;
        private boolean isPlaying;

        public ComplexLogic() {
            initAnswerCorrect();
        }

        /**
         * On show it records whether the timer and video were running and pauses both. On removal
         * it restores only what was running and brings the sentence buttons back.
         */
        private void guideCommandProgress(boolean command) {
            // LEDTextView Progress
            if (command) {
                progressMark = scoreHelper.progressThread.isPause;
                if (!scoreHelper.progressThread.isPause) {
                    scoreHelper.progressCountdown(false);
                }
            } else {
                // The pause flag is written directly instead of through setPause, so restoring it
                // does not post the progress-bar visibility change.
                scoreHelper.progressThread.isPause = progressMark;
            }
            // VideoPlayer
            if (command) {
                isPlaying = GSYVideoManager.instance().getMediaPlayer().isPlaying();
                GSYVideoManager.onPause();
            } else {
                if (isPlaying) {
                    GSYVideoManager.onResume();
                }
            }
            // ActionPad
            if (command) {
                boolean actionPadIsShow = LyricsTrainGameActivity.this.actionPadIsShow;
            } else {
                showActionPad(true);
            }
        }

        private void initAnswerCorrect() {
            // A single floating TextView in this layout shows a correct word flying from the
            // tapped button to its slot in the lyrics.
            relativeLayout = findViewById(R.id.complexLogic_AnswerCorrect);

            TextView stringTextView = mBtnAnswerA.getTextView();
            animateTextView = new TextView(LyricsTrainGameActivity.this);
            animateTextView.setEnabled(false);
            animateTextView.setTextSize(24);
            // Copies the answer buttons' text colours so the flying word matches them.
            animateTextView.setTextColor(stringTextView.getTextColors());
            setAnimateEndStatus();
            relativeLayout.addView(animateTextView);

            LyricsGameRvAdapter adapter = ((LyricsGameRvAdapter) (mRv.getAdapter()));
            // The adapter helper reports the target coordinates and the word through this
            // callback.
            adapter.helper.setFocusCancelListener(new LyricsGameRvAdapter.Helper.FocusCancelListener() {
                @Override
                public void viewAbsoluteXY(int x, int y, CharSequence word) {
                    // No animation until a correct answer has saved the source button.
                    if (answerCorrectView == null) return;
                    // The start point adds the inner text view's offset to the button's own offset
                    // in its parent.
                    int left = answerCorrectView.getLeft() + answerCorrectView.getTextView().getLeft();
                    int top = answerCorrectView.getTop() + answerCorrectView.getTextView().getTop();
                    animateTextView.setX(left);
                    animateTextView.setY(top);
                    animateTextView.setText(word);
                    animateTextView.setAlpha(1);
                    // The word moves to the reported point over 200 ms, speeding up and fading to
                    // 0.2 alpha, then is hidden again when the animation ends.
                    animateTextView.animate()
                            .x(x).y(y)
                            .alpha(0.2f)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    setAnimateEndStatus();
                                }
                            })
                            .start();
                }
            });
        }

        private void setAnimateEndStatus() {
            // Resets the view to blank spaces at zero alpha between animations.
            animateTextView.setText("        ");
            animateTextView.setAlpha(0);
        }

        private void saveAnswerCorrectView(AnswerView answerView) {
            this.answerCorrectView = answerView;
        }

        /**
         * 操作弹窗计时器 $关联方法
         */
        private void dialogCommandProgress(int command) {
            // Command 1 saves and pauses, command 2 restores; any other value does nothing.
            switch (command) {
                case 1:
                    progressMarkDialog = scoreHelper.progressThread.isPause;
                    scoreHelper.progressCountdown(false);
                    videoPlayerMarkDialog = GSYVideoManager.instance().getMediaPlayer().isPlaying();
                    GSYVideoManager.onPause();
                    break;
                case 2:
                    scoreHelper.progressThread.isPause = progressMarkDialog;
                    if (videoPlayerMarkDialog) {
                        GSYVideoManager.onResume();
                    }
                    break;
            }
        }
    }

    // 处理虚拟键盘 $关联方法
    private class AnswerHelper implements View.OnClickListener {
        String currentAnswerText;
        private boolean answerOver = false;
        List<GameDataBean.SubListBean> answerList;
        /**
         * Starts at -1 so the first loadingAnswer call shows question 0.
         */
        int currentAnswerIndex = -1;

        AnswerHelper(GameDataBean gameDataBean) {
            answerList = gameDataBean.SubList;
            init();
        }

        private void init() {
            mBtnAnswerA.setOnClickListener(AnswerHelper.this);
            mBtnAnswerB.setOnClickListener(AnswerHelper.this);
            mBtnAnswerC.setOnClickListener(AnswerHelper.this);
            mBtnAnswerD.setOnClickListener(AnswerHelper.this);
            loadingAnswer();
        }

        // 加载答题
        private void loadingAnswer() {
            // With five questions the indices run from 0 to 4; the sixth call reaches 5, sets
            // answerOver and hides all four buttons. An empty list hides them at once.
            currentAnswerIndex++;
            if (currentAnswerIndex >= answerList.size()) {
                answerOver = true;
                mBtnAnswerA.setVisibility(View.GONE);
                mBtnAnswerB.setVisibility(View.GONE);
                mBtnAnswerC.setVisibility(View.GONE);
                mBtnAnswerD.setVisibility(View.GONE);
                return;
            }
            GameDataBean.SubListBean answer = answerList.get(currentAnswerIndex);
            // Kept as text so taps are matched by string, not by button position.
            currentAnswerText = answer.RightOptionStr;
            mBtnAnswerA.setText(answer.Aoption);
            mBtnAnswerB.setText(answer.Boption);
            mBtnAnswerC.setText(answer.Coption);
            mBtnAnswerD.setText(answer.Doption);
            setButtonBackground();
        }

        private void setButtonBackground() {
            // The matching button gets the correct selector and the rest get the error one. A and
            // C use left-side drawables, B and D right-side ones. Any duplicate of the right text
            // is also marked correct.
            if (TextUtils.equals(currentAnswerText, mBtnAnswerA.getText()))
                mBtnAnswerA.setBackgroundResource(R.drawable.lyrics_game_left_selector_correct);
            else
                mBtnAnswerA.setBackgroundResource(R.drawable.lyrics_game_left_selector_error);
            if (TextUtils.equals(currentAnswerText, mBtnAnswerC.getText()))
                mBtnAnswerC.setBackgroundResource(R.drawable.lyrics_game_left_selector_correct);
            else
                mBtnAnswerC.setBackgroundResource(R.drawable.lyrics_game_left_selector_error);
            if (TextUtils.equals(currentAnswerText, mBtnAnswerB.getText()))
                mBtnAnswerB.setBackgroundResource(R.drawable.lyrics_game_right_selector_correct);
            else
                mBtnAnswerB.setBackgroundResource(R.drawable.lyrics_game_right_selector_error);
            if (TextUtils.equals(currentAnswerText, mBtnAnswerD.getText()))
                mBtnAnswerD.setBackgroundResource(R.drawable.lyrics_game_right_selector_correct);
            else
                mBtnAnswerD.setBackgroundResource(R.drawable.lyrics_game_right_selector_error);
        }


        // 正确答案
        private void correct() {
            // The order matters: the timer stops, the word is marked correct and the focus moves
            // on, and only then are the next options loaded and the score added.
            scoreHelper.progressCountdown(false);
            wordInfoHelper.answerCorrect();
            wordInfoHelper.moveWordFocus();
            loadingAnswer();
            scoreHelper.addCorrectCount();
            // When play was held for this answer, the previous sentence is replayed and the flag
            // cleared.
            if (rereadThisLine) {
                subtitleHelper.lastPositionVideo();
                setRereadThisLine(false);
            }
        }

        // 错误答案
        private void inCorrect() {
            // A wrong tap only counts; its score penalty is applied when the question is finally
            // answered correctly.
            scoreHelper.addIncorrectCount();
        }

        @Override
        public void onClick(View v) {
            // 与数据源关键字进行匹配，更新
            if (v instanceof AnswerView) {
                String answer = currentAnswerText;
                AnswerView button = (AnswerView) v;
                CharSequence clickText = button.getText();
                String clickAnswerText = clickText.toString();
                // TextUtils.equals treats two nulls as equal and one null as unequal.
                if (TextUtils.equals(answer, clickAnswerText)) {
                    // 保存正确答案的View位置
                    complexLogic.saveAnswerCorrectView((AnswerView) v);
                    correct();
                } else {
                    button.incorrectAnimate();
                    inCorrect();
                }
            }
        }
    }

    // 当前字幕
    private class SubtitleHelper {

        /**
         * Index of the sentence under the video position: -1 before the first match, and one past
         * the last sentence once the video passes it.
         */
        private int subtitlePosition;
        private SubtitleThread subtitleThread;

        SubtitleHelper() {
            init();
        }

        private void init() {
            subtitleThread = new SubtitleThread();
            subtitleThread.start();
        }

        private class SubtitleThread extends Thread {
            /**
             * volatile so a setFinish call from the UI thread is seen by the loop.
             */
            private volatile boolean isFinish = false;

            void setFinish() {
                isFinish = true;
            }

            @Override
            public void run() {
                int position;
                int newPosition = -1;
                final LyricsGameRvAdapter adapter = ((LyricsGameRvAdapter) mRv.getAdapter());
                final ArrayList<SuperSrtBean> srtList = adapter.getSuperSrtList();
                subtitlePosition = -1;
                // Every 200 ms the shifted subtitle ranges are scanned. With ranges 1000–3000 and
                // 3500–6000, a position of 4000 gives 1 and 6500 gives 2. A position in a gap,
                // such as 3200, keeps the previous index.
                while (!isFinish) {
                    SystemClock.sleep(200);
                    position = mVideoPlayer.getCurrentPositionWhenPlaying();

                    for (int i = 0; i < srtList.size(); i++) {
                        SRT srt = srtList.get(i).srt;
                        // 遍历字幕，匹配时间段
                        if (position >= srt.getBeginTime() && position <= srt.getEndTime()) {
                            newPosition = i;
                            break;
                        }
                        // 视频时间超出最后一句字幕时，位置越过最后一句
                        if (i == srtList.size() - 1 && position >= srt.getEndTime()) {
                            newPosition = i + 1;
                            break;
                        }
                    }
                    if (newPosition != subtitlePosition) {
                        // Moving forward updates the current-sentence flags and runs the pause or
                        // scroll logic. Moving back after a seek only redraws the row it landed
                        // on.
                        if (newPosition > subtitlePosition) {
                            if (indexNoOut(srtList, newPosition)) {
                                srtList.get(newPosition).isCurrentSentence = true;
                            }
                            if (indexNoOut(srtList, subtitlePosition)) {
                                srtList.get(subtitlePosition).isCurrentSentence = false;
                            }
                            newSubtitlePosition(newPosition);
                        } else {
                            final int finalNewPosition = newPosition;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.notifyItemChanged(finalNewPosition);
                                }
                            });
                        }
                        subtitlePosition = newPosition;
                    }
                }
            }

        }

        /**
         * True only for an index inside the list, e.g. size 3 accepts 0–2, so the one-past-end
         * position sets no flag.
         */
        private boolean indexNoOut(ArrayList array, int index) {
            return !(array.size() == 0 || index < 0 || index >= array.size());
        }

        // 新字幕出现时，UI中Talk 和 单词位置更新
        private void newSubtitlePosition(final int newPosition) {
            // If the focused word's sentence is behind the video, e.g. focus 2 and new position 3,
            // play pauses for an answer. Otherwise, e.g. focus 2 and new position 2, play
            // continues and the list follows.
            if (wordInfoHelper.getFocusPosition() < newPosition) {
                answerShouldPause();
            } else {
                answerShouldResume();
                // 更新字幕
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wordInfoHelper.setKaraokePosition(newPosition);
                        mRv.smoothScrollToPosition(newPosition);
                    }
                });
            }
        }

        private void lastPositionVideo() {
            LyricsGameRvAdapter adapter = ((LyricsGameRvAdapter) mRv.getAdapter());
            ArrayList<SuperSrtBean> srtList = adapter.getSuperSrtList();
            // Nothing happens at position 0 or -1; at position 3 the video restarts from sentence
            // 2's shifted begin time.
            if (!indexNoOut(srtList, subtitlePosition - 1)) return;
            mVideoPlayer.setSeekOnStart(srtList.get(subtitlePosition - 1).srt.getBeginTime());
            mVideoPlayer.startPlayLogic();
        }

    }

    // 能否跳过步骤 $关联方法
    private void answerShouldPause() {
        // Sets the reread flag and starts the countdown (state true unpauses it); the pad and the
        // video pause are switched on the UI thread because this runs from the subtitle thread.
        setRereadThisLine(true);
        scoreHelper.progressCountdown(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showActionPad(true);
                GSYVideoManager.onPause();
            }
        });
    }

    private void answerShouldResume() {
        // Countdown paused, pad hidden and video resumed: the reverse of answerShouldPause.
        scoreHelper.progressCountdown(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showActionPad(false);
                GSYVideoManager.onResume();
            }
        });
    }

    // 成绩处理
    private class ScoreHelper {

        /**
         * Counts down from progressMax by one per 100 ms tick while unpaused.
         */
        private int progress;
        private int progressMax;
        private ProgressThread progressThread;

        private int correctCount = 0;
        private int incorrectCount = 0;
        private int alreadyQuestion = 0;
        private int score = 0;
        private final GameDataBean data;

        ScoreHelper(GameDataBean gameData) {
            this.data = gameData;
            init();
        }

        void init() {
            // Level 1 gives 600 ticks (about 60 s), level 2 gives 400 (about 40 s), and any other
            // level falls back to 600.
            switch (data.DiffLevel) {
                case 1:
                    progressMax = 600;
                    break;
                case 2:
                    progressMax = 400;
                    break;
                default:
                    progressMax = 600;
                    break;
            }
            progress = progressMax;
            mProgressBarScore.setMax(progressMax);
            // The thread starts paused, so time only runs while play is held for an answer.
            progressThread = new ProgressThread();
            progressThread.start();
            updateAll();
        }

        private class ProgressThread extends Thread {
            private volatile boolean isFinish = false;
            /**
             * Starts true so a new thread does not count down until progressCountdown(true).
             */
            private volatile boolean isPause = true;

            void setFinish() {
                isFinish = true;
            }

            void setPause(boolean pause) {
                isPause = pause;
                // Pausing also makes the bar visible, posted because it may be called from the
                // subtitle thread.
                if (isPause) {
                    mProgressBarScore.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBarScore.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void run() {
                while (!isFinish) {
                    SystemClock.sleep(100);
                    if (isPause) continue;
                    // The decrement runs on the UI thread, so progress only changes there. From 0
                    // the next tick reaches -1, which pauses the timer and opens the game-over
                    // dialog once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress--;
                            if (progress < 0) {
                                progressCountdown(false);
                                gameOverDialog();
                            } else {
                                mProgressBarScore.setProgress(progress);
                                blink(progress);
                            }
                        }
                    });
                }
            }

            private void blink(int progress) {
                // At or below 20% the bar alternates per tick, e.g. with a maximum of 600, 120
                // shows the normal drawable and 119 the blink one.
                if (progress <= (progressMax * 0.2)) {
                    mProgressBarScore.setProgressDrawable(progress % 2 == 0 ? getResources().getDrawable(R.drawable.lyrics_game_progress) : getResources().getDrawable(R.drawable.lyrics_game_progress_blink));
                } else {
                    mProgressBarScore.setProgressDrawable(getResources().getDrawable(R.drawable.lyrics_game_progress));
                }
            }
        }

        private void updateAll() {
            mTvLED.setScore(score);
            mTvGaps.setText(alreadyQuestion + "/" + data.QuestionCount);
            mTvGreenCorrect.setText(String.valueOf(correctCount));
            mTvRedIncorrectness.setText(String.valueOf(incorrectCount));
            mProgressBarScore.setProgress(progress);
        }

        /**
         * Wrong taps on the current question; reset to 0 by a correct answer or a skip.
         */
        int errorCount = 0;

        private void addCorrectCount() {
            correctCount++;
            alreadyQuestion++;
            score += 10;
            // Each correct answer adds 10 minus 2 per wrong tap, capped at 10: no misses gives
            // +10, three gives +4, five or more gives 0, so a question never lowers the score.
            score -= errorCount * 2 < 10 ? errorCount * 2 : 10;
            errorCount = 0;
            updateAll();
        }

        private void addIncorrectCount() {
            incorrectCount++;
            errorCount++;
            mTvRedIncorrectness.setText(String.valueOf(incorrectCount));
        }

        private void progressCountdown(boolean state) {
            // The argument is inverted: true lets the countdown run, false pauses it.
            progressThread.setPause(!state);
        }
    }


    public void submit() {
        // The remaining time is sent as progress × 1000, e.g. 250 ticks gives 250000; QID comes
        // from the game data and DID from the intent.
        LyricsTrainResultActivity.startActivity(
                this, mGameDataBean.QID, getIntent().getStringExtra(DID), spId,
                scoreHelper.score, scoreHelper.correctCount, scoreHelper.incorrectCount,
                mGameDataBean.QuestionCount, mProgressBarScore.getProgress() * 1000);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Once the game is running, back opens the pause dialog instead of leaving.
        if (networkSucceed) {
            gamePauseDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Callers must pass a non-empty dId, or initData shows an error and stops before any request.
     */
    public static void startActivity(Context context, String qId, String dId) {
        Intent intent = new Intent(context, LyricsTrainGameActivity.class);
        intent.putExtra(QID, qId);
        intent.putExtra(DID, dId);
        context.startActivity(intent);
    }
}
