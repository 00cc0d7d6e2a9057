/*
 * Play screen for one game level: it shows the level's tags, a video with subtitles and a history
 * list of test scores, all taken from the launching Intent rather than fetched at start. On a
 * first, unfinished play, seeking is locked and the next button hidden until onGameVideoCompletion
 * unlocks them; the end of the video sends a completion request through BPlayPresenter. The next
 * button either requests voice data or opens VideoPalyVoiceActivity directly, whose result can
 * change breakOr, the value handed to BGuideAty on leaving. onNewIntent asks the server for the
 * video data again.
 */
package com.syvotix.apps.activity.Mainline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syvotix.apps.activity.VideoPalyVoiceActivity;
import com.syvotix.apps.adapter.BAdapter.BHistoryAdapter;
import com.syvotix.apps.adapter.BAdapter.BTagAdapter;
import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.apps.bean.BBean.GameGetVoiceBean;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.presenter.BPresenter.BPlayPresenter;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.view.BCustomView.FlowLayoutManager;
import com.syvotix.apps.view.BCustomView.SpeedSrtVideoView;
import com.syvotix.learnadulteninhand.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class BPlayAty extends BBaseNetAty implements IView<GameGetVideoInfoBean> {

    private static final String TAG = "BPlayAty";
    private Context mContext;
    private BPlayPresenter mPresenter;
    TextView mPlayTitle;
    RecyclerView mPlayTagRv;
    SpeedSrtVideoView mSpeedSrtVideoView;
    RecyclerView mRecyclerView;
    AppBarLayout mAppBarLayout;
    View mToolbarBack;
    TextView mToolbarTitle;
    Button mBtNext;
    private BTagAdapter mBTagAdapter;
    private BHistoryAdapter mBHistoryAdapter;
    /**
     * Level data from the Intent; its ids and flags drive the requests and branches below.
     */
    private GetGameLevelListBean.GameLevelListBean mGameLevelListBean;
    private int mCatId;
    private int mLoc;
    private boolean mIsFirstPlay;
    /**
     * Stays -1 until changed. It becomes 0 in onGameVideoCompletion and 1 when the voice screen
     * result or a new Intent reports 1. backEvent sends it to BGuideAty.
     */
    private int breakOr = -1;
    /**
     * Identifies results from VideoPalyVoiceActivity in onActivityResult.
     */
    private int REQ_CODE = 9527;

    @Override
    protected void beforeLoadNetData() {
        setContentView(R.layout.b_aty_play);
        mContext = this;
        // The bound fields are null until this call, so it must come before the init helpers that
        // use them.
        ButterKnife.bind(this);
        //获取数据
        Intent intent = getIntent();
        mCatId = intent.getIntExtra("KEY_CATEGORY_ID", 0);
        mLoc = intent.getIntExtra("KEY_LOCATION", 0);
        // getIntExtra returns 0 when the extra is missing, so an absent or zero location becomes
        // 1.
        if (mLoc == 0)
            mLoc = 1;
        mGameLevelListBean = intent.getParcelableExtra("KEY_GAME_LV_DATA");
        //动态设置视频view的高度
        setPlayerParams();
        //初始化头部 tag
        initHead();
        //初始化历史记录
        initHistoty();
        // First-play mode applies only when the level's first-pass flag is 0 and the caller marks
        // the level as current. Otherwise seeking and the next button stay as laid out.
        mIsFirstPlay = mGameLevelListBean.getIsPassFirst() == 0
                && intent.getBooleanExtra("KEY_GAME_IS_CUR", false);
        if (mIsFirstPlay) {//第一步播放控制
            mSpeedSrtVideoView.enableSeek(false);
            mBtNext.setVisibility(View.GONE);
        }
        //title
        mToolbarTitle.setText(getString(R.string.b_play_title));
        GameGetVideoInfoBean videoInfo = intent.getParcelableExtra("KEY_GAME_PLAY_DATA");
        // Without video data nothing can play, so the screen closes. onCreate still goes on to
        // loadNetData and afterLoadNetData after this return.
        if (videoInfo == null) {
            //数据异常
            toast("数据异常,请重新进入页面");
            finish();
            return;
        }
        // Intent data takes the same path as a server response. The presenter is not needed yet;
        // it is created in loadNetData, right after this hook returns.
        onLoadDataSucceed(videoInfo);
    }

    private void setPlayerParams() { //获取屏幕尺寸，设置播放区域高度为屏幕高度的 0.34
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //屏幕宽度
        int screenWidth = dm.widthPixels;
        //屏幕高度
        int screenHeight = dm.heightPixels;
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.view_group_play).getLayoutParams();
        // The view's params object is changed in place before the first layout pass. For example,
        // a 1920-pixel-tall screen gives 1920 * 0.34 = 652.8, truncated to 652.
        layoutParams.height = (int) (screenHeight * 0.34);
    }

    @Override
    protected void loadNetData() {
        // Only creates the presenter. Later requests come from onViewClicked, the player callback
        // and onNewIntent.
        mPresenter = new BPlayPresenter(this);
    }

    @Override
    protected void afterLoadNetData() {
    }

    private void initHead() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager(this);
        mPlayTagRv.setLayoutManager(flowLayoutManager);

        mBTagAdapter = new BTagAdapter(this);
        mPlayTagRv.setAdapter(mBTagAdapter);
    }

    private void initHistoty() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Every item gets a bottom gap, and only adapter position 0 also gets a top gap.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = (int) mContext.getResources().getDimension(R.dimen.game_play_rv_margin_bottom);
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = (int) mContext.getResources().getDimension(R.dimen.game_play_rv_margin_top);
            }
        });
        mBHistoryAdapter = new BHistoryAdapter(this);
        mRecyclerView.setAdapter(mBHistoryAdapter);
        mRecyclerView.setEnabled(false);
    }

    private void setPlayer(String videoUrl, String videoSrtUr) {
        // The server supplies a path, and a fixed host is put in front of it to form the full
        // address.
        videoUrl = "https://www.videohost.example" + videoUrl;
        mSpeedSrtVideoView.setUp(videoUrl, true, "");
        MyLogUtil.i(TAG, "setPlayer: videoSrtUr=" + videoSrtUr);
        mSpeedSrtVideoView.showSrtFromUr(videoSrtUr);
        // If setting the speed fails, the error is logged and playback still starts.
        try {
            mSpeedSrtVideoView.setSpeed(1f);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogUtil.i(TAG, "setPlayer: message=" + e.getMessage());
        }
        mSpeedSrtVideoView.start();
        MyLogUtil.i(TAG, "setPlayer: ");
        mSpeedSrtVideoView.setOnCallBackListener(new SpeedSrtVideoView.CallBack() {
            @Override
            public void onPlayError(String url, Object... objects) {
                MyLogUtil.i(TAG, "onPlayError: ");
                toast("请重试~");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                MyLogUtil.i(TAG, "onPrepared: ");
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion is reported only in first-play mode, with IsPassFirst 1 for this
                // level.
                if (mIsFirstPlay) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Action", "GameVideoCompletion");
                    map.put("GameLevel_ld", String.valueOf(mGameLevelListBean.getGameLevel_Id()));
                    map.put("IsPassFirst", "1");
                    mPresenter.gameVideoCompletion(map);
                }
            }
        });
    }

    /**
     * Makes the next button visible and fades it from transparent to opaque over 500 ms.
     */
    private void btnAnim() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        mBtNext.setAnimation(alphaAnimation);
        mBtNext.setVisibility(View.VISIBLE);
        alphaAnimation.setDuration(500);
        alphaAnimation.start();
    }

    /**
     * Handles both the next button and the toolbar back view, telling them apart by id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // When the second-pass flag is 0, voice data is requested through the presenter
                // first. Otherwise the next screen opens at once and a NotFirstPlay analytics
                // event is logged.
                if (mGameLevelListBean.getIsPassSecond() == 0) {
                    Map<String, String> map = new Hashtable<>();
                    map.put("Action", "GameGetVoice");
                    map.put("GameLevel_ld", String.valueOf(mGameLevelListBean.getGameLevel_Id()));
                    map.put("Category_Id", String.valueOf(mCatId));
                    map.put("Location", String.valueOf(mLoc));
                    map.put("QID", String.valueOf(mGameLevelListBean.getQuestion_Id()));
                    mPresenter.gameGetVoice(map);
                } else {
                    startAtyNext();
                    Map<String, String> map = new HashMap<>();
                    map.put("1", "NotFirstPlay");
                    MobclickAgent.onEvent(mContext, "game_play_next", map);
                }
                break;
            case R.id.toolbar_f1_back_rl:
                backEvent();
                break;
        }
    }

    /**
     * Both the toolbar back view and the system back key end here. It opens BGuideAty with the
     * current breakOr and closes this screen.
     */
    private void backEvent() {
        Intent intent = new Intent(this, BGuideAty.class);
        intent.putExtra("breakOr", breakOr);
        startActivity(intent);
        finish();
    }

    private void startAtyNext() {
        Intent intent = new Intent(this, VideoPalyVoiceActivity.class);
        intent.putExtra("KEY_GAME_PLAY2VOICE", true);
        // Sends the player's subtitle list and the same category, location and level to the voice
        // screen. Its result comes back under REQ_CODE.
        intent.putExtra("KEY_STR_LIST", mSpeedSrtVideoView.getSrtList());
        intent.putExtra("KEY_CATEGORY_ID", mCatId);
        intent.putExtra("KEY_LOCATION", mLoc);
        intent.putExtra("KEY_GAME_LV_DATA", mGameLevelListBean);
        startActivityForResult(intent, REQ_CODE);
    }

    @Override
    public void onLoadDataSucceed(GameGetVideoInfoBean dataInfo) {
        List<String> tagList = getTagList(mGameLevelListBean.getLabel());
        String videoTitle = dataInfo.getVideoTitle();
        String videoUrl = dataInfo.getVideoUrl();
        String videoSrt = dataInfo.getVideoSrt();
        List<GameGetVideoInfoBean.TestScore> testScoreList = dataInfo.getTestScoreList();
        //empty handle
        videoTitle = emptyHandle(videoTitle);
        videoUrl = emptyHandle(videoUrl);
        videoSrt = emptyHandle(videoSrt);
        MyLogUtil.i(TAG, "setData: tagList=" + tagList);
        mBTagAdapter.setData(tagList);
        MyLogUtil.i(TAG, "setData: testScoreList=" + testScoreList);
        setHistoryData(testScoreList);
        mPlayTitle.setText(String.valueOf(videoTitle));
        setPlayer(videoUrl, videoSrt);
        ACache.get(getApplicationContext()).put("video_name", videoTitle);
        ACache.get(getApplicationContext()).put("video_url", videoUrl);
        // Stores the raw subtitle value from the response, not the null-handled videoSrt.
        Constants.STR_PATH = dataInfo.getVideoSrt();
        // Saves the level's question id as video_id in the video_info preferences.
        SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).putSPValue("video_id", mGameLevelListBean.getQuestion_Id());
    }

    @Override
    public void onLoadDataFailed(int errorCode, String msg) {
        MyLogUtil.e(TAG, "onLoadDataFailed: responseCode=" + errorCode + ", msg=" + msg);
        // Codes -19, -8, -7, -3 and 0 close the screen after the toast. -20 and any other code
        // only show a message.
        switch (errorCode) {
            case -20:
                toast("A豆不足, 可以通过签到获取A豆哦~");
                break;
            case -19:
            case -8:
            case -7:
            case -3:
            case 0:
                toast("好像出错了,请重试 (" + errorCode + ")");
                finish();
                break;
            default:
                toast("好像出错了~ (" + errorCode + ")");
                break;
        }
    }

    @Override
    public void onLoadDataError(int errorCode, Throwable throwable) {
        toast("哎呀~出错啦 (" + errorCode + ")");
        MyLogUtil.e(TAG, "onLoadDataError: " + "statusCode=" + errorCode + ", throwable=" + throwable.getMessage());
    }

    /**
     * Lifts the first-play limits: it stores FIRST_PLAY false, enables seeking again, fades in the
     * next button and sets breakOr to 0.
     */
    public void onGameVideoCompletion() {
        SPUtil.getSpUtil("PLAY_INFO", Context.MODE_PRIVATE).putSPValue("FIRST_PLAY", false);
        mSpeedSrtVideoView.enableSeek(true);
        btnAnim();
        breakOr = 0;
        MyLogUtil.i(TAG, "onGameVideoCompletion: ");
    }

    /**
     * The pipe is escaped because split takes a regular expression; "a|b|c" gives [a, b, c]. The
     * returned list has a fixed size.
     */
    private List<String> getTagList(String label) { //  | 分割
        return Arrays.asList(label.split("\\|"));
    }

    private void setHistoryData(List<GameGetVideoInfoBean.TestScore> testScoreList) {
        mBHistoryAdapter.setData(testScoreList);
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
    protected void onPause() {
        super.onPause();
        // The player follows the activity lifecycle, pausing here and resuming in onResume.
        mSpeedSrtVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSpeedSrtVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and the player released before the base onDestroy runs.
        mPresenter.detachView();
        mSpeedSrtVideoView.release();
        super.onDestroy();
    }

    /**
     * A null response still moves on to the next screen. With data, a positive cost is shown and a
     * FirstPlay analytics event is logged.
     */
    public void onGameGetVoice(GameGetVoiceBean gameVoiceInfo) {
        if (gameVoiceInfo != null) {
            int acCost = gameVoiceInfo.getACCount();
            if (acCost > 0)
                toast("消耗" + acCost + "A豆");
            Map<String, String> map = new HashMap<>();
            map.put("0", "FirstPlay");
            MobclickAgent.onEvent(mContext, "game_play_next", map);
        }
        startAtyNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the voice screen is read, and only a breakOr of 1 replaces the
        // current value. -1, 0 or a missing extra leave it unchanged.
        if (requestCode == REQ_CODE && resultCode == RESULT_OK) {
            int breakOr = data.getIntExtra("breakOr", -1);
            if (breakOr == 1)
                this.breakOr = breakOr;
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Same rule as onActivityResult: only a value of 1 replaces breakOr.
        int breakOr = intent.getIntExtra("breakOr", -1);
        if (breakOr == 1)
            this.breakOr = breakOr;
        //重新加载网络数据
        Map<String, String> map = new Hashtable<>();
        map.put("Action", "GameGetVideoInfo");
        map.put("QID", String.valueOf(mGameLevelListBean.getQuestion_Id()));
        map.put("Top", String.valueOf(3));
        map.put("GameLevel_Id", String.valueOf(mGameLevelListBean.getGameLevel_Id()));
        map.put("Category_Id", String.valueOf(mCatId));
        map.put("Location", String.valueOf(mLoc));
        mPresenter.loadData(map);
    }

    private String emptyHandle(String param) {
        if (param == null)
            return "";
        return param;
    }
}
