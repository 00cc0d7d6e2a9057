/*
 * Plays a lesson video with its own sound muted and, over it, a series of recorded PCM voice
 * clips, each tied to one timed segment of the video, while also showing that segment's English
 * and Chinese text. onCreate wires the views, initViews sets up the comment list, like box and
 * pull-to-refresh and asks for the first page of comments, and initListView starts OtherPcmThread
 * and opens the video. The loaded clip list comes back to mHandler as message 4; each finished
 * clip arrives as EVENT_PLAY_OVER, which advances playNum. videoplaySeek then seeks the video to
 * that clip's segment and sets the static stoptime, which the runn poller uses to pause the video.
 * listPcm and VideoActivity.videoContentitem are read with the same index, and the activity also
 * offers sharing, a play/pause overlay and portrait/landscape switching.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.syvotix.apps.adapter.CommentAdapter2;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.bean.ConmentBean;
import com.syvotix.apps.bean.MesCode;
import com.syvotix.apps.bean.VideoPlay;
import com.syvotix.apps.biz.ViewPageSelectedListener;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.media.FullScreenVideoView;
import com.syvotix.apps.media.LightnessController;
import com.syvotix.apps.media.PlayRecord;
import com.syvotix.apps.media.VolumnController;
import com.syvotix.apps.presenter.IDataPresenterImple;
import com.syvotix.apps.srt.OtherPcmThread;
import com.syvotix.apps.srt.TimeTextThread;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DensityUtils;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.KeyBoardUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.apps.view.RefreshLayout;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.apps.view.XCRecyclerView;
import com.syvotix.apps.views.IDataView;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频界面
 */
public class VideoPalyVoiceOtherActivity extends BaseFramentActivity implements View.OnClickListener, IDataView
        , View.OnLayoutChangeListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {

    private FrameLayout fl;
    private ImageView full_screen;
    private FullScreenVideoView mVideo;//视频播放视图
    private TextView mPlayTime;
    private TextView mDurationTime;
    private ImageView mPlay;
    private TextView titleTv;
    private SeekBar mSeekBar;
    private View mTopView;
    private View mBottomView;
    private ProgressBar pb;
    View status;
    View playagain;
    private TextView tv_description;
    private LinearLayout near_video_lin;

    private XCRecyclerView mRecyclerView;
    private ArrayList<View> viewsList = new ArrayList<View>();
    /**
     * 当前播放到多少秒
     */
    private int playTime;
    /**
     * Position in milliseconds at which the current segment ends; videoplaySeek sets it and runn
     * pauses the video once playback reaches it.
     */
    public static long stoptime;
    /**
     * Last playback position in milliseconds read by runn, compared against stoptime on each poll.
     */
    public static long currTime;
    private String videoUrl = "";
    private String description = "dddddd";
    String id = "";
    private AudioManager mAudioManager;
    private TextView mTextViewcn, mTextViewen;
    /**
     * Screen size in pixels used to scale swipe distances; onConfigurationChanged reassigns both
     * when the orientation changes.
     */
    private float width, height;
    /**
     * Minimum swipe distance in pixels (18 dp) before a move counts as a gesture; it is also the
     * most a finger may travel for a touch to count as a tap.
     */
    private int threshold;
    /**
     * Screen brightness read in onCreate, written back in onPause so that brightness swipes do not
     * outlast the screen.
     */
    private int orginalLight;
    private VolumnController volumnController;

    /**
     * Delay in milliseconds before the top control bar hides itself again.
     */
    private static final int HIDE_TIME = 5000;
    /**
     * Set to this instance in onCreate and used as the Context for PlayRecord, toasts and the
     * keyboard helper.
     */
    @Deprecated
    public static VideoPalyVoiceOtherActivity compVideoActivity = null;
    /**
     * Finger position at the last handled move; swipe deltas are measured from here, not from the
     * touch-down point.
     */
    private float mLastMotionX;
    private float mLastMotionY;
    private int startX;
    private int startY;
    EditText mCommEditText;
    View mCommLayln;
    private String titlemoview;
    Button mbtn_comm;
    Button mbtn_my_learn;
    TextView mRound_comm_tv;
    RoundImageView mRound_comm_iv;
    View mCommLayEt;
    ListView mCommListview;
    View indicatorcommnent;
    View comment_menu_more_liner;

    TimeTextThread timeTextThread;
    CheckBox iv_Like;
    /**
     * Id of the recorded work, with ".0" removed, that is sent with comment and list requests.
     */
    String  wpid;
    OnekeyShare oks;
    View mViewRoot, mbtn_submit, empty_commnent;
    /**
     * Loads the PCM clips in the background and reports them to mHandler as message 4.
     */
    OtherPcmThread otherPcmThread = null;
    IDataPresenterImple    commentImple     = null;
    String  otheruserid, otherusername;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the display on while the screen is open, so it does not dim during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        compVideoActivity = VideoPalyVoiceOtherActivity.this;
        setContentView(R.layout.abc_activity_video_other_voice);
        titleTv = (TextView) findView(R.id.t_title);
        // The title shown here is the video name cached under "video_name"; it is also sent as the
        // title with each new comment.
        titlemoview = ACache.get(compVideoActivity).getAsString("video_name");
        titleTv.setText(titlemoview);
        comment_menu_more_liner = findView(R.id.comment_menu_more_liner);
        // The share entry starts hidden; its click still calls showShare if it is ever made
        // visible.
        comment_menu_more_liner.setVisibility(View.GONE);
        comment_menu_more_liner.setOnClickListener(this);
        String uid = Constants.Extra.getOtherUser("recordId");
        // The record id can arrive formatted as a decimal, e.g. "123.0", which becomes "123" here;
        // every ".0" in the string is removed.
        wpid=uid.replace(".0","");
        volumnController = new VolumnController(VideoPalyVoiceOtherActivity.this);
        near_video_lin = (LinearLayout) findViewById(R.id.near_video_lin);
        fl = (FrameLayout) findViewById(R.id.fl);
        mVideo = (FullScreenVideoView) findViewById(R.id.videoview);
        mPlayTime = (TextView) findViewById(R.id.play_time);
        mDurationTime = (TextView) findViewById(R.id.total_time);
        mPlay = (ImageView) findViewById(R.id.play_btn);
        status = findView(R.id.status);
        full_screen = (ImageView) findViewById(R.id.full_screen);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mTopView = findViewById(R.id.top_layout);
        mBottomView = findViewById(R.id.bottom_layout);
        indicatorcommnent = findView(R.id.indicatorcommnent);
        empty_commnent = findView(R.id.empty_commnent);
        mTextViewen = (TextView) findViewById(R.id.timed_text_en);
        mTextViewcn = (TextView) findViewById(R.id.timed_text_cn);
        playagain = findView(R.id.playagain);
        playagain.setOnClickListener(this);
        tv_description = (TextView) findViewById(R.id.description);
        pb = (ProgressBar) findViewById(R.id.pb);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        width = DensityUtils.getWidthInPx(this);
        height = DensityUtils.getHeightInPx(this);
        // 18 dp converted to pixels, e.g. 54 px on a screen with density 3.
        threshold = DensityUtils.dip2px(this, 18);
        orginalLight = LightnessController.getLightness(this);
        mPlay.setOnClickListener(this);
        full_screen.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        fl.setOnClickListener(this);
        // initViews creates commentImple and sends the first comment request before initListView
        // starts the audio and the video.
        initViews(); //初始化评论
        initListView();
    }

    /**
     *  初始因为特色所以和正常的流程不一样
     */
    void initListView() {
        // The thread receives the voice data kept in VideoActivity.otherVoice together with
        // mHandler; its result comes back as message 4.
        otherPcmThread = new OtherPcmThread(VideoActivity.otherVoice,mHandler);
        otherPcmThread.getPcmDate();
        // This local value shadows the videoUrl field and holds only a path; playVideo adds the
        // host in front of it.
        String videoUrl = ACache.get(getApplicationContext()).getAsString("video_url");
        playVideo(videoUrl);
    }

    /**
     * When a page is selected, the video starts and the segment poller is started right away with
     * zero delay.
     */
    private ViewPageSelectedListener mViewPageListener = new ViewPageSelectedListener() {

        @Override
        public void onPageSelected(int position) {
            try {
                /**播放视频*/
                mVideo.start();
                /**监听当前播放进度*/
                handlerSeek.postDelayed(runn, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Handler on which runn polls playback position; it is separate from mHandler, so removing
     * runn here does not touch the progress messages.
     */
    final Handler handlerSeek = new Handler();
    Runnable runn = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so polling goes on every 500 ms even if the reads below throw;
            // the removeCallbacks call below then cancels this very repost when the segment end is
            // reached.
            handlerSeek.postDelayed(runn, 500);
            try {
                if (mVideo != null) {
                    currTime = mVideo.getCurrentPosition();
                }

                // Once playback reaches the end of the segment, e.g. currTime 7260 against
                // stoptime 7250, polling stops and the video is paused so that it does not run
                // into the next segment.
                if (stoptime <= currTime) {
                    handlerSeek.removeCallbacks(runn);
                    mVideo.pause();
                    MyLogUtil.e("stoptimepause");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     *  初始化评论
     */

    private void initViews() {
        mCommListview = ((ListView) findView(R.id.item_list_comment));
        // Removes the separator lines between comment rows.
        mCommListview.setDivider(null);
        mViewRoot = findView(R.id.key_root);
        mCommEditText = (EditText) findView(R.id.item_et_comment);
        mCommLayEt = (findView(R.id.lay_comm_et));
        mCommLayln = (findView(R.id.lay_comm_learn));
        mbtn_comm = ((Button) findView(R.id.btn_comm));
        mRound_comm_iv = ((RoundImageView) findView(R.id.iv_charts_logo));
        mRound_comm_tv = ((TextView) findView(R.id.tv_comment_name));
        mbtn_my_learn = ((Button) findView(R.id.btn_my_learn));
        mbtn_submit = findView(R.id.item_btn_comment);
        this.mbtn_comm.setOnClickListener(this);
        this.mbtn_submit.setOnClickListener(this);
        this.mbtn_my_learn.setOnClickListener(this);
        // Enter in the comment box hides the keyboard instead of inserting a line break; see
        // onKeyListener.
        this.mCommEditText.setOnKeyListener(this.onKeyListener);
        this.mCommEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only warns once the text passes 200 characters; the text is not cut, and the
                    // submit handler checks the length again.
                    if (s.toString().length() > 200) {
                        ToastUtil.showToast(getApplicationContext(), "输入内容不能超过200字");
                    }
                }catch (Exception e){

                }

            }
        });
        iv_Like = (CheckBox) findViewById(R.id.iv_video_like);
        iv_Like.setOnClickListener(this);
        // The presenter is created only once; the like click also creates it if it is still
        // missing.
        if (commentImple == null) {
            commentImple = new IDataPresenterImple(this);
        }
        /**
         *     //下拉刷新
         */
        mRefreshLayout = (RefreshLayout) findViewById(R.id.swipe_container);
        //为SwipeRefreshLayout设置刷新时的颜色变化
        mRefreshLayout.setColorSchemeResources(R.color.google_blue, R.color.google_green, R.color.google_red, R.color.google_yellow);
        // Starts with no refresh spinner, because the first page is requested directly below and
        // not through a pull.
        mRefreshLayout.setRefreshing(false);
        //设置进度View的显示位置
        mRefreshLayout.setProgressViewOffset(true, 10, 200);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(this);
        otheruserid = Constants.Extra.getOtherUser("otheruserid");
        String s = Constants.Extra.getOtherUser("islike");
        // The like box starts checked only when the stored "islike" value is exactly "1"; null or
        // any other value leaves it unchecked.
        iv_Like.setChecked(TextUtils.equals(String.valueOf(1),s));
        otherusername=Constants.Extra.getOtherUser("otherusername");
        mRound_comm_tv.setText( otherusername);

        try {
            // Loads the other user's avatar from a relative path with a placeholder image; any
            // failure here is ignored, so the default image stays.
            DisplayImageOptions config = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
            String avatar = Constants.Extra.getOtherUser("otheruserpic");
            ImageLoader.getInstance().displayImage("https://www.learnsite.example"+avatar, mRound_comm_iv, config, null);
        }catch (Exception e){

        }
        // Builds the comment-list query string from wpid and startPage as the page size; the
        // request itself is sent on the next line.
        urlgetcommentcontentlist =ip+"/ECI/Comment/Comment_APP.ashx?AppKey=YOUR_APP_KEY&action=GetContentList&WSID=1&WPID="+wpid+"&pageIndex=0&pageSize="+startPage;
        // First page of comments: page index 0 and page size startPage (10 at this point), handled
        // by getContentCallback.
        commentImple.getContentList(1, "1", wpid, 0, startPage, getContentCallback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // In landscape the two measures are assigned crosswise, so width takes the value
        // getHeightInPx returns and height takes getWidthInPx; in portrait they are assigned
        // directly.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            height = DensityUtils.getWidthInPx(VideoPalyVoiceOtherActivity.this);
            width = DensityUtils.getHeightInPx(VideoPalyVoiceOtherActivity.this);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = DensityUtils.getWidthInPx(VideoPalyVoiceOtherActivity.this);

            height = DensityUtils.getHeightInPx(VideoPalyVoiceOtherActivity.this);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Drops a clip list and clip-finished events still in the queue, so that no clip
            // starts playing while the screen is paused.
            mHandler.removeMessages(4);
            mHandler.removeMessages(EVENT_PLAY_OVER);
            if (otherPcmThread != null) {
                otherPcmThread.stopPcmThread();
            }
            // Stops the current clip and drops the player, so a later message 4 creates a new
            // PlayRecord.
            if (PlayRec != null) {
                PlayRec.stop(null);
                PlayRec.mThread = null;
                PlayRec = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mVideo.isPlaying()) {
            mVideo.pause();
        }
        // Restores the brightness saved in onCreate, undoing any brightness swipes.
        LightnessController.setLightness(VideoPalyVoiceOtherActivity.this, orginalLight);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("VideoPlayVoiceOther");
    }

    /**
     * Moves the video back in proportion to the swipe: a 108 px swipe on a 1080 px wide screen
     * with a 120000 ms video moves it back 12000 ms.
     */
    private void backward(float delataX) {
        int current = mVideo.getCurrentPosition();
        int backwardTime = (int) (delataX / width * mVideo.getDuration());
        int currentTime = current - backwardTime;
        mVideo.seekTo(currentTime);
        // The seek bar works in percent: 30000 ms of 120000 ms gives 25.
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    /**
     * Same scaling as backward, but adds the offset: a 108 px swipe at 30000 ms of 120000 ms on a
     * 1080 px wide screen seeks to 42000.
     */
    private void forward(float delataX) {
        int current = mVideo.getCurrentPosition();
        int forwardTime = (int) (delataX / width * mVideo.getDuration());
        int currentTime = current + forwardTime;
        mVideo.seekTo(currentTime);
        mSeekBar.setProgress(currentTime * 100 / mVideo.getDuration());
        mPlayTime.setText(formatTime(currentTime));
    }

    /**
     * A full-height swipe is worth three times the maximum volume; e.g. 100 px on a 1920 px tall
     * screen with a maximum of 15 gives 100/1920*15*3 = 2.34, which truncates to 2 steps.
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (delatY / height * max * 3f);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - volume;
        if (currentVolume < 0) {
            currentVolume = 0;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        // Converted to percent for the on-screen indicator, e.g. 13 of 15 gives 86.
        int transformatVolume = currentVolume * 100 / max;
        volumnController.show(transformatVolume);
    }


    /**
     * Mirror of volumeDown, raising the level and capping it at the stream maximum.
     */
    private void volumeUp(float delatY) {

        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (delatY / height * max * 3f);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + volume;
        if (currentVolume > max) {
            currentVolume = max;
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
        int transformatVolume = currentVolume * 100 / max;
        volumnController.show(transformatVolume);
    }

    /**
     * Brightness uses a 0-255 scale with the same threefold factor as volume: 100 px on a 1920 px
     * tall screen gives 39 steps.
     */
    private void lightDown(float delatY) {
        int flag = (int) (delatY / height * 255f * 3f);
        LightnessController.setLightness(this, LightnessController.getLightness(this) - flag);
    }

    /**
     * Mirror of lightDown, adding the scaled swipe to the current brightness.
     */
    private void lightUp(float delatY) {
        int flag = (int) (delatY / height * 255f * 3f);
        LightnessController.setLightness(this, LightnessController.getLightness(this) + flag);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending message and runnable on mHandler, including hideRunnable and the
        // progress updates, before the views go away.
        mHandler.removeCallbacksAndMessages(null);
        handlerSeek.removeCallbacks(runn);
        // The progress timer runs on its own thread and must be cancelled, or it keeps sending
        // message 1.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        try {
            // Releases the video player; a failure here is only logged so that the clip player
            // below is still stopped.
            mVideo.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (otherPcmThread != null) {
                otherPcmThread.stopPcmThread();
            }
            if (PlayRec != null) {
                PlayRec.stop(null);
                PlayRec.mThread = null;
                PlayRec = null;
            }
        } catch (Exception ex) {
        }
        super.onDestroy();

    }

    /**
     * 播放视频
     *
     * @param url
     */
    private void playVideo(String url) {
        // Shows the loading spinner and hides the replay overlay until the video is prepared.
        pb.setVisibility(View.VISIBLE);
        if (status.getVisibility() != View.GONE) {
            status.setVisibility(View.GONE);
        }
        tv_description.setText(description);
        // The cached path is appended to a fixed video host.
        mVideo.setVideoPath("http://video.learnsite.example" + url);
        mVideo.requestFocus();
        /**
         * 视频准备完成后，播放视屏
         */
        mVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            public void onPrepared(MediaPlayer mp) {
                // The video's own sound is silenced, so only the PCM voice clips are heard.
                mp.setVolume(0f, 0f);
                status.setVisibility(View.GONE);
                mPlay.setImageResource(R.drawable.video_btn_on);
                pb.setVisibility(View.GONE);
                // Passes the real video size to the custom view so that it can size itself to it.
                mVideo.setVideoWidth(mp.getVideoWidth());
                mVideo.setVideoHeight(mp.getVideoHeight());
                mVideo.start();
                // Resumes from a saved position when playTime is non-zero; otherwise playback
                // starts at 0.
                if (playTime != 0) {
                    mVideo.seekTo(playTime);
                }
                // Removing the pending hide first keeps only one auto-hide scheduled.
                mHandler.removeCallbacks(hideRunnable);
                mHandler.postDelayed(hideRunnable, HIDE_TIME);
                mDurationTime.setText(formatTime(mVideo.getDuration()));
                if (mTimer != null) {
                    mTimer.cancel();
                }
                // Any earlier timer is cancelled above, so only one progress timer runs after
                // repeated preparations.
                mTimer = new Timer();
                TimerTask mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's thread, so it only sends message 1 and the
                        // views are updated in mHandler.
                        mHandler.sendEmptyMessage(1);
                    }
                };
                //每隔1000ms发一次消息，更新视频的进度
                mTimer.schedule(mTimerTask, 0, 1000);
                // Shows the spinner while playback is ahead of the buffered part: at 60% played
                // with 40% buffered the spinner is shown, and at 30% played it is hidden.
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        int pos = mVideo.getCurrentPosition();
                        int num = pos * 100 / mVideo.getDuration();
                        if (num > percent) {
                            pb.setVisibility(View.VISIBLE);
                        } else {
                            pb.setVisibility(View.GONE);
                        }

                    }

                });
                // Listener set directly on the MediaPlayer; unlike the view-level listener below,
                // it leaves the replay overlay as it is.
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        mPlay.setImageResource(R.drawable.video_btn_down);
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                        pb.setVisibility(View.GONE);
                    }
                });
            }
        });
        // When the video ends, the controls are reset and the replay overlay is shown.
        mVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mPlay.setImageResource(R.drawable.video_btn_down);
                mPlayTime.setText("00:00");
                mSeekBar.setProgress(0);
                pb.setVisibility(View.GONE);
                status.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Formats milliseconds as minutes and seconds only, e.g. 75000 gives "01:15".
     */
    private String formatTime(long time) {
        return new SimpleDateFormat("mm:ss").format(new Date(time));
    }


    /**
     * Created on the main thread, so every case here may touch views; it serves the progress timer
     * (1), show/hide (2), the loaded clip list (4) and the end of each clip (EVENT_PLAY_OVER).
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: // 更新播放进度
                    // A position of 0 means nothing has played yet, and the time and bar are shown
                    // as 00:00 and 0 instead.
                    if (mVideo.getCurrentPosition() > 0) {
                        mPlayTime.setText(formatTime(mVideo.getCurrentPosition()));
                        int progress = mVideo.getCurrentPosition() * 100 / mVideo.getDuration();
                        mSeekBar.setProgress(progress);
                        // Within the last 10 ms of the video, the position is treated as the end:
                        // the controls are reset and the video goes back to 0 and pauses.
                        if (mVideo.getCurrentPosition() > mVideo.getDuration() - 10) {
                            mPlay.setImageResource(R.drawable.video_btn_down);
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                            pb.setVisibility(View.GONE);
                            mVideo.seekTo(0);
                            if (mVideo.isPlaying()) {
                                mVideo.pause();
                            }
                        }
                        // The secondary bar shows how much of the video is buffered, in percent.
                        mSeekBar.setSecondaryProgress(mVideo.getBufferPercentage());
                    } else {
                        mPlayTime.setText("00:00");
                        mSeekBar.setProgress(0);
                    }
                    break;
                case 2: // 显示或隐藏
                    showOrHide();
                    break;
                // obj holds the List<byte[]> of clips; a null or empty list only shows a "cannot
                // play" toast.
                case 4: // PCM 数据已加载
                    // Playback always restarts from the first clip when a new list arrives.
                    playNum = 0;
                    listPcm = (List<byte[]>) msg.obj;
                    MyLogUtil.e("listPcm=====" + (listPcm == null ? 0 : listPcm.size()));
                    if (listPcm != null && listPcm.size() > 0) {
                        if (PlayRec == null) {
                            PlayRec = new PlayRecord(compVideoActivity, mHandler);
                        }
                        // PlayRecord was given mHandler together with the first clip; the video is
                        // then moved to the matching segment.
                        PlayRec.play(listPcm.get(playNum));
                        videoplaySeek(playNum);
                    } else {
                        ToastUtil.showToast(compVideoActivity, "文件无法播放");
                    }
                    break;
                // Stops the clip that just ended and moves to the next; after the last one
                // (playNum equals the list size) the controls are reset and the video is paused.
                case EVENT_PLAY_OVER:

                    if (PlayRec != null) {
                        PlayRec.stop(listPcm.get(playNum));
                        playNum++;
                        if (listPcm.size() == playNum) {
                            PlayRec.mThread = null;
                            mPlay.setImageResource(R.drawable.video_btn_down);
                            mPlayTime.setText("00:00");
                            mSeekBar.setProgress(0);
                            pb.setVisibility(View.GONE);
                            status.setVisibility(View.VISIBLE);
                            mVideo.pause();
                        } else {
                            try {
                                // Waits 500 ms on the handler's thread between clips, then plays
                                // the next clip and seeks the video to its segment; any exception
                                // here is ignored.
                                Thread.sleep(500);
                                PlayRec.play(listPcm.get(playNum));
                                videoplaySeek(playNum);
                            } catch (Exception e) {
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Message id for the end of a clip, distinct from the ids 1, 2 and 4 used in mHandler.
     */
    private final int EVENT_PLAY_OVER = 0x0100;
    /**
     * Player for the current PCM clip; it is created on the first message 4 and set to null in
     * onPause and onDestroy.
     */
    PlayRecord PlayRec = null;
    /**
     * Index of the clip being played; it indexes both listPcm and VideoActivity.videoContentitem.
     */
    private int playNum = 0;
    /**
     * Sends message 1 every second once the video is prepared; replaced on each preparation and
     * cancelled in onDestroy.
     */
    private Timer mTimer;


    /**
     * Builds the share dialog with fixed text, link and image, and opens it with SSO disabled.
     */
    private void showShare() {
       oks = new OnekeyShare();
        oks.setCallback(mPlatformActionListener);
        oks.setTitleUrl("https://www.learnsite.example/lps/app/index.htm");

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setText("我在【"+ AppUtils.getAppName()+"】练习英语口语哦！快来一起学习吧！ https://www.learnsite.example/lps/app/index.htm");
        oks.setImageUrl("https://www.learnsite.example/lps/app/index.htm");
        oks.setUrl("https://www.learnsite.example/lps/app/index.htm");
        oks.setSite("learnsite");
        oks.setSiteUrl("https://www.learnsite.example/lps/app/index.htm");
        oks.show(VideoPalyVoiceOtherActivity.this);
        // Sina Weibo and QQ are added as hidden platforms when their client check fails; the call
        // is logged as an analytics event.
        if (!ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid()) {
            oks.addHiddenPlatform(SinaWeibo.NAME);
        }
        if (!ShareSDK.getPlatform(QQ.NAME).isClientValid()) {
            oks.addHiddenPlatform(QQ.NAME);
        }
        MobclickAgent.onEvent(this, "OpenClassShare");
    }

    PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            MyLogUtil.e("分享", "成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            MyLogUtil.e("分享", "失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            MyLogUtil.e("分享", "取消");
        }
    };

    /**
     * Handles every click listener registered in onCreate and initViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The replay overlay toggles playback and shows itself while paused.
            case R.id.playagain:
                //是否在播放
                try {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        status.setVisibility(View.VISIBLE);
                        mPlay.setImageResource(R.drawable.video_btn_down);
                    } else {
                        mVideo.start();
                        mPlay.setImageResource(R.drawable.video_btn_on);
                        status.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }

                break;
            // Toggles orientation; the related-content area is hidden in landscape and shown again
            // in portrait.
            case R.id.full_screen://横竖屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    near_video_lin.setVisibility(View.VISIBLE);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {//全屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    near_video_lin.setVisibility(View.GONE);

                }
                break;
            // Toggles playback and the play button icon without touching the overlay.
            case R.id.play_btn:
                //是否在播放
                try {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mPlay.setImageResource(R.drawable.video_btn_down);
                    } else {
                        mVideo.start();
                        mPlay.setImageResource(R.drawable.video_btn_on);
                    }
                } catch (Exception e) {

                }

                break;
            // Same toggle as play_btn.
            case R.id.status:
                try {
                    if (mVideo.isPlaying()) {
                        mVideo.pause();
                        mPlay.setImageResource(R.drawable.video_btn_down);
                    } else {
                        mVideo.start();
                        mPlay.setImageResource(R.drawable.video_btn_on);
                    }
                } catch (Exception e) {

                }

                break;
            // Swaps the comment button row for the input row and opens the keyboard on the comment
            // box.
            case R.id.btn_comm:
                mCommLayEt.setVisibility(View.VISIBLE);
                mCommLayln.setVisibility(View.GONE);
                KeyBoardUtil.openKeybord(mCommEditText, compVideoActivity);
                break;
            case R.id.btn_my_learn:

                // Opens the screen for the user's own recording.
                switchActivity(VideoPalyVoiceActivity.class, null);
                break;
            case R.id.item_btn_comment:
                try {
                    // Spaces are turned into %20 before the length check, so "a b" counts as 5
                    // characters.
                    String commStr = mCommEditText.getText().toString().trim().replace(" ", "%20");
                    if (!TextUtils.isEmpty(commStr)) {
                        // More than 200 characters, after encoding, is refused with a toast and
                        // nothing is sent.
                        if (commStr.length() > 200) {
                            ToastUtil.showLongToast(getApplicationContext(), "输入内容不能超过200字");
                        } else {
                            if (commentImple != null) {
                                isLosd=false;
                                titlemoview.replace(" ", "%20");
                                Constants.Extra.getName().replace(" ", "%20");
                                Constants.Extra.getUId();

                                // The title and the user name are also sent with spaces turned
                                // into %20; the result is handled by sendContentRetrocallBack.
                                commentImple.sendContent("1", wpid, titlemoview.replace(" ", "%20"), Constants.Extra.getName().replace(" ", "%20"), commStr, sendContentRetrocallBack);
                            }

                        }
                    } else {
                        ToastUtil.showLongToast(getApplicationContext(), "输入内容不能空");
                    }
                } catch (Exception e) {

                    ToastUtil.showLongToast(getApplicationContext(), "输入内容有误");
                }
                break;
            case R.id.comment_menu_more_liner:
                showShare();
                break;
            // The presenter is created here if initViews has not made it yet.
            case R.id.iv_video_like:
                if (commentImple == null) {
                    commentImple = new IDataPresenterImple(this);
                }

                // A CheckBox has already toggled itself before onClick runs, so isChecked is the
                // state the user now asks for.
                if (!iv_Like.isChecked()) {
                    MyLogUtil.e("取消点赞");
                    zan(false);
                } else {
                    zan(true);
                    MyLogUtil.e("点赞");
                }
                // The like box stays disabled until the request's callback enables it again, so
                // repeated taps cannot send overlapping requests.
                iv_Like.setEnabled(false);
                break;
            default:
                break;


        }
    }

    /**
     * 显示或隐藏
     */
    private void showOrHide() {
        // When the top bar is visible, it slides out and is set to GONE only when the animation
        // ends; otherwise it is shown, slides in and gets a fresh auto-hide after HIDE_TIME.
        if (mTopView.getVisibility() == View.VISIBLE) {
            mTopView.clearAnimation();
            Animation mTopUpAnimation = AnimationUtils.loadAnimation(VideoPalyVoiceOtherActivity.this,
                    R.anim.option_leave_from_top);
            mTopUpAnimation.setAnimationListener(new AnimationImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mTopView.setVisibility(View.GONE);
                }
            });

            mTopView.startAnimation(mTopUpAnimation);
        } else {
            mTopView.setVisibility(View.VISIBLE);
            mTopView.clearAnimation();
            Animation mTopDownAnimation = AnimationUtils.loadAnimation(VideoPalyVoiceOtherActivity.this,
                    R.anim.option_entry_from_top);
            mTopView.startAnimation(mTopDownAnimation);
            // Removing the pending hide first keeps a single hide scheduled after repeated shows.
            mHandler.removeCallbacks(hideRunnable);
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }
    }

    /**
     * Clears isClick before toggling, so a touch still in progress when the bar hides does not
     * toggle it again on ACTION_UP.
     */
    private Runnable hideRunnable = new Runnable() {
        public void run() {
            isClick = false;
            showOrHide();
        }
    };
    /**
     * True while the current touch still counts as a tap; ACTION_UP sets it back to true after
     * each touch.
     */
    private boolean isClick = true;

    /**
     * Listener with empty methods, so that anonymous subclasses can override only onAnimationEnd.
     */
    private class AnimationImp implements Animation.AnimationListener {
        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    /**
     * Sorts a drag into a vertical swipe (brightness on the left half, volume on the right half)
     * or a horizontal swipe (seek), and treats a touch that barely moved as a tap that toggles the
     * top bar.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            boolean isAdjustAudio = false;
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    mLastMotionX = x;
                    mLastMotionY = y;
                    startX = (int) x;
                    startY = (int) y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas are measured from the last handled move, not from the touch-down
                    // point.
                    float deltaX = x - mLastMotionX;
                    float deltaY = y - mLastMotionY;
                    float absDeltaX = Math.abs(deltaX);
                    float absDeltaY = Math.abs(deltaY);
                    // With a 54 px threshold: dx 10 and dy 80 gives a vertical swipe, dx 90 and dy
                    // 60 gives a horizontal one, and dx 30 and dy 40 is ignored.
                    if (absDeltaX > threshold && absDeltaY > threshold) {
                        if (absDeltaX < absDeltaY) {
                            isAdjustAudio = true;
                        } else {
                            isAdjustAudio = false;
                        }
                    } else if (absDeltaX < threshold && absDeltaY > threshold) {
                        isAdjustAudio = true;
                    } else if (absDeltaX > threshold && absDeltaY < threshold) {
                        isAdjustAudio = false;
                    } else {
                        // Returns before the anchor is updated, so small moves add up until one
                        // axis passes the threshold; a delta exactly equal to the threshold also
                        // ends up here.
                        return true;
                    }
                    if (isAdjustAudio) {
                        // Compares the finger's x with half the current width: left changes
                        // brightness, right changes volume; dragging down lowers and dragging up
                        // raises.
                        if (x < width / 2f) {
                            if (deltaY > 0) {
                                lightDown(absDeltaY);
                            } else if (deltaY < 0) {
                                lightUp(absDeltaY);
                            }
                        } else {
                            if (deltaY > 0) {
                                volumeDown(absDeltaY);
                            } else if (deltaY < 0) {
                                volumeUp(absDeltaY);
                            }
                        }
                    } else {
                        if (deltaX > 0) {
                            forward(absDeltaX);
                        } else if (deltaX < 0) {
                            backward(absDeltaX);
                        }
                    }
                    // Moves the anchor only after a handled step, so each step scales only the new
                    // distance.
                    mLastMotionX = x;
                    mLastMotionY = y;
                    break;
                case MotionEvent.ACTION_UP:
                    // A finger that travels more than threshold on either axis from touch-down is
                    // not a tap.
                    if (Math.abs(x - startX) > threshold || Math.abs(y - startY) > threshold) {
                        isClick = false;
                    }
                    mLastMotionX = 0;
                    mLastMotionY = 0;
                    startX = 0;
                    // A tap toggles the top bar unless hideRunnable has run during this touch.
                    if (isClick)
                        showOrHide();
                    isClick = true;
                    break;
            }
            return true;
        }
    };


    /**
     * Seeks only on user drags and holds the auto-hide while the thumb is being dragged.
     */
    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mHandler.postDelayed(hideRunnable, HIDE_TIME);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the top bar from hiding mid-drag; onStopTrackingTouch schedules it again.
            mHandler.removeCallbacks(hideRunnable);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Skips changes made by code (timer updates and resets), which would otherwise seek
            // the video again.
            if (!fromUser) {
                return;
            }
            // Converts percent to milliseconds: 25 on a 120000 ms video seeks to 30000.
            int play_position = progress * mVideo.getDuration() / 100;
            mVideo.seekTo(play_position);
        }
    };


    /**
     * In landscape any key press returns to portrait and shows the related-content area instead of
     * reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            near_video_lin.setVisibility(View.VISIBLE);
            // Returning false without calling super means the key, Back included, does not close
            // the screen while in landscape.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }


    /**
     * Registers the layout listener that logs keyboard opening and closing, and resumes the
     * subtitle thread if one exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mViewRoot.addOnLayoutChangeListener(VideoPalyVoiceOtherActivity.this);
        if (timeTextThread != null) {
            timeTextThread.isPlayThread(true);
        }

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * 播放slice选择
     */
    private void videoplaySeek(int num) {

        // Puts segment num's English and Chinese text on screen, seeks the video to the segment
        // start, starts it if paused, and starts polling for the segment end.
        try {
            // Indexed with the same number as listPcm, so clip n plays over segment n.
            List<VideoPlay> videoContentitem = VideoActivity.videoContentitem;
            if (videoContentitem != null && videoContentitem.size() > 0) {
                VideoPlay videoPlay = videoContentitem.get(num);
                mTextViewen.setText(videoPlay.RecText);
                mTextViewcn.setText(videoPlay.RecTextTra);

                String recDuration = videoPlay.RecDuration;
                // RecDuration holds start and end in seconds, such as "3.5-7.25", which gives
                // start 3500 ms and end 7250 ms; a malformed value throws and is only logged.
                String[] split = recDuration.split("-");
                double start = Double.parseDouble(split[0])*1000;
                double end = Double.parseDouble(split[1])*1000;
                // runn pauses the video once the position reaches this value.
                stoptime = (int) end;
                if (!mVideo.isPlaying()) {
                    mVideo.seekTo((int) start);
                    mVideo.start();

                } else {
                    mVideo.seekTo((int) start);
                }
                // Polling starts 500 ms after the seek, the same interval runn then uses.
                handlerSeek.postDelayed(runn, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Decoded PCM clips from message 4; playNum indexes into it.
     */
    List<byte[]> listPcm = null;

    @Override
    public void onError() {
        MyLogUtil.e("请求出错");
    }

    @Override
    public void onProgressCancel() {

    }

    @Override
    public void onProgressShow() {

    }

    /**
     * Presenter callback; the result is only logged.
     */
    @Override
    public void onComplete(int requesetCode, final Object commentbean) {
        MyLogUtil.e("videocomment=============>" + commentbean.toString());
    }

    @Override
    public void onComplete(Object requesetCode) {

    }

    /**
     * 下拉刷新
     */
    RefreshLayout mRefreshLayout;

    /**
     * Pulling down only shows the spinner for one second; the comment list is not changed.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    /**
     * 上拉加载分页
     */
    int pageAdd = 0;
    /**
     * Page size of the first comment request; onLoad changes it to pageAdd * 10 + 1, e.g. 11 after
     * the first load and 21 after the second.
     */
    int startPage = 10;
    String urlgetcommentcontentlist;
    String ip="https://ies.learnsite.example";
    boolean isLosd = false;

    /**
     * After a 2 s delay it increments pageAdd, recomputes startPage and ends the loading
     * indicator; this method does not send a request.
     */
    @Override
    public void onLoad() {
        synchronized (this) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pageAdd++;
                    startPage = pageAdd * 10 + 1;
                    if (commentImple != null) {
                        isLosd = false;
                    }

                    mRefreshLayout.setLoading(false);
                }
            }, 2000);
        }

    }


    /*评论子layout*/
    CommentAdapter2 commAdapter = null;
    /**
     * Handles comment-list results: a non-empty list hides the empty view and fills or extends the
     * list, and an empty or missing list shows a toast and the empty view.
     */
    private CallBackForRetrofitChild getContentCallback = new CallBackForRetrofitChild<ConmentBean>("ErrorCode", "Body", "Msg") {
        @Override
        public void onElseCode(int ErrorCode, String ErrorMessag) {
            super.onElseCode(ErrorCode, ErrorMessag);
        }

        @Override
        public void onFailur(String... strings) {
            super.onFailur();
        }

        @Override
        public void onSucceed(ConmentBean oneResult) {
            super.onSucceed(oneResult);
            if (oneResult.getContentList() != null && oneResult.getContentList().size() > 0) {
                if (empty_commnent.isShown()) {
                    empty_commnent.setVisibility(View.GONE);
                }
                // The first non-empty result creates the adapter; later results are passed to
                // addItemDay with true.
                if (commAdapter == null) {
                    commAdapter = new CommentAdapter2(VideoPalyVoiceOtherActivity.this, oneResult.getContentList());
                    // A full page of 10 or more comments adds the list footer used for loading
                    // more.
                    if (oneResult.getContentList().size()>=10){
                        mRefreshLayout.setFooterView(VideoPalyVoiceOtherActivity.this,mCommListview,R.layout.listview_footer);
                    }
                    mCommListview.setAdapter(commAdapter);
                } else {
                    commAdapter.addItemDay(oneResult.getContentList(), true);
                }


            } else {
                ToastUtil.showLongToast(VideoPalyVoiceOtherActivity.this, "暂无评论~");
                if (!empty_commnent.isShown()) {
                    empty_commnent.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void cantRequest(int... codes) {
        }

        @Override
        public void onEnd() {
        }
    };

    /**
     * Handles the reply to a new comment; on success it shows a toast and clears the input box.
     */
    private CallBackForRetrofitChild sendContentRetrocallBack = new CallBackForRetrofitChild("ErrorCode", "Body", "Msg") {
        @Override
        public void onElseCode(int ErrorCode, String ErrorMessag) {
            super.onElseCode(ErrorCode, ErrorMessag);
        }

        @Override
        public void onFailur(String... strings) {
            super.onFailur();
        }

        @Override
        public void onSucceedString(String oneResult) {
            super.onSucceedString(oneResult);
            ToastUtil.showToast(BaseApp.context, "评论成功");
            mCommEditText.setText("");
            onProgressCancel();
        }

        @Override
        public void cantRequest(int... codes) {
        }

        @Override
        public void onEnd() {
        }
    };


    /**
     * 点赞视频
     *
     * @param tag
     */
    public void zan(final boolean tag) {
        // Sends the like or unlike for the current video and the other user, with tag saying
        // which; the box disabled in onClick is enabled again in onElseCode, onFailur and
        // onSucceed.
        commentImple.zan("" + Constants.Extra.getVideoID(), "1", otheruserid, new CallBackForRetrofitChild<MesCode>("ErrorCode", "Body", "Msg") {

            @Override
            public void onElseCode(int ErrorCode, String ErrorMessag) {
                super.onElseCode(ErrorCode, ErrorMessag);
                // On an error code the box is flipped back, undoing the toggle the user made.
                iv_Like.setChecked(!iv_Like.isChecked());
                iv_Like.setEnabled(true);
            }

            @Override
            public void onFailur(String... strings) {
                super.onFailur();
                iv_Like.setEnabled(true);
            }

            @Override
            public void onSucceed(MesCode oneResult) {
                super.onSucceed(oneResult);
                try {
                    // data 1 means the server accepted it, and the box is set to the requested
                    // state; any other value leaves it as it is and shows only the message.
                    if (oneResult.data == 1) {
                        if (!tag) {
                            iv_Like.setChecked(false);
                            ToastUtil.showLongToast(getApplicationContext(), oneResult.msg);
                        } else {
                            iv_Like.setChecked(true);
                            ToastUtil.showLongToast(getApplicationContext(), oneResult.msg);
                        }
                    } else {
                        ToastUtil.showLongToast(getApplicationContext(), oneResult.msg);
                    }
                } catch (Exception e) {
                    // If the result cannot be read, the user's toggle is undone.
                    iv_Like.setChecked(!iv_Like.isChecked());
                    e.printStackTrace();
                }
                iv_Like.setEnabled(true);
            }

            @Override
            public void cantRequest(int... codes) {
            }

            @Override
            public void onEnd() {
            }
        }, tag);
    }

    /**
     * Enter in the comment box hides the soft keyboard when it is active.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // 隐藏键盘
                InputMethodManager imm;
                imm = (InputMethodManager)
                        getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), 0);
                }
                // Returning true consumes both the down and up events of Enter, so no line break
                // reaches the EditText.
                return true;
            }
            return false;
        }
    };


    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The root view's bottom edge moving down means the keyboard closed, and moving up means
        // it opened; both cases are only logged.
        if (bottom > oldBottom) {
            Log.e("kbd", "输入法软键盘关闭: ");
        } else if (bottom < oldBottom) {
            Log.e("kbd", "输入法软键盘打开: ");
        }
    }


}
