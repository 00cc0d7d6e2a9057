/*
 * Shows a tall scrolling map of level checkpoints for one category, draws the route between them
 * and walks the user's avatar along it to the saved position. beforeLoadNetData sets up the views,
 * with the measuring work posted until after layout, and loadNetData asks the presenter for the
 * level list. onLoadDataSucceed builds the checkpoint views, lights finished levels and calls
 * moveMe, which chains play and onAnimEnd one route segment at a time while mJumpCount stays
 * positive. Tapping a checkpoint either requests that level's video data and opens the play
 * screen, or offers a paid skip of one level; results come back through onNewIntent.
 * mCurrentIndex, mTargetIndex, mJumpCount, mCurrentLoc and the flags mIsMove, mIsAnimRun,
 * mIsResult and mEnableTouchScroll are the state these steps share.
 */
package com.syvotix.apps.activity.Mainline;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syvotix.apps.bean.BBean.GameGetVideoInfoBean;
import com.syvotix.apps.bean.BBean.GetGameLevelListBean;
import com.syvotix.apps.bean.BBean.UpdateUserGameLocationBean;
import com.syvotix.apps.presenter.BPresenter.BGuidePresenter;
import com.syvotix.apps.utils.BUtil.AnimUtil;
import com.syvotix.apps.utils.BUtil.AnimatorPath.AnimatorPath;
import com.syvotix.apps.utils.BUtil.AnimatorPath.PathEvaluator;
import com.syvotix.apps.utils.BUtil.AnimatorPath.PathPoint;
import com.syvotix.apps.utils.BUtil.LoadImageUtil;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.view.BCustomView.CheckpointView;
import com.syvotix.apps.view.BCustomView.ConfirmDialog;
import com.syvotix.apps.view.BCustomView.PathView;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 首页 主线 导览页
 */

public class BGuideAty extends BBaseNetAty implements IView<GetGameLevelListBean> {

    /**
     * Sent as the "Top" value of the GameGetVideoInfo request built in startAty.
     */
    public static final int sTop = 3;
    /**
     * Duration used when mIsMove is false, that is a single step after a skip or a finished level;
     * load-time moves use the shorter steps chosen in startAnimatorPath.
     */
    public static final long mAnimDuration = 2000;
    /**
     * Checkpoint centres in pixels of the scroll content, scaled from a 1080 x 9600 design by loc;
     * entry i belongs to level i, and the list has one more entry than the checkpoint views drawn.
     */
    private final List<int[]> mGqList = new ArrayList<>();
    private static final String TAG = "BGuideAty";
    /**
     * Checkpoint the avatar stands on; -1 means it has not reached the first one yet, so the next
     * segment play draws is case 0.
     */
    private int mCurrentIndex = -1;
    private ScrollView mScrollView;
    private RelativeLayout mLayerCg;
    private PathView mPathView;
    /**
     * Start point of the next segment; every drawPath and drawPathAndStartAnim method replaces it
     * with its end point.
     */
    private int[] mCurrentLoc;
    private View mUser;
    private BGuidePresenter mPresenter;
    private ImageView mUserIv;
    private ArrayList<CheckpointView> pointList = new ArrayList<>();
    private long mDuration = 300;
    /**
     * mOffsetX and mOffsetY are subtracted from a checkpoint point so that the avatar's bottom
     * centre, not its top-left corner, lands on that point.
     */
    private int mOffsetX;
    private int mOffsetY;
    /**
     * True while a move animation runs; click handlers return early on it so a tap cannot start a
     * second move or screen.
     */
    private boolean mIsAnimRun;
    private int mCatId;
    private static final int AREA_MID = 0;
    private static final int AREA_TOP = 1;
    private static final int AREA_BOTTOM = 2;
    /**
     * Level picked by a tap, a skip or a finished level; startAty, play, shake, postJumpData and
     * onNewIntent all read it.
     */
    private int mTargetIndex;
    /**
     * Segments still to animate; onAnimEnd decrements it after each step and calls play again only
     * while it stays above zero.
     */
    private int mJumpCount = -1;
    private int mLocationIndex;//真正的导览位置
    private List<GetGameLevelListBean.GameLevelListBean> mGameLevelList = new ArrayList<>();
    /**
     * Price per unfinished tier when skipping a level, used only in the confirm dialog text.
     */
    private int mABeanEachStar = 20;
    /**
     * Tiers, 0 to 3, already passed at the guide location, from getStarNum or from onNewIntent.
     */
    private int mCurrentStarSum = 0;
    private int mScrollViewHeight;
    private int mScrollViewWidth;
    private boolean mIsResult;
    /**
     * Largest scroll offset: content height minus viewport height.
     */
    private int mScrollHeight;
    private int mHeightPixels;
    /**
     * Together with mLimitMinHeight this marks the top and bottom quarters of the screen that
     * trigger auto-scroll in followUpdata.
     */
    private int mLimitMaxHeight;
    private int mLimitMinHeight;
    private int[] mOutLocation = new int[2];
    private float mY;
    private int mLocY;
    /**
     * Last zone found by followUpdata; it carries over between frames, so the zone changes only
     * when the avatar clearly enters another one.
     */
    private int status;
    /**
     * True during the chained moves started by moveMe; it picks the short per-step durations and
     * skips the shake in play.
     */
    private boolean mIsMove;
    /**
     * Read by the ScrollView touch listener; false blocks finger scrolling while followUpdata
     * scrolls the map itself.
     */
    private boolean mEnableTouchScroll = true;
    /**
     * Level data passed to the play screen; onNewIntent marks its passed tiers when that screen
     * returns.
     */
    private GetGameLevelListBean.GameLevelListBean mGameLevelListBean;

    @Override
    protected void beforeLoadNetData() {
        setContentView(R.layout.b_aty_guide);
        // Defaults to 0 when the intent lacks the extra; the id is sent with every request built
        // here.
        mCatId = getIntent().getIntExtra("KEY_CATEGORY_ID", 0);
        initView();
    }

    @Override
    protected void loadNetData() {
        Map<String, String> map = new Hashtable<>();
        map.put("Action", "GetGameLevelList");
        map.put("Category_Id", String.valueOf(mCatId));
        // The same presenter is reused by startAty and postJumpData and detached in onDestroy.
        mPresenter = new BGuidePresenter(this);
        mPresenter.loadData(map);
    }

    @Override
    protected void afterLoadNetData() {
    }

    /**
     * Must run after initBg has stored mScrollViewWidth and mScrollViewHeight, because loc scales
     * with them; points run from the bottom level upward in design pixels.
     */
    private void initGqLoc() {
        //地图上关卡位置
        mGqList.add(loc(489, 9260));
        mGqList.add(loc(834, 8974));
        mGqList.add(loc(281, 8865));
        mGqList.add(loc(544, 8586));
        mGqList.add(loc(626, 8208));
        mGqList.add(loc(297, 7909));
        mGqList.add(loc(511, 7614));
        mGqList.add(loc(809, 7358));
        mGqList.add(loc(312, 7240));
        mGqList.add(loc(542, 6976));
        mGqList.add(loc(700, 6677));
        mGqList.add(loc(395, 6310));
        mGqList.add(loc(488, 5858));
        mGqList.add(loc(837, 5591));
        mGqList.add(loc(307, 5475));
        mGqList.add(loc(507, 5235));
        mGqList.add(loc(704, 4953));
        mGqList.add(loc(455, 4668));
        mGqList.add(loc(483, 4086));
        mGqList.add(loc(770, 3800));
        mGqList.add(loc(310, 3710));
        mGqList.add(loc(500, 3442));
        mGqList.add(loc(700, 3150));
        mGqList.add(loc(282, 2742));
        mGqList.add(loc(487, 2292));
        mGqList.add(loc(838, 1995));
        mGqList.add(loc(312, 1922));
        mGqList.add(loc(526, 1652));
        mGqList.add(loc(703, 1357));
        mGqList.add(loc(484, 1084));
        mGqList.add(loc(570, 873));
    }

    /**
     * Example: with content 1440 x 12800, loc(489, 9260) gives x = 489 / 1080 * 1440 = 652 and y =
     * 9260 / 9600 * 12800 = 12346 after truncation.
     */
    private int[] loc(int targetW, int targetH) {
        int[] temp = new int[2];
        temp[0] = getLoc(targetW, 1080, mScrollViewWidth);
        temp[1] = getLoc(targetH, 9600, mScrollViewHeight);
        return temp;
    }

    private void initView() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        BGuideAty.this.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mHeightPixels = displayMetrics.heightPixels;
        // On a 1920-pixel screen this gives a lower limit of 480 and an upper limit of 1440, the
        // edges of the middle half.
        mLimitMinHeight = mHeightPixels >> 2;
        mLimitMaxHeight = mHeightPixels - mLimitMinHeight;
        findView();
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the ScrollView does not scroll; returning
                // false lets it scroll as usual.
                return !mEnableTouchScroll;
            }
        });

        // Sizes exist only after layout, hence the post; an avatar 120 wide and 150 tall gives
        // offsets 60 and 150.
        mUser.post(new Runnable() {
            @Override
            public void run() {
                //计算偏移值
                mOffsetX = mUser.getWidth() >> 1;// div 2
                mOffsetY = mUser.getHeight();
            }
        });

        // Runs after layout, when the content height is known. initBg must come first because it
        // fills mGqList, which the other calls use. initCurrent leaves mCurrentIndex at -1 and
        // mCurrentLoc at the first checkpoint, where initMe puts the hidden avatar.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {

                initBg();
                initDrawGqView();
                initCurrent();
                initMe();
                initCurrent();
            }
        });

        mUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar reopens the level it stands on.
                if (mIsAnimRun) return;
                startAty(mCurrentIndex);
            }
        });

    }

    /**
     * Resets the walk so the next play starts with case 0, from the first checkpoint.
     */
    private void initCurrent() {
        mCurrentIndex = -1;
        if (mGqList.size() != 0) {
            mCurrentLoc = mGqList.get(0);
        }
        mJumpCount = -1;
    }

    private void initBg() {
        //mScrollView第一个孩子才是根视图
        mScrollViewHeight = mScrollView.getChildAt(0).getHeight();
        mScrollViewWidth = mScrollView.getChildAt(0).getWidth();
        // Scrolling to the bottom shows the first levels, whose design y values are near 9600.
        mScrollHeight = mScrollViewHeight - mScrollView.getMeasuredHeight();
        //更新蒙层容器高度
        mLayerCg.getLayoutParams().height = mScrollViewHeight;
        //滚动到最下面
        mScrollView.scrollTo(0, mScrollHeight);
        //初始化 mGqList
        initGqLoc();
        //绘制闯关图
        drawBgPath();
    }

    /**
     * Starts the route at point 0, draws every segment, which moves mCurrentLoc to the last point,
     * then sets it back to point 0 so the avatar's walk starts at the beginning.
     */
    private void drawBgPath() {
        mCurrentLoc = mGqList.get(0);
        initDrawPath();
        mPathView.drawPathState();
        mCurrentLoc = mGqList.get(0);
    }

    private void initDrawPath() {
        // The control points here must match the same case in play, or the animated avatar would
        // leave the drawn route; this first call is a zero-length line because mCurrentLoc already
        // equals point 0.
        drawPath1(mGqList.get(0));
        drawPath3(loc(700, 9150), loc(850, 9100), mGqList.get(1));
        drawPath3(loc(657, 8858), loc(386, 8983), mGqList.get(2));
        drawPath3(loc(330, 8718), loc(520, 8687), mGqList.get(3));
        drawPath3(loc(700, 8487), loc(724, 8348), mGqList.get(4));
        drawPath3(loc(500, 8053), loc(290, 8076), mGqList.get(5));
        drawPath3(loc(253, 7770), loc(340, 7730), mGqList.get(6));
        drawPath2(loc(814, 7493), mGqList.get(7));
        drawPath3(loc(700, 7230), loc(426, 7335), mGqList.get(8));
        drawPath3(loc(252, 7112), loc(407, 7030), mGqList.get(9));
        drawPath3(loc(690, 6906), loc(754, 6816), mGqList.get(10));
        drawPath3(loc(681, 6513), loc(560, 6420), mGqList.get(11));
        drawPath3(loc(216, 6191), loc(205, 6015), mGqList.get(12));
        drawPath2(loc(792, 5738), mGqList.get(13));
        drawPath3(loc(683, 5472), loc(415, 5547), mGqList.get(14));
        drawPath3(loc(257, 5369), loc(353, 5281), mGqList.get(15));
        drawPath2(loc(722, 5144), mGqList.get(16));
        drawPath3(loc(640, 4816), loc(514, 4768), mGqList.get(17));
        drawPath3(loc(252, 4483), loc(276, 4260), mGqList.get(18));
        drawPath1(mGqList.get(19));
        drawPath3(loc(829, 3639), loc(493, 3665), mGqList.get(20));
        drawPath3(loc(190, 3665), loc(351, 3515), mGqList.get(21));
        drawPath2(loc(707, 3292), mGqList.get(22));
        drawPath3(loc(645, 2936), loc(375, 2893), mGqList.get(23));
        drawPath3(loc(188, 2549), loc(265, 2397), mGqList.get(24));
        drawPath3(loc(668, 2210), loc(842, 2105), mGqList.get(25));
        drawPath3(loc(739, 1875), loc(454, 1965), mGqList.get(26));
        drawPath3(loc(190, 1835), loc(295, 1712), mGqList.get(27));
        drawPath3(loc(767, 1568), loc(927, 1461), mGqList.get(28));
        drawPath3(loc(550, 1315), loc(467, 1231), mGqList.get(29));
        drawPath3(loc(522, 963), loc(555, 951), mGqList.get(30));
    }

    /**
     * Checkpoint views are removed only once level data exists; the loop stops one short of
     * mGqList's size, so the last map point gets no checkpoint view.
     */
    private void initDrawGqView() {
        if (mGameLevelList != null && mGameLevelList.size() != 0)
            mLayerCg.removeAllViews();

        //绘制关卡，已开发的关卡带图片和通关状态
        for (int i = 0; i < mGqList.size() - 1; i++) {
            int[] gqLoc = mGqList.get(i);
            // Points past the server list get a placeholder with no image and no passed tiers, and
            // their clicks are turned away.
            if (i < mGameLevelList.size()) {
                GetGameLevelListBean.GameLevelListBean gq = mGameLevelList.get(i);
                addGuanQia(i, "https://www.syvotix.com.cn" + gq.getImgUrl(), gq.getIsPassFirst() != 0, gq.getIsPassSecond() != 0, gq.getIsPassThird() != 0, gqLoc);
            } else {
                addGuanQia(i, null, false, false, false, gqLoc);
            }
        }
    }

    private void initMe() {
        // Places the avatar at mCurrentLoc but keeps it hidden until moveMe shows it.
        mUser.setTranslationX(mCurrentLoc[0] - mOffsetX);
        mUser.setTranslationY(mCurrentLoc[1] - mOffsetY);
        mUser.setVisibility(View.GONE);

        String path = SPUtil.getSpUtil("user_info", MODE_PRIVATE).getSPValue("upic", "");
        String url = "";
        // An empty saved picture path leaves url empty; otherwise the path is appended to a fixed
        // host.
        if (!path.equals("")) {
            url = "https://ies.syvotix.com.cn" + path;
        }

        LoadImageUtil.load(this, mUserIv, url);
    }

    private void findView() {
        mPathView = (PathView) findViewById(R.id.cg_guide_layer_path_view);
        mScrollView = (ScrollView) findViewById(R.id.cg_guide_scrollview);
        mLayerCg = (RelativeLayout) findViewById(R.id.cg_guide_layer_gq);
        mUser = findViewById(R.id.target);
        mUserIv = (ImageView) findViewById(R.id.user_ic);
    }

    /**
     * Builds one checkpoint at gqLoc with its three tier marks and an optional image, and wires
     * its tap handling.
     */
    private void addGuanQia(final int clickIndex, String url, boolean ok1, boolean ok2, boolean ok3, final int[] gqLoc) {

        final CheckpointView guanQiaView = new CheckpointView(this);
        guanQiaView.pass1(ok1);
        guanQiaView.pass2(ok2);
        guanQiaView.pass3(ok3);
        if (url != null && !url.equals("")) guanQiaView.setUrl(url);
        mLayerCg.addView(guanQiaView);

        //将view放在目标位置
        guanQiaView.post(new Runnable() {
            @Override
            public void run() {
                // The icon width is known only after layout; half of it is used for both axes, so
                // the icon is centred on the point.
                int halfW = guanQiaView.getIv().getWidth() >> 1;
                guanQiaView.setLoc(gqLoc[0] - halfW, gqLoc[1] - halfW);
            }
        });

        guanQiaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsAnimRun) return;//防抖

                // Indexes beyond the loaded levels stop here, before mJumpCount or mTargetIndex
                // change.
                if (clickIndex > mGameLevelList.size() - 1) {
                    toast("此关卡未开发");
                    return;
                }
                // Example with mCurrentIndex 2: tapping 3 gives 1 and the skip dialog, tapping 5
                // gives 3 and a refusal, tapping 1 or 2 opens that level.
                mJumpCount = clickIndex - mCurrentIndex;
                mTargetIndex = clickIndex;
                if (mJumpCount == 1) {
                    //提醒
                    ConfirmDialog dialog = new ConfirmDialog(BGuideAty.this);
                    // Only mJumpCount 1 reaches here, so the count becomes temp and the cost 20 *
                    // temp; with one tier passed, temp is 2 and the skip costs 40.
                    int temp = 3 - mCurrentStarSum;
                    dialog.setContent("您有" + ((mJumpCount - 1) * 3 + temp) + "个关卡未完成,跳过关卡需扣除" + (mJumpCount * mABeanEachStar * temp) + "A豆,确认跳过?");
                    dialog.show();
                    dialog.setDialogCallback(new ConfirmDialog.DialogCallback() {
                        @Override
                        public void dialogConfirm(Dialog dialog) {
                            // Confirming sends the skip request; onJumpSucceed then plays the one
                            // step.
                            postJumpData();
                            dialog.dismiss();
                        }
                    });


                } else if (mJumpCount > 1) {
                    toast("最多只能跳过1个关卡,要努力闯关哦~");
                } else {
                    //打开界面
                    startAty(clickIndex);
                }
            }
        });


        // Recorded only after data has loaded, so pointList indexes match level indexes for light,
        // shake, setStar and onNewIntent.
        if (mGameLevelList != null && mGameLevelList.size() != 0)
            pointList.add(guanQiaView);
    }

    private void postJumpData() {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "UpdateUserGameLocation");
        // mJumpCount is 1 here, so this is target + 1, the same one-based location startAty sends;
        // current 2 and target 3 give 4.
        map.put("Location", String.valueOf(mTargetIndex + mJumpCount));
        // The level id sent is the one at the avatar's current index, not the skipped-to one.
        map.put("GameLevelId", String.valueOf(mGameLevelList.get(mCurrentIndex).getGameLevel_Id()));
        map.put("Category_Id", String.valueOf(mCatId));

        mPresenter.updateUserGameLocation(map);
    }

    private void startAty(int targetGqIndex) {

        MyLogUtil.i(TAG, "startAty: mCurrentIndex=" + mCurrentIndex + ", targetGqIndex=" + targetGqIndex);
        // Stored first so later callbacks open the right level even when the range check below
        // fails.
        mTargetIndex = targetGqIndex;
        if (mTargetIndex >= mGameLevelList.size()) {
            toast("莫着急~此关卡还在努力开发中");
            return;
        }

        //闯关
        GetGameLevelListBean.GameLevelListBean bean = mGameLevelList.get(mTargetIndex);
        Map<String, String> map = new Hashtable<>();
        map.put("Action", "GameGetVideoInfo");
        map.put("QID", String.valueOf(bean.getQuestion_Id()));
        map.put("Top", String.valueOf(sTop));
        map.put("GameLevel_Id", String.valueOf(bean.getGameLevel_Id()));
        map.put("Category_Id", String.valueOf(mCatId));
        // Levels are one-based on the server: index 0 is sent as 1.
        map.put("Location", String.valueOf(mTargetIndex + 1));

        mPresenter.GameGetVideoInfoBean(map);
        // onLoadSucceedStartAty reads this bean to fill the play screen's intent.
        mGameLevelListBean = mGameLevelList.get(mTargetIndex);
    }

    /**
     * Draws a straight segment from mCurrentLoc and animates the avatar along it; the avatar's
     * points are shifted by the offsets while the drawn line uses raw centres.
     */
    private void drawPathAndStartAnim1(int[] endLoc) {
        mPathView.drawLine(mCurrentLoc[0], mCurrentLoc[1], endLoc[0], endLoc[1]);

        AnimatorPath path = new AnimatorPath();
        int startX = mCurrentLoc[0] - mOffsetX;
        int startY = mCurrentLoc[1] - mOffsetY;
        int endX = endLoc[0] - mOffsetX;
        int endY = endLoc[1] - mOffsetY;
        path.lineTo(startX, startY, endX, endY);
        String targetAttr = "target";
        startAnimatorPath(targetAttr, path);
        mCurrentLoc = endLoc;
    }

    /**
     * Quadratic version of the same step, with one control point.
     */
    private void drawPathAndStartAnim2(int[] controllerLoc, int[] endLoc) {

        mPathView.drawQuad(mCurrentLoc[0], mCurrentLoc[1], controllerLoc[0], controllerLoc[1], endLoc[0], endLoc[1]);
        AnimatorPath path = new AnimatorPath();

        int startX = mCurrentLoc[0] - mOffsetX;
        int startY = mCurrentLoc[1] - mOffsetY;
        int controllX = controllerLoc[0] - mOffsetX;
        int controllY = controllerLoc[1] - mOffsetY;
        int endX = endLoc[0] - mOffsetX;
        int endY = endLoc[1] - mOffsetY;

        path.secondBesselCurveTo(startX, startY, controllX, controllY, endX, endY);
        String targetAttr = "target";
        startAnimatorPath(targetAttr, path);
        mCurrentLoc = endLoc;
    }

    /**
     * Cubic version of the same step, with two control points.
     */
    private void drawPathAndStartAnim3(int[] controller1Loc, int[] controller2Loc, int[] endLoc) {
        mPathView.drawCubic(mCurrentLoc[0], mCurrentLoc[1], controller1Loc[0], controller1Loc[1], controller2Loc[0], controller2Loc[1], endLoc[0], endLoc[1]);
        AnimatorPath path = new AnimatorPath();

        int startX = mCurrentLoc[0] - mOffsetX;
        int startY = mCurrentLoc[1] - mOffsetY;
        int controller1X = controller1Loc[0] - mOffsetX;
        int controller1Y = controller1Loc[1] - mOffsetY;
        int controller2X = controller2Loc[0] - mOffsetX;
        int controller2Y = controller2Loc[1] - mOffsetY;
        int endX = endLoc[0] - mOffsetX;
        int endY = endLoc[1] - mOffsetY;

        path.thirdBesselCurveTo(startX, startY, controller1X, controller1Y, controller2X, controller2Y, endX, endY);
        String targetAttr = "target";
        startAnimatorPath(targetAttr, path);
        mCurrentLoc = endLoc;
    }

    /**
     * drawPath1, drawPath2 and drawPath3 only draw the route for initDrawPath; like the animated
     * methods, they advance mCurrentLoc.
     */
    private void drawPath1(int[] endLoc) {
        mPathView.drawLine(mCurrentLoc[0], mCurrentLoc[1], endLoc[0], endLoc[1]);
        mCurrentLoc = endLoc;
    }

    private void drawPath2(int[] controllerLoc, int[] endLoc) {

        mPathView.drawQuad(mCurrentLoc[0], mCurrentLoc[1], controllerLoc[0], controllerLoc[1], endLoc[0], endLoc[1]);
        mCurrentLoc = endLoc;
    }

    private void drawPath3(int[] controller1Loc, int[] controller2Loc, int[] endLoc) {

        mPathView.drawCubic(mCurrentLoc[0], mCurrentLoc[1], controller1Loc[0], controller1Loc[1], controller2Loc[0], controller2Loc[1], endLoc[0], endLoc[1]);
        mCurrentLoc = endLoc;
    }

    private void startAnimatorPath(String targetAttr, AnimatorPath path) {
        // ObjectAnimator resolves the name "target" to setTarget on this activity, so renaming
        // either one breaks the move.
        ObjectAnimator anim = ObjectAnimator.ofObject(this, targetAttr, new PathEvaluator(), path.getPoints().toArray());
        anim.setInterpolator(new LinearInterpolator());

        // Step time falls as the guide location grows: 0 ms at index 0, 250 ms up to 5, 200 up to
        // 10, 175 up to 15, 170 up to 20, 165 up to 25, 160 up to 30, and beyond 30 no duration is
        // set here.
        if (mIsMove) {
            //移动时每段耗时随导览位置变化
            if (mLocationIndex <= 0) anim.setDuration((long) (200L * 0f));
            else if (mLocationIndex <= 5) anim.setDuration((long) (200L * 1.25f));
            else if (mLocationIndex <= 10) anim.setDuration((long) (200L * 1f));
            else if (mLocationIndex <= 15) anim.setDuration((long) (200L * 0.875f));
            else if (mLocationIndex <= 20) anim.setDuration((long) (200L * 0.85f));
            else if (mLocationIndex <= 25) anim.setDuration((long) (200L * 0.825f));
            else if (mLocationIndex <= 30) anim.setDuration((long) (200L * 0.8f));
        } else {
            anim.setDuration(mAnimDuration);
        }

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimRun = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before onAnimEnd so a chained play call can start the next step.
                mIsAnimRun = false;
                onAnimEnd();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame checks whether the map must scroll to keep the avatar on screen.
                followUpdata(animation);
            }
        });

        anim.start();
    }

    private void followUpdata(ValueAnimator animation) {
        // getY is the avatar's position in the scroll content, while the window location below is
        // its position on screen.
        mY = mUser.getY();
        mUser.getLocationInWindow(mOutLocation);
        mLocY = mOutLocation[1];
        // Height of whatever sits above the ScrollView, added so the bottom limit is measured
        // against window coordinates.
        int topH = mHeightPixels - mScrollView.getMeasuredHeight();
        if (mLocY < mLimitMinHeight) {
            status = AREA_TOP;
        } else if (mLocY > topH + mLimitMaxHeight) {
            status = AREA_BOTTOM;
        } else if (mLocY > mLimitMinHeight + 100 && mLocY < topH + mLimitMaxHeight - 100) {
            status = AREA_MID;
        }
        switch (status) {
            case AREA_TOP:
                // Puts the avatar mLimitMinHeight below the viewport top; with mY 8000 and limit
                // 480 the map scrolls to 7520.
                mScrollView.scrollTo(0, (int) mY - mLimitMinHeight);
                break;
            case AREA_BOTTOM:
                mScrollView.scrollTo(0, (int) mY - mLimitMaxHeight);
                break;
            case AREA_MID:
                break;
        }
    }

    private void light() {
        // Skips when the avatar is before the first checkpoint or past the recorded views.
        if (mCurrentIndex < 0 || pointList == null || pointList.size() == 0 || mCurrentIndex >= pointList.size())
            return;
        CheckpointView guanQiaView = pointList.get(mCurrentIndex);
        guanQiaView.pass1(true);
        guanQiaView.pass2(true);
        guanQiaView.pass3(true);
    }

    /**
     * Animator target; newLoc is already shifted by the offsets in the drawPathAndStartAnim
     * methods.
     */
    public void setTarget(PathPoint newLoc) {
        mUser.setTranslationX(newLoc.mX);
        mUser.setTranslationY(newLoc.mY);
    }

    /**
     * Animates one segment, from checkpoint mCurrentIndex to mCurrentIndex + 1, after lighting the
     * current checkpoint.
     */
    private void play() {
        // Stops when the next step would reach the guide location and that location is past the
        // last loaded level; with 5 levels, mLocationIndex 5 and mCurrentIndex 4 it returns and
        // restores the idle flags.
        if (mCurrentIndex + 1 == mLocationIndex && mLocationIndex + 1 > mGameLevelList.size()) {
            mIsMove = false;
            mIsAnimRun = false;
            mIsResult = false;
            mEnableTouchScroll = true;
            return;
        }
        mEnableTouchScroll = false;
//先点亮当前位置
        MyLogUtil.i(TAG, "play: mCurrentIndex=" + mCurrentIndex + ", mTargetIndex=" + mTargetIndex);

        // The shake below targets mTargetIndex and runs only for single steps, not for chained
        // moves.
        light();

        //后移动
        if (!mIsMove) shake(mTargetIndex);

        // Chained moves always animate; single steps animate only if no animation is already
        // running.
        if (mIsMove || !mIsAnimRun) {
            // Case k is the segment ending at checkpoint k, with the same control points as
            // initDrawPath.
            switch (mCurrentIndex + 1) {
                case 0:
                    drawPathAndStartAnim1(mGqList.get(0));
                    break;
                case 1:
                    drawPathAndStartAnim3(loc(700, 9150), loc(850, 9100), mGqList.get(1));

                    break;
                case 2:
                    drawPathAndStartAnim3(loc(657, 8858), loc(386, 8983), mGqList.get(2));
                    break;
                case 3:
                    drawPathAndStartAnim3(loc(330, 8718), loc(520, 8687), mGqList.get(3));
                    break;
                case 4:
                    drawPathAndStartAnim3(loc(700, 8487), loc(724, 8348), mGqList.get(4));
                    break;
                case 5:
                    drawPathAndStartAnim3(loc(500, 8053), loc(290, 8076), mGqList.get(5));
                    break;
                case 6:
                    drawPathAndStartAnim3(loc(253, 7770), loc(340, 7730), mGqList.get(6));
                    break;
                case 7:
                    drawPathAndStartAnim2(loc(814, 7493), mGqList.get(7));
                    break;
                case 8:
                    drawPathAndStartAnim3(loc(700, 7230), loc(426, 7335), mGqList.get(8));
                    break;
                case 9:
                    drawPathAndStartAnim3(loc(252, 7112), loc(407, 7030), mGqList.get(9));
                    break;
                case 10:
                    drawPathAndStartAnim3(loc(690, 6906), loc(754, 6816), mGqList.get(10));
                    break;
                case 11:
                    drawPathAndStartAnim3(loc(681, 6513), loc(560, 6420), mGqList.get(11));
                    break;
                case 12:
                    drawPathAndStartAnim3(loc(216, 6191), loc(205, 6015), mGqList.get(12));
                    break;
                case 13:
                    drawPathAndStartAnim2(loc(792, 5738), mGqList.get(13));
                    break;
                case 14:
                    drawPathAndStartAnim3(loc(683, 5472), loc(415, 5547), mGqList.get(14));
                    break;
                case 15:
                    drawPathAndStartAnim3(loc(257, 5369), loc(353, 5281), mGqList.get(15));
                    break;
                case 16:
                    drawPathAndStartAnim2(loc(722, 5144), mGqList.get(16));
                    break;
                case 17:
                    drawPathAndStartAnim3(loc(640, 4816), loc(514, 4768), mGqList.get(17));
                    break;
                case 18:
                    drawPathAndStartAnim3(loc(252, 4483), loc(276, 4260), mGqList.get(18));
                    break;
                case 19:
                    drawPathAndStartAnim1(mGqList.get(19));
                    break;
                case 20:
                    drawPathAndStartAnim3(loc(829, 3639), loc(493, 3665), mGqList.get(20));
                    break;
                case 21:
                    drawPathAndStartAnim3(loc(190, 3665), loc(351, 3515), mGqList.get(21));
                    break;
                case 22:
                    drawPathAndStartAnim2(loc(707, 3292), mGqList.get(22));
                    break;
                case 23:
                    drawPathAndStartAnim3(loc(645, 2936), loc(375, 2893), mGqList.get(23));
                    break;
                case 24:
                    drawPathAndStartAnim3(loc(188, 2549), loc(265, 2397), mGqList.get(24));
                    break;
                case 25:
                    drawPathAndStartAnim3(loc(668, 2210), loc(842, 2105), mGqList.get(25));
                    break;
                case 26:
                    drawPathAndStartAnim3(loc(739, 1875), loc(454, 1965), mGqList.get(26));
                    break;
                case 27:
                    drawPathAndStartAnim3(loc(190, 1835), loc(295, 1712), mGqList.get(27));
                    break;
                case 28:
                    drawPathAndStartAnim3(loc(767, 1568), loc(927, 1461), mGqList.get(28));
                    break;
                case 29:
                    drawPathAndStartAnim3(loc(550, 1315), loc(467, 1231), mGqList.get(29));
                    break;
                case 30:
                    drawPathAndStartAnim3(loc(522, 963), loc(555, 951), mGqList.get(30));
                    // Segment 30 ends at the last map point, which has no checkpoint view.
                    toast("恭喜通过本系列的所有关卡~");
                    break;
                // Reached when mCurrentIndex + 1 is past 30 or below 0.
                default:
                    toast("已经没有这种操作了");
                    break;
            }
        }
    }

    /**
     * pos must index pointList, so it is called only after level data has built the views.
     */
    private void shake(int pos) {
        CheckpointView view = pointList.get(pos);
        AnimUtil.tada(view).start();
    }

    //完成一次动画
    private void onAnimEnd() {
        // The avatar has arrived at the next checkpoint.
        mCurrentIndex++;
        // A move after a finished level is a single step: it ends here without touching
        // mJumpCount.
        if (mIsResult) {
            mIsResult = false;
            mEnableTouchScroll = true;
            return;
        }
        // Load moves and skips count down here; reaching zero ends the move and gives scrolling
        // back to the finger.
        mJumpCount--;
        if (mJumpCount > 0) {
            //可以开始下次动画
            play();
        } else {
            mIsMove = false;
            mEnableTouchScroll = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the third tier of the avatar's own level is passed, the avatar moves one step on
     * unless that level is the last one loaded.
     */
    private void onResultAction() {
        //如果当前是 bgUser的位置，则应该继续
        if (mTargetIndex == mCurrentIndex && mCurrentIndex < mGameLevelList.size() - 1) {
            // mIsResult makes onAnimEnd stop after this one step.
            mTargetIndex++;
            mIsResult = true;
            play();
        }
    }

    @Override
    public void onLoadDataSucceed(GetGameLevelListBean data) {
        MyLogUtil.i(TAG, "onLoadDataSucceed: " + data);
        // The list is replaced before the views are rebuilt, so the rebuild records every view in
        // pointList.
        mGameLevelList = data.getGameLevelList();


        initDrawGqView();

        int location = data.getLocation();
        // Server locations 0 and 1 both map to index 0; location 4 maps to 3.
        mLocationIndex = (location==0)?location:location - 1;

        // Must follow the mLocationIndex assignment above, which sets how many checkpoints it
        // lights.
        setStar();

        mCurrentStarSum = getStarNum(mLocationIndex);
        MyLogUtil.d(TAG, "onLoadDataSucceed: mCurrentIndex=" + mCurrentIndex + ", mLocationIndex=" + mLocationIndex);

        // With mCurrentIndex -1 and mLocationIndex 3 this walks 4 segments: a zero-length one onto
        // point 0, then to 1, 2 and 3.
        if (data.getGameLevelList().size() != 0)
            moveMe(mLocationIndex - mCurrentIndex);
    }

    private void setStar() {
        // Lights every level before the guide location, capped at the views built; mLocationIndex
        // 3 lights 0, 1 and 2.
        int len = mLocationIndex < pointList.size() ? mLocationIndex : pointList.size();
        for (int i = 0; i < len; i++) {
            CheckpointView guanQiaView = pointList.get(i);
            guanQiaView.pass1(true);
            guanQiaView.pass2(true);
            guanQiaView.pass3(true);
        }
    }

    private void moveMe( int jumpsum) {
        //从第一关开始加载
        mUser.setVisibility(View.VISIBLE);
        // Starts the visible avatar at mCurrentLoc, which is the first checkpoint after
        // initCurrent.
        mUser.setTranslationX(mCurrentLoc[0] - mOffsetX);
        mUser.setTranslationY(mCurrentLoc[1] - mOffsetY);

        // Both flags stay set until onAnimEnd runs out of steps or play hits its early return.
        mIsMove = true;
        mEnableTouchScroll = false;

        mJumpCount = jumpsum;
        play();
    }

    /**
     * 返回已完成的关卡等级
     *
     * @param curindex
     * @return 0, 1, 2, 3
     */
    private int getStarNum(int curindex) {

        int len = mGameLevelList.size() - 1;
        MyLogUtil.d(TAG, "getStarNum: mGameLevelList.size()=" + mGameLevelList.size() + ", location=" + curindex);
        // An index past the list, or an empty list, counts as no tiers passed.
        if (mGameLevelList == null || mGameLevelList.size() == 0 || curindex > len) return 0;

        int ok1, ok2, ok3;
        GetGameLevelListBean.GameLevelListBean gq = mGameLevelList.get(curindex);
        ok1 = gq.getIsPassFirst();
        ok2 = gq.getIsPassSecond();
        ok3 = gq.getIsPassThird();

        // The highest passed tier wins: first passed, second not, third passed gives 3.
        int sum = 0;
        if (ok1 != 0) sum = 1;
        if (ok2 != 0) sum = 2;
        if (ok3 != 0) sum = 3;
        return sum;
    }


    @Override
    public void onLoadDataFailed(int code, String errorMsg) {
        MyLogUtil.e(TAG, "onLoadDataFailed: responseCode=" + code + ", msg=" + errorMsg);
        // -20 shows a notice about the bean balance and keeps the screen; the five listed codes
        // show an error and close it; other codes only show an error.
        switch (code) {
            case -20:
                toast("A豆不足, 可以通过签到获取A豆哦~");
                break;
            case -7:
            case -3:
            case -8:
            case -19:
            case 0:
                toast("好像出错了,请重试~ (" + code + ")");
                finish();
                break;
            default:
                toast("好像出错了~ (" + code + ")");
                break;
        }
    }

    @Override
    public void onLoadDataError(int code, Throwable errorMsg) {
        // Transport errors only show a notice; the screen stays open.
        toast("哎呀~出错啦 (" + code + ")");
        MyLogUtil.e(TAG, "onLoadDataError: statusCode=" + code + ", throwable=" + errorMsg.getMessage());
    }

    @Override
    public void showProgress() {
        DialogUtil.showProgressDialog(this, true);
        MyLogUtil.i(TAG, "showProgress: ");
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissProgressDialog();
        MyLogUtil.i(TAG, "hideProgress: ");
    }

    /**
     * Reply to the skip request; mJumpCount is still 1 from the tap, so play walks exactly one
     * step.
     */
    public void onJumpSucceed(UpdateUserGameLocationBean data) {
        MyLogUtil.i(TAG, "onJumpSucceed: 扣除A豆 : " + data);
        // A positive charge is shown to the user; zero or less shows nothing.
        int acCount = data.getACCount();
        if (acCount > 0) toast("消耗 " + acCount + " A豆");
        play();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Expects mTargetIndex to be a level this screen opened through startAty, so the view and
        // mGameLevelListBean match it.
        CheckpointView view = pointList.get(mTargetIndex);
        // breakOr is the highest tier just passed, 0 to 2; it is -1 when absent, which marks
        // nothing.
        int breakOr = intent.getIntExtra("breakOr", -1);
        if (breakOr == 0) {
            view.pass1(true);
            mGameLevelListBean.setIsPassFirst(1);
        }
        if (breakOr == 1) {

            view.pass2(true);
            mGameLevelListBean.setIsPassSecond(1);
        }
        if (breakOr == 2) {
            view.pass3(true);
            mGameLevelListBean.setIsPassThird(1);
            onResultAction();
        }
        // Only the guide level updates the star sum: breakOr 1 gives 2, and an absent value gives
        // 0.
        if (mTargetIndex == mLocationIndex)
            mCurrentStarSum = breakOr + 1;

    }

    @Override
    protected void onDestroy() {
        // Detaches the activity from the presenter before the base class tears it down.
        mPresenter.detachView();

        super.onDestroy();
    }

    /**
     * Reply to startAty's request: the play screen gets the category, the one-based location, the
     * level bean and this reply.
     */
    public void onLoadSucceedStartAty(GameGetVideoInfoBean data) {
        MyLogUtil.i(TAG, "onLoadSucceedStartAty: data=" + data);
        //开始 PlayAty
        int acCount = data.getACCount();
        if (acCount > 0) toast("消耗 " + acCount + " A豆");
        Intent intent = new Intent(BGuideAty.this, BPlayAty.class);
        intent.putExtra("KEY_CATEGORY_ID", mCatId);
        intent.putExtra("KEY_LOCATION", mTargetIndex + 1);
        // True when the opened level is the one the avatar stands on.
        intent.putExtra("KEY_GAME_IS_CUR", mCurrentIndex == mTargetIndex);
        intent.putExtra("KEY_GAME_LV_DATA", mGameLevelListBean);
        intent.putExtra("KEY_GAME_PLAY_DATA", data);

        startActivity(intent);
    }

    /**
     * Design size is a float, so the division is not integer division; the result is truncated
     * toward zero.
     */
    private int getLoc(int itemWH, float uiDesignWH, float realW) {
        return (int) (itemWH / uiDesignWH * realW);
    }

}
