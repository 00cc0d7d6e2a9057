/*
 * Builds the home screen: a banner carousel, up to four open-class cards, two lyric cards and up
 * to three article rows, all filled from a single request in loadData. The success callback
 * refills lists shared with the adapters and creates those adapters on the first success only;
 * later successes just notify them. The flags again and isLoading gate the retries that onStart,
 * onHiddenChanged and the loading view's click can trigger. Alongside that, haveSigned keeps the
 * two sign-in labels and isSigned in step with the server, and getPopBanner may show a pop-up
 * dialog. Clicks arrive in clickk, and the game and sign-in entries require a positive WaiJiaoUId,
 * otherwise a bind-or-login dialog is shown.
 */
package com.syvotix.apps.fragment;

import android.animation.ArgbEvaluator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvotix.apps.activity.CategoryInfoActivity;
import com.syvotix.apps.activity.CoursePlayActivity;
import com.syvotix.apps.activity.Essayexcellent_Detail_Activity;
import com.syvotix.apps.activity.EssaysExcellentActivity;
import com.syvotix.apps.activity.FreeCovenantActivity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.LyricsTrainListActivity;
import com.syvotix.apps.activity.Mainline.BHomeAty;
import com.syvotix.apps.activity.MsgsActivity;
import com.syvotix.apps.activity.OpenCDetailActivity;
import com.syvotix.apps.activity.OpenCsRecentActivity;
import com.syvotix.apps.activity.SignInActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.activity.WebPhoneActivity;
import com.syvotix.apps.activity.table.GestureListener;
import com.syvotix.apps.activity.table.ScrollViewExtend;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.GetPopBanner;
import com.syvotix.apps.bean.Homedata;
import com.syvotix.apps.biz.ImageCycleViewListener;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.PostService;
import com.syvotix.base.httpretrofit.RetrofitManager;
import com.syvotix.apps.view.HomeLyricsView;
import com.syvotix.apps.view.HomePushDialog;
import com.syvotix.apps.view.ImageCycleView;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.apps.view.PosterViewNew;
import com.syvotix.apps.view.RecyclerViewPager;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are shared between lifecycle callbacks and asynchronous network callbacks, which
 * update views directly when a response arrives.
 */
public class HomeFragment extends Base_F {

    private ImageView fight_game;
    private LoadingView mLoadingView;
    protected RecyclerViewPager mRecyclerView;
    Unbinder unbinder;
    TextView liveTime;
    View potunreadd;
    RecyclerView hots;
    RecyclerView newests;
    RecyclerView pushs;
    /**
     * Set to true when loadData starts and cleared in dismissProgress, so a retry path cannot
     * start a second request while one is in flight.
     */
    private boolean isLoading;
    /**
     * Set to true only by a failed load and cleared by success or empty data, so automatic retries
     * happen only after a failure.
     */
    boolean again;
    View containertitl, containertitle;
    int translatecolor = 0;
    TextView changeandchangehots, changeandchangeenews, practicemorelyrics;
    TextView titleopenhome;
    TextView teacheropenhome;
    private PosterViewNew mOpenClassNew;
    @BindView(R.id.image_activity_entrance)
    AppCompatImageView mActivityEntrance;
    /**
     * Holds the banners in the same order as bannerImg, so a click position from the cycle view
     * indexes straight into this list.
     */
    List<Homedata.BannerBean> banners=new ArrayList<>();

    /**
     * 每天签到
     */
    TextView sign_in_bg, sign_in_bgg;
    /**
     * While false, onResume and onHiddenChanged (when the fragment becomes visible) ask the server
     * again for today's sign-in status.
     */
    boolean isSigned;

    BaseAdapter hotsAdapter, newestsAdapter, pushsAdapter, lyricsAdapter;
    LinearLayoutManager mGridLayoutManagerofpushsmore, mGridLayoutManagerofpushsless;
    GridLayoutManager mGridLayoutManagerofhotsmore, mGridLayoutManagerofhotsless;
    private int pagehots, pagenews, pagepushs;
    int sizeofhots, sizeofnewests, sizeofpushes;
    /**
     * Lyric items from the last load; dismissProgress trims it to at most two entries for the home
     * cards.
     */
    List<Homedata.LyctListBean> lyrics =
            new ArrayList<>();
    int[] localimgs = new int[]{
            R.drawable.sortspeaking_openc,
            R.drawable.sortanimation_openc,
            R.drawable.sortworkplace_openc,
            R.drawable.sorttour_openc,
            R.drawable.sortbusiness_openc,
            R.drawable.sorties_openc,
            R.drawable.foursixgrade};
    private boolean showGameGate = true;

    /**
     * Configures the horizontal pager that shares newestsAdapter with the newests list. It is
     * called only from the first successful load, after newestsAdapter exists.
     */
    protected void initViewPager() {
        mRecyclerView = f(R.id.viewpager);
        // mRecyclerView is already assigned at this point, so even when the pager is hidden, later
        // successful loads take the notify branch instead of building the adapter again.
        if (!mRecyclerView.isShown()) return;

        //设置LayoutManger为LinearLayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

        mRecyclerView.setAdapter(newestsAdapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scales each visible page by its distance from the centre, from 1.0 when centred
                // down to 0.9 one page width away, giving a carousel effect.
                int childCount = mRecyclerView.getChildCount();
                if (childCount == 0) return;
                int width = mRecyclerView.getChildAt(0).getWidth();
                // padding is the side gap when a child is centred. Example: a 1080 px pager with
                // 800 px children gives padding (1080 - 800) / 2 = 140.
                int padding = (mRecyclerView.getWidth() - width) / 2;

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    // Left half: with padding 140 and width 800, a child whose left edge is at 140
                    // keeps scale 1. At -260 it gets 1 - (400 / 800) * 0.1 = 0.95, and at -660 or
                    // further left it gets 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            v.setScaleY(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                            v.setScaleX(1 - (padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            v.setScaleY(0.9f);
                            v.setScaleX(0.9f);
                        }
                    } else {
                        // Right half: the scale grows from 0.9 at left = width - padding (940 in
                        // the example) towards 1. At left 540 it is 0.9 + (400 / 800) * 0.1 =
                        // 0.95; beyond 940 it stays 0.9.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            v.setScaleY(0.9f + (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                            v.setScaleX(0.9f + (recyclerView.getWidth() - padding - v.getLeft()) * 1.0f / v.getWidth() * 0.1f);
                        } else {
                            v.setScaleY(0.9f);
                            v.setScaleX(0.9f);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
        mRecyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                Log.d("test", "oldPosition:" + oldPosition + " newPosition:" + newPosition);
            }
        });

        mRecyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // onScrolled does not run before the first scroll, so after each layout the pages
                // beside the current one are shrunk here to 0.9. With fewer than three children,
                // child 1 is the neighbour while at position 0, and otherwise child 0 is.
                if (mRecyclerView.getChildCount() < 3) {
                    if (mRecyclerView.getChildAt(1) != null) {
                        if (mRecyclerView.getCurrentPosition() == 0) {
                            View v1 = mRecyclerView.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        } else {
                            View v1 = mRecyclerView.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                        }
                    }
                } else {
                    // With three or more children, the middle child is taken as current, and
                    // children 0 and 2 as its sides.
                    if (mRecyclerView.getChildAt(0) != null) {
                        View v0 = mRecyclerView.getChildAt(0);
                        v0.setScaleY(0.9f);
                        v0.setScaleX(0.9f);
                    }

                    if (mRecyclerView.getChildAt(2) != null) {
                        View v2 = mRecyclerView.getChildAt(2);
                        v2.setScaleY(0.9f);
                        v2.setScaleX(0.9f);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Asks for the sign-in status on every resume until one answer reports the user as signed.
        if (!isSigned) {
            haveSigned();
        }
        super.onResume();
        // Runs on every resume, so a change in Constants.openedActivityJinli shows up without
        // recreating the view.
        showActivityJinliEntranceOr();
    }

    @Override
    protected void afterViewCreated(View v, Bundle savedInstanceState) {
        sign_in_bg = f(R.id.sign_in_bg);
        sign_in_bgg = f(R.id.sign_in_bgg);
        Animation am1 = new AlphaAnimation(0f, 1f);
        Animation am0 = new AlphaAnimation(1f, 0.0f);
        final ArgbEvaluator mEvaluator = new ArgbEvaluator();
        final int colorStart = ContextCompat.getColor(mActivity, R.color.syvotix_1abc9ctransparent);
        final int colorEnd = ContextCompat.getColor(mActivity, R.color.syvotix_1abc9c);
        // TextUtils.isEmpty also covers null, so afterwards BaseApp.regid is never null when it is
        // logged.
        if (TextUtils.isEmpty(BaseApp.regid)) BaseApp.regid = "";
        MyLogUtil.e("JiguangRegistration Id:", BaseApp.regid);
        fight_game = f(R.id.fight_game);
        mLoadingView = f(R.id.loadingView);
        containertitl = f(R.id.containertitl);
        // Pushes the title bar down by Constants.STATUS_PADDINGTOP so it sits below the status
        // bar.
        containertitl.setPadding(0, Constants.STATUS_PADDINGTOP, 0, 0);
        containertitle = f(R.id.containertitle);
        scroll_view = f(R.id.containerscroll);
        scroll_view.setGestureDetector(new GestureListener(mActivity).getGestureDetector());
        scroll_view.setOnScrollChangeListener(new ScrollViewExtend.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the title background becomes colour 0, which is fully
                // transparent.
                if (scrollY == 0) {
                    containertitle.setBackgroundColor(0);
                } else {
                    // Integer division makes the fraction step rather than blend. Scrolls of 1 to
                    // 299 give 0, so colorStart; 300 to 599 give 1, so colorEnd. From 600 on, i is
                    // 2 or more and the colour is left as it was, so it stays colorEnd.
                    int i = scrollY / 300;
                    if (i <= 1) {
                        containertitle.setBackgroundColor((Integer) mEvaluator.evaluate(i, colorStart, colorEnd));
                    }
                }
            }
        });
        // Seeds the carousel with one image so it has content before loadData returns. banners is
        // still empty, so clicks on that image are ignored, and onSucceed replaces the list.
        bannerImg.add("http://video.learnhub.example/images/banner/pic1.jpg");
        mAdView = f(R.id.ad_view);
        mAdView.setImageResources(bannerImg, mAdCycleViewListener, 2);
        potunread = f(R.id.potunread);
        potunreadd = f(R.id.potunreadd);
        // The request starts before the remaining views are looked up; the success callback looks
        // up or lazily builds whatever it needs on its own.
        loadData();
        int length = localimgs.length;

        changeandchangehots = f(R.id.changeandchangehots);

        changeandchangeenews = f(R.id.changeandchangeenews);
        practicemorelyrics = f(R.id.practicemorelyrics);
        initListener(changeandchangeenews, practicemorelyrics, f(R.id.changeandchangepushs), fight_game, mLoadingView, f(R.id.toMsgbox), f(R.id.toMsgboxx), sign_in_bg, sign_in_bgg);
        // Requested once per created view. Only a successful response has an effect, which is a
        // pop-up dialog.
        getPopBanner();
    }

    @Override
    protected void clickk(View v) {
        switch (v.getId()) {
            case R.id.loadingView:
                // The loading view retries only after a failure, and never while a load is already
                // running.
                if (again && !isLoading) loadData();
                break;
            case R.id.changeandchangeenews:
                toAty(OpenCsRecentActivity.class);
                MobclickAgent.onEvent(mActivity, "click_More_frequency_time");
                break;
            case R.id.changeandchangepushs:
            {
                // The article list opens only when the last load produced at least one article;
                // otherwise a toast says the articles are empty. The analytics event is logged in
                // both cases.
                if (pushss.isEmpty()) {
                    showToastlong("精彩文章为空");
                } else {
                    toAty(EssaysExcellentActivity.class);
                }
                MobclickAgent.onEvent(mActivity, "click_Article_More");
            }
            break;
            case R.id.fight_game: {
                MobclickAgent.onEvent(mActivity, "game_home_open");
                // The game needs a positive WaiJiaoUId. Otherwise a dialog offers binding a phone,
                // with regphoneInterface and loginListener as its button handlers.
                if (Constants.Extra.getWaiJiaoUId() > 0) {
                    toAty(BHomeAty.class);
                    return;
                }
                DialogUtil.showMesDialog(mActivity, null, "1、想玩着学英语吗？请先绑定手机号哦。\r\n" +
                        "2、免费获得1对1外教体验课。", "现在绑定", new regphoneInterface(), new loginListener()).show();
            }
            break;
            case R.id.practicemorelyrics:
                // Does nothing but toast when no lyrics were loaded, so the list screen is never
                // opened empty.
                if (lyrics.isEmpty()) {
                    showToastlong(R.string.nodatanow);
                    return;
                }
                toAty(LyricsTrainListActivity.class);
                break;
            case R.id.open_class:
                toAty(OpenCsRecentActivity.class);
                break;
            case R.id.open_class_new:
                toAty(OpenCsRecentActivity.class);
                break;
            case R.id.sign_in_bg:
            case R.id.sign_in_bgg: {
                // After opening SignInActivity it also switches the host to its mine tab. The cast
                // requires the host activity to be a MainFragment, otherwise a ClassCastException
                // is thrown.
                if (Constants.Extra.getWaiJiaoUId() > 0) {
                    startActivity(new Intent(mActivity, SignInActivity.class));
                    ((MainFragment) mActivity).showFragmentMine();
                    return;
                }
                DialogUtil.showMesDialog(mActivity, null, "1、您还没有绑定手机号码，绑定后才能签到哦。\r\n" +
                        "2、免费获得1对1外教体验课。", "现在绑定", new regphoneInterface(), new loginListener()).show();
            }
            break;
            case R.id.toMsgbox:
            case R.id.toMsgboxx:
                toAty(MsgsActivity.class);
                break;
        }
    }


    private ImageCycleView mAdView;
    ArrayList<String> bannerImg = new ArrayList<>();
    /**
     * Translates a banner click into a navigation according to the banner's AdAssType. The
     * position must index banners, which matches bannerImg only after a successful load.
     */
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            if (banners.isEmpty()) return;
            Intent intent = new Intent();
            String linkUrl = banners.get(position).LinkUrl;
            // AdAssType is compared as text. 0 plays a video, 1 opens a category, 3 opens a web
            // page, 4 opens FreeCovenantActivity, and any other type opens LinkUrl with a VIEW
            // intent when it is non-empty.
            String adAssType = String.valueOf(banners.get(position).AdAssType);
            if (adAssType.equals("0")) {
                intent.setClass(mActivity.getApplicationContext(), CoursePlayActivity.class);
                intent.putExtra("VideoID", banners.get(position).AdAssID);
                // The video id is also stored in the video_info preferences and the title in
                // ACache before the player starts, presumably for the player to read.
                SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).putSPValue("video_id", banners.get(position).AdAssID);
                ACache.get(mActivity).put("video_name", banners.get(position).AdTitle);
            } else if (adAssType.equals("1")) {
                intent.setClass(mActivity.getApplicationContext(), CategoryInfoActivity.class);
                intent.putExtra("url", banners.get(position).AdImg);
                intent.putExtra("catid", banners.get(position).AdAssID);
            } else if (adAssType.equals("3")) {
                if (!TextUtils.isEmpty(linkUrl)) {
                    // When BaseApp.canTest(false) is true, a fixed share-test page is opened
                    // instead of the banner link.
                    if (BaseApp.canTest(false)) {
                        WebActivity.startSelf("https://www.learnhub.example/lps/app_lp/bannerJSShare/greatChildren1.htm", "测试：js调native分享");
                    } else
                        WebActivity.startSelf(linkUrl + (linkUrl.contains("?")?"&":"?") + "uid=" + Constants.Extra.getUId(), "详情");
                    // WebActivity.startSelf launches its own screen, so the shared startActivity
                    // below is skipped.
                    return;
                }
            } else if (adAssType.equals("4")) {
                intent = new Intent(mActivity.getApplicationContext(), FreeCovenantActivity.class);
            } else if (!TextUtils.isEmpty(linkUrl)) {
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(linkUrl));
            }
            // A launch failure, such as no app able to handle a VIEW link, is caught and printed,
            // so a bad banner does not crash the home screen.
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    class ViewHolde {
        ImageView imageView;
        TextView title;
        TextView howmuch;
        TextView BeginLiveTime;
    }

    /**
     * Requested network data
     */
    public void loadData() {
        // isLoading is cleared again only in dismissProgress.
        isLoading = true;
        String url = "https://ies.learnhub.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=DefaultPageNew&top=20&UID=" + Constants.Extra.getUId() + "&TagID=1";
        // The UID is read each time this runs, so a retry after login requests the current user's
        // data.
        HttpUtil.get(url, new CallbackForasynchttp<Homedata>() {
            @Override
            protected void onFailur() {
                // Marks the load for retry by onStart, onHiddenChanged or a loading view click.
                // The loading view gets type 1 here, -1 on success and 2 on empty data.
                again = true;
                mLoadingView.setShowType(1);
            }

            @Override
            protected void dismissProgress() {
                // In debug builds the unread dot is forced visible, whatever the server returned.
                if (BaseApp.isDebug) {
                    if (lyrics.isEmpty()) {
                        for (int i = 0; i < 10; i++) {
                        }
                    }
                    if (!potunread.isShown()) {
                        potunread.setVisibility(View.VISIBLE);
                    }
                }
                // only the first two lyrics are shown on the home page
                if (lyrics.size() > 2) {
                    // lyrics now refers to a subList view of the old list. Later clear and addAll
                    // calls go through that view to the same backing list.
                    lyrics = lyrics.subList(0, 2);
                }
                // Runs after the trim. notifyLyrics needs exactly the first two entries and leaves
                // the cards alone when fewer arrived.
                notifyLyrics();
                isLoading = false;
            }

            @Override
            protected void onSucceed(Homedata homedata) {
                again = false;
                mLoadingView.setShowType(-1);
                if (!lyrics.isEmpty()) lyrics.clear();
                // Each section has its own try block, so a missing section (addAll on null throws)
                // does not stop the sections after it from updating.
                try {
                    lyrics.addAll(homedata.lyctList);
                } catch (Exception e) {
                }
                try {
                    if (!banners.isEmpty()) banners.clear();
                    banners.addAll(homedata.Banner);
                    bannerImg.clear();
                    for (int i = 0; i < homedata.Banner.size(); i++) {
                        // Image URLs are built in the same order as banners, which keeps click
                        // positions aligned. The cycle view is then reset with the new list.
                        bannerImg.add("http://video.learnhub.example" + homedata.Banner.get(i).AdImg);
                    }
                    mAdView.setImageResources(bannerImg, mAdCycleViewListener, 2);
                } catch (Exception e) {
                }
                if (teacheropenhome == null)
                    teacheropenhome = f(R.id.teacheropenhome);
                if (liveTime == null) liveTime = f(R.id.liveTime);
                try {
                    // newss and pushss are the very lists the adapters hold, so they are cleared
                    // and refilled instead of reassigned, or the adapters would keep showing stale
                    // data.
                    if (!newestscache.isEmpty()) newestscache.clear();
                    if (!newss.isEmpty()) newss.clear();
                    newestscache.addAll(homedata.OpenClass);
                    // Copies at most four open classes: six received gives 4, four gives 4, and
                    // three gives 3.
                    for (int i = 0; i < (newestscache.size() > 3 ? 4 : newestscache.size()); i++) {
                        newss.add(newestscache.get(i));
                    }
                } catch (Exception e) {
                }
                try {
                    if (!pushsscache.isEmpty()) pushsscache.clear();
                    if (!pushss.isEmpty()) pushss.clear();
                    pushsscache.addAll(homedata.Article);
                    // Copies at most three articles: five received gives 3, and two gives 2.
                    for (int i = 0; i < (pushsscache.size() > 3 ? 3 : pushsscache.size()); i++) {
                        pushss.add(pushsscache.get(i));
                    }
                } catch (Exception e) {
                }
                // True only before the first successful load, because initViewPager assigns
                // mRecyclerView. The adapters and decorations are therefore built and attached
                // once.
                if (mRecyclerView == null) {
                    newests = f(R.id.newests);
                    newestsAdapter = new BaseAdapter<Homedata.OpenClassBean>(R.layout.item_opencs_horizontal,
                            newss, mActivity) {
                        @Override
                        public void convert(ViewHolder holder, final Homedata.OpenClassBean item, int position) {
                            holder.setText(R.id.titleopenhomeitem, item.Title).setText(R.id.timecourse, item.BeginLiveTime).setText(R.id.howmuch, String.valueOf(item.ParticipantsNumber));
                            TextView finishOr = (TextView) holder.getView(R.id.finishOr);
                            // Badge states: IsEnd 1 shows "ended" in grey; otherwise IsSignUp 1
                            // shows "registered" with an outline, and anything else shows
                            // "register" in solid green.
                            if (item.IsEnd == 1) {
                                finishOr.setText("已结束");
                                finishOr.setBackgroundResource(R.drawable.roundgrayfill);
                                finishOr.setTextColor(Color.WHITE);
                            } else {
                                if (item.IsSignUp == 1) {
                                    finishOr.setText("已报名");
                                    finishOr.setTextColor(getResources().getColor(R.color.syvotix_1abc9c));
                                    finishOr.setBackgroundResource(R.drawable.roundcornergree);
                                } else {
                                    finishOr.setText("去报名");
                                    finishOr.setTextColor(Color.WHITE);
                                    finishOr.setBackgroundResource(R.drawable.roundcornergreen);
                                }
                            }
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    // The detail screen receives the open class id under the key
                                    // "LID".
                                    bundle.putInt("LID", item.OpenClassid);
                                    toAWithBundle(OpenCDetailActivity.class, bundle);
                                    MobclickAgent.onEvent(mActivity, "OpenClassList");
                                }
                            });
                            ImageView bgopenhome = (ImageView) holder.getView(R.id.bgopenhome);
                            try {
                                // PathImg is a path appended to the fixed video host. Load errors
                                // are logged without affecting the rest of the card.
                                ImageLoader.getInstance().displayImage("http://video.learnhub.example" + item.PathImg, bgopenhome);
                            } catch (Exception e) {
                                MyLogUtil.e(e);
                            }
                        }
                    };
                    initViewPager();
                    if (newests.isShown()) {
                        LinearLayoutManager mGridLayoutManagerofnews = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
                        newests.setLayoutManager(mGridLayoutManagerofnews);
                        // Only the last item gets an extra 34 px on its right, so the final card
                        // does not touch the edge. With four items, only position 3 is offset.
                        newests.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                                int childAdapterPosition = parent.getChildAdapterPosition(view);
                                if (childAdapterPosition == parent.getLayoutManager().getItemCount() - 1) {
                                    outRect.right = 34;
                                }
                            }
                        });
                        newests.setAdapter(newestsAdapter);
                    }
                } else if (newests.isShown()) {
                    newestsAdapter.notifyDataSetChanged();
                }

                if (pushs == null) {
                    pushs = f(R.id.pushs);
                    // Nested scrolling is turned off so the article rows scroll with the outer
                    // scroll view instead of separately.
                    pushs.setNestedScrollingEnabled(false);
                    mGridLayoutManagerofpushsmore = new LinearLayoutManager(mActivity);
                    pushs.setLayoutManager(mGridLayoutManagerofpushsmore);
                    pushsAdapter = new BaseAdapter<Homedata.ArticleBean>(R.layout.item_essayexcellent, pushss, mActivity) {
                        @Override
                        protected void convert(ViewHolder holder, final Homedata.ArticleBean item, final int position) {
                            // Only the part of CreateTime before the first space is shown; a value
                            // with no space is shown whole.
                            holder.setText(R.id.titleopenhomeitem, item.A_Title).
                                    setText(R.id.introduction, item.Introduction).
                                    setText(R.id.countLook, String.valueOf(item.ClickNumber)).
                                    setText(R.id.date, item.CreateTime.split(" ")[0]);
                            ImageView Image_ec_grid = (ImageView) holder.getView(R.id.Image_ec_grid);
                            try {
                                ImageLoader.getInstance().displayImage("https://video.learnhub.example/admin" + item.A_Img, Image_ec_grid);
                            } catch (Exception e) {
                                MyLogUtil.e(e);
                            }
                            holder.setOnClickListener(holder.itemView, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("coid", item);
                                    toAWithBundle(Essayexcellent_Detail_Activity.class, bundle);
                                    // count the opened article as one more click
                                    pushss.set(position, new Homedata.ArticleBean(item.App_AId, item.ArticeId,
                                            item.A_Title, item.title, item.A_Img, item.Introduction, item.CreateTime, item.A_Content, item.ClickNumber + 1));
                                    // Rebinds only that row. position is the one captured at bind
                                    // time, and pushss.set keeps the list size unchanged.
                                    pushsAdapter.notifyItemChanged(position);
                                }
                            });
                        }
                    };
                    pushs.setAdapter(pushsAdapter);
                } else pushsAdapter.notifyDataSetChanged();
                // A positive UnreadNumber shows the first dot; zero or less hides both dots.
                if (homedata.UnreadNumber > 0) {
                    if (!potunread.isShown()) {
                        potunread.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (potunread.isShown()) {
                        potunread.setVisibility(View.GONE);
                    }
                    if (potunreadd.isShown()) {
                        potunreadd.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onNullData() {
                // Empty data is not retried automatically. Only a toast and loading view type 2
                // are shown.
                again = false;
                showToast(R.string.nodatanow);
                mLoadingView.setShowType(2);
            }
        });

    }

    /**
     * Fills the two lyric cards from the first two entries. With fewer than two entries nothing
     * changes, so the previous content stays.
     */
    private void notifyLyrics() {
        if (lyrics == null || lyrics.size() < 2) return;
        ((HomeLyricsView)f(R.id.homeLyrics_1)).setData(lyrics.get(0));
        ((HomeLyricsView)f(R.id.homeLyrics_2)).setData(lyrics.get(1));
    }

    /**
     * Opens login and finishes every activity. Exceptions from either step are caught so the
     * dialog click cannot throw.
     */
    public class loginListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface DialogInterface, int i) {
            DialogInterface.dismiss();
            try {
                switchActivity(LoginActivity.class, null);
                BaseApp.finishAllActivity();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dismisses the dialog and opens WebPhoneActivity for binding a phone number.
     */
    public class regphoneInterface implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface DialogInterface, int i) {
            DialogInterface.dismiss();
            switchActivity(WebPhoneActivity.class, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onStart() {
        // Retries before super.onStart when the last load failed and none is running.
        if (again && !isLoading) loadData();
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only when the fragment becomes visible: a failed load is retried and the sign-in state
        // is checked again. The entrance visibility is synced on both hide and show.
        if (again && !hidden && !isLoading) loadData();
        if (!hidden && !isSigned) {
            haveSigned();
        }
        showActivityJinliEntranceOr();
        super.onHiddenChanged(hidden);
        // When BaseApp.canTest() is true, a pop-up with fixed test data is shown on every
        // visibility change, both hide and show.
        if (BaseApp.canTest()) {
            HomePushDialog.getInstance(new GetPopBanner.DataBean(32, 434, "BTitle", "image_Url", "https://ies.learnhub.example/ips/activity/yy.htm", 0, 0, new GetPopBanner.DataBean.ButtonInfoBean("openButtonAName", "sharingbuttonname", "sharingcontent", "www.learnhub.example", "www.shareLittleImage.example/dkjlf.png", "www.shareBigImage.example/lj.jpg", "shareTitle")))
                    .show(((FragmentActivity) mActivity).getSupportFragmentManager(), HomePushDialog.class.getSimpleName());
        }
    }

    /**
     * A blocking retry prompt. Its ok button calls loadData directly, without the again and
     * isLoading checks used elsewhere; cancel just closes it.
     */
    public void loadDataErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("网络出错了，点击重试");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                loadData();
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * pushss and newss are the trimmed lists the adapters display, while the two cache lists hold
     * every item of the last response.
     */
    public List<Homedata.ArticleBean> pushss = new ArrayList<>();
    public List<Homedata.OpenClassBean> newss = new ArrayList<>();
    List<Homedata.ArticleBean> pushsscache = new ArrayList<>();
    List<Homedata.OpenClassBean> newestscache = new ArrayList<>();
    ScrollViewExtend scroll_view;

    View potunread;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife binds mActivityEntrance here, before onResume can read it, and onDestroyView
        // releases the binding.
        View f = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, f);
        return f;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.image_activity_entrance)
    public void onViewClicked() {
        if (BaseApp.canTest()) {
            ToastUtils.showLong("入口测试");
        }
        WebActivity.startSelf("https://ies.learnhub.example/ips/activity/yy.htm", "详情");
    }

    /**
     * 判断是否显示活动入口
     */
    private void showActivityJinliEntranceOr() {
        // Shows the activity entrance only while Constants.openedActivityJinli is true, and hides
        // it otherwise.
        if (Constants.openedActivityJinli)
            mActivityEntrance.setVisibility(View.VISIBLE);
        else
            mActivityEntrance.setVisibility(View.GONE);
    }

    /**
     * Asks the server whether the user has signed in today and updates isSigned and both labels to
     * match.
     */
    private void haveSigned() {
        HashMap map = new HashMap();
        map = (HashMap) URLUtils.addSign(map);
        com.syvotix.apps.utils.retrofit.HttpUtil.postKYX("IsABeanSignInToday", map, new CallBackForRetrofitChild("ErrorCode", "Body","Msg") {

            @Override
            public void onEnd() {
            }

            @Override
            public void onNullData() {
            }

            @Override
            public void onElseCode(int code, String msg) {
                // Code -3 only clears isSigned and leaves the labels. -9 marks the user as signed;
                // -10 resets to not signed. Any other code leaves everything unchanged.
                if (code == -3) {
                    isSigned = false;
                } else if (code == -9) {
                    isSigned = true;
                    sign_in_bg.setText("已签到");
                    sign_in_bgg.setText("已签到");
                } else if (code == -10) {
                    isSigned = false;
                    sign_in_bg.setText("签到");
                    sign_in_bgg.setText("签到");
                }
            }

            @Override
            public void onSucceedString(String succ) {
                super.onSucceedString(succ);
                // A success body counts as signed only if it contains "已签到", the same text the
                // labels show; any other body resets to not signed.
                if (!TextUtils.isEmpty(succ) && succ.contains("已签到")) {
                    isSigned = true;
                    sign_in_bg.setText("已签到");
                    sign_in_bgg.setText("已签到");
                } else {
                    isSigned = false;
                    sign_in_bg.setText("签到");
                    sign_in_bgg.setText("签到");
                }
            }

            @Override
            public void cantRequest(int... position) {
            }

            @Override
            public void onFailur(String... errormessage) {
                // A failure clears isSigned, so the next resume or show asks the server again.
                isSigned = false;
            }
        });
    }
    private void getPopBanner() {
        // Sends WaiJiaoUId and a membership flag of 1 for VIP and 2 otherwise.
        com.syvotix.apps.utils.retrofit.HttpUtil.request(RetrofitManager.getInstance()
                .createReq(PostService.class).getPopBanner(Constants.Extra.getWaiJiaoUId(), Constants.Extra.isVip() ? 1 : 2),
                new com.syvotix.apps.utils.retrofit.CallBackForRetrofitChild<GetPopBanner.DataBean>() {
                    @Override
                    protected void onSuccesss(ArrayList<GetPopBanner.DataBean> list) {

                    }

                    @Override
                    protected void onElseCode(int errorCode, String Message) {

                    }

                    @Override
                    public void onFailur(String... errormessage) {

                    }

                    @Override
                    protected void onNullData() {

                    }

                    @Override
                    public void cantRequest(int... position) {

                    }

                    @Override
                    public void onEnd() {

                    }

                    @Override
                    protected void onSucceed(GetPopBanner.DataBean dataBean) {
                        // Shows the returned banner as a HomePushDialog. Every other outcome is
                        // ignored, so no dialog appears.
                        HomePushDialog.getInstance(dataBean)
                                .show(((FragmentActivity) mActivity).getSupportFragmentManager(), HomePushDialog.class.getSimpleName());
                    }
                });
    }
}
