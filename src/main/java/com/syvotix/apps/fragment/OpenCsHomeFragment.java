/*
 * Builds a course home screen from one HTTP request: loadData fetches an OpenCsHome model and
 * fills a banner carousel, a category strip, an open-class poster and three video lists (newest,
 * hot, pushed). Each video list keeps the server's full list in a cache list and shows a window of
 * at most four items from it in a displayed list bound to its adapter. resetNewsOr moves that
 * window when a "change" control is tapped. A failed fetch sets again, so onStart or showing the
 * fragment again reloads. clickk routes taps to activities, analytics events and dialogs.
 */
package com.syvotix.apps.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.CategoryInfoActivity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.Mainline.BHomeAty;
import com.syvotix.apps.activity.OpenCsRecentActivity;
import com.syvotix.apps.activity.ProfileUser_Activity;
import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.activity.WebPhoneActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.biz.ImageCycleViewListener;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.model.OpenCsHome;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.view.ImageCycleView;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.apps.view.PosterView;
import com.syvotix.apps.view.PosterViewNew;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开课首页
 */
@Deprecated
public class OpenCsHomeFragment extends Base_F {

    /**
     * Carousel fed from bannerImg; taps go to mAdCycleViewListener with the tapped index.
     */
    private ImageCycleView mAdView;
    private PosterView mFightGame,mOpenClass;
    /**
     * Shown in place of ocparent when showGameGate is false, and hidden otherwise.
     */
    private PosterViewNew mOpenClassNew;
    ImageView bg_cNow;
    /**
     * Holds the open-class poster; afterViewCreated and onSucceed set its visibility from
     * showGameGate and from whether the response held open-class data.
     */
    ViewGroup ocparent;
    TextView teacheropenhome,liveTime,changeandchangepushs,changeandchangeenews,changeandchangehots,titleopenhome;
    /**
     * Appended in onSucceed from openClass.Banner; the carousel listener reads LinkUrl at the
     * clicked position.
     */
    List<OpenCsHome.BannerBean> banners = new ArrayList<>();
    /**
     * True only after a failed request. onStart and onHiddenChanged reload while it is set;
     * success or an empty response clears it.
     */
    boolean again;
    /**
     * This list and the next two are the displayed windows bound to the video adapters, holding at
     * most four items each.
     */
    public List<OpenCsHome.VideoListBean.DataBeanX> newss = new ArrayList<>();
    public List<OpenCsHome.VideoListBean.DataBeanX> hotss = new ArrayList<>();
    public List<OpenCsHome.VideoListBean.DataBeanX> pushss = new ArrayList<>();
    BaseAdapter sortsAdapter;
    RecyclerView types,pushs,newests,hots;
    List<OpenCsHome.CategoryBean> sorts = new ArrayList<>();
    BaseAdapter pushsAdapter,newestsAdapter,hotsAdapter;
    /**
     * Local icons matched to categories by position; items at position seven or later get no image
     * from this array.
     */
    int[] localimgs = new int[]{
            R.drawable.sortspeaking_openc,
            R.drawable.sortanimation_openc,
            R.drawable.sortworkplace_openc,
            R.drawable.sorttour_openc,
            R.drawable.sortbusiness_openc,
            R.drawable.sorties_openc,
            R.drawable.foursixgrade};
    /**
     * Page index of each window (items page*4 to page*4+3); -1 means the next advance shows page
     * 0. Starting at 0 matches the first four items that onSucceed puts in each window.
     */
    private int pagenews;
    private int pagehots;
    private int pagepushs;
    private LoadingView mLoadingView;
    private boolean showGameGate = true;// true -- 显示 ocparent，隐藏新入口    false -- 反之


    @Override
    protected int getStatusColor() {
        return R.color.syvotix_1abc9c;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_opencshome;
    }

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        mFightGame = (PosterView) f(R.id.fight_game);
        mLoadingView = (LoadingView) f(R.id.loadingView);
        ocparent = (ViewGroup) f(R.id.ocparent);
        mOpenClass = (PosterView) f(R.id.open_class);
        mOpenClassNew = (PosterViewNew) f(R.id.open_class_new);
        // Rounds the new poster's corners using the card_radius dimension in pixels.
        mOpenClassNew.setRadius(getActivity().getResources().getDimensionPixelSize(R.dimen.card_radius));
        if (showGameGate) {
            ocparent.setVisibility(View.VISIBLE);
            mOpenClassNew.setVisibility(View.GONE);
        } else {
            ocparent.setVisibility(View.GONE);
            mOpenClassNew.setVisibility(View.VISIBLE);
        }
        // One fixed image fills the carousel until onSucceed clears bannerImg and refills it from
        // the response.
        bannerImg.add("http://video.learning-service.example/images/banner/pic1.jpg");
        mAdView = (ImageCycleView) f(R.id.ad_view);
        mAdView.setImageResources(bannerImg, mAdCycleViewListener, 2);

        types = f(R.id.types);
        // A span of 1 with horizontal orientation lays the categories out as a single scrolling
        // row.
        types.setLayoutManager(new GridLayoutManager(mActivity, 1, LinearLayoutManager.HORIZONTAL, false));
        loadData();
        // Copied into a final local so the anonymous adapter can bound the icon lookup.
        final int s = localimgs.length;
        types.setAdapter(sortsAdapter = new BaseAdapter<OpenCsHome.CategoryBean>(R.layout.item_cssorthome, sorts, mActivity) {
            @Override
            protected void convert(ViewHolder holder, final OpenCsHome.CategoryBean item, int position) {
                ((TextView) holder.getView(R.id.text)).setText(item.CatName);

                // Keeps the index inside localimgs; without it an eighth category would throw
                // ArrayIndexOutOfBoundsException.
                if (position < s)
                    ((ImageView) holder.getView(R.id.sortpic)).setImageResource(localimgs[position % localimgs.length]);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The category screen gets the cover image under "url" and the category id
                        // under "catid".
                        Intent xb = new Intent(getActivity(), CategoryInfoActivity.class);
                        xb.putExtra("url", item.CoverImg);
                        xb.putExtra("catid", item.CatID);
                        startActivity(xb);
                    }
                });
            }
        });

        changeandchangehots = f(R.id.changeandchangehots);
        changeandchangepushs = f(R.id.changeandchangepushs);
        changeandchangeenews = f(R.id.changeandchangeenews);
        // Clicks on these views are handled in clickk, including the loading view, whose tap
        // retries the request.
        initListener(changeandchangehots,changeandchangeenews,changeandchangepushs,
                f(R.id.open_class),mOpenClassNew,mFightGame,mLoadingView);
    }

    @Override
    protected void clickk(View v) {
        switch (v.getId()) {
            case R.id.open_class:
            case R.id.open_class_new:
                // Both the old and new open-class posters open the same list screen and log the
                // same analytics event.
                toAty(OpenCsRecentActivity.class);
                MobclickAgent.onEvent(mActivity, "OpenClassIndex");
                break;
            case R.id.fight_game:
                MobclickAgent.onEvent(mActivity, "game_home_open");
                // The game entry needs a positive getWaiJiaoUId; otherwise errerget asks the user
                // to bind a phone number or log in.
                if (Constants.Extra.getWaiJiaoUId() > 0)
                    toAty(BHomeAty.class);
                else {
                    errerget();
                }
                break;
            case R.id.loadingView:
                loadData();
                break;
            case R.id.changeandchangeenews:
                resetNewsOr("NewReplace");
                // When BaseApp.canTest(false) is true, the stored isVip flag in user_info also
                // flips: 2 becomes 0, and any other value becomes 2.
                if(BaseApp.canTest(false)){
                    SPUtil spUtil = SPUtil.getSpUtil("user_info", 0);
                    if (Constants.Extra.getIsVip()==2)
                        spUtil.putSPValue("isVip",0);
                    else
                        spUtil.putSPValue("isVip",2);
                }
                break;
            case R.id.changeandchangehots:
                resetNewsOr("HotReplace");
                break;
            case R.id.changeandchangepushs:
                // Any key other than "NewReplace" and "HotReplace" reaches the pushed-list branch;
                // a blank string is used here.
                resetNewsOr(" ");
                break;
        }
    }

    /**
     * Advances one four-item window of the list named by video. Example with 10 cached items and
     * page 0 showing: a tap gives page 1 (items 4 to 7), then page 2 (items 8 and 9). The next tap
     * finds (2+1)*4 = 12 >= 10, sets -1 and returns without changing the list. The tap after that
     * shows page 0. Returning on an empty cache keeps it away from adapters, because the caches
     * are only filled in onSucceed, just before the lists and adapters are created.
     */
    private void resetNewsOr(String video) {
        if (TextUtils.equals(video, "NewReplace")){
            // Caches the size in sizeofnewests, which the loop bound below reads.
            if((sizeofnewests=newestscache.size())<1)
                return;
            // If the current page is the last one with data, the counter is only rewound, so the
            // visible items stay until the next tap.
            if ((pagenews + 1) * 4 >= sizeofnewests){
                pagenews=-1;
                return;
            }
            newss.clear();
            // The pre-increment moves to the next page before computing its start; the size check
            // stops a short last page early.
            for (int i = ++pagenews * 4; i < (pagenews + 1) * 4 && sizeofnewests>i; i++) {
                newss.add(newestscache.get(i));
            }
            // An empty page means the cache ran out. Setting the counter to -1 makes the next ++
            // land on page 0.
            if (newss.isEmpty()){
                pagenews=-1;
                return;
            }
            // Replaces the newest list's manager with a fresh horizontal linear one on every
            // advance.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            newests.setLayoutManager(mLayoutManager);
            newestsAdapter.notifyDataSetChanged();
            // After page 4 (items 16 to 19) the counter wraps, so the rotation never goes past
            // five pages.
            if (pagenews==4)
                pagenews = -1;
            return;
        }
        if (TextUtils.equals("HotReplace",video)){
            if((sizeofhots=hotsscache.size())<1)
                return;
            if ((pagehots + 1) * 4 >= sizeofhots){
                pagehots =-1;
                return;
            }
            hotss.clear();
            for (int i = ++pagehots * 4; i < (pagehots + 1) * 4 &&sizeofhots >i; i++) {
                hotss.add(hotsscache.get(i));
            }
            if (hotss.isEmpty()){
                pagehots =-1;
                return;
            }
            // A window of exactly two items gets a one-span grid; any other size uses the "more"
            // manager. Each manager is created on first use and reused.
            if (hotss.size()==2)
                hots.setLayoutManager(mGridLayoutManagerofhotsless==null?mGridLayoutManagerofhotsless=new GridLayoutManager(mActivity, 1, LinearLayoutManager.HORIZONTAL, false):mGridLayoutManagerofhotsless);
            else try {
                // onSucceed already stored its vertical two-span manager in this field, so after a
                // successful load this reuses that manager rather than building a horizontal one.
                // Any exception from the swap is logged, and the refresh below still runs.
                hots.setLayoutManager(mGridLayoutManagerofhotsmore==null?mGridLayoutManagerofhotsmore=new GridLayoutManager(mActivity,2,LinearLayoutManager.HORIZONTAL,false):mGridLayoutManagerofhotsmore);
            } catch (Exception e) {
                MyLogUtil.e(e);
            }
            hotsAdapter.notifyDataSetChanged();
            if (pagehots==4)
                pagehots=-1;
            return;
        }
        // Pushed-list branch; it follows the same paging and layout rules as the hot list.
        if((sizeofpushes=pushsscache.size())<1)
            return;
        if ((pagepushs + 1) * 4 >= sizeofpushes){
            pagepushs=-1;
            return;
        }
        pushss.clear();
        for (int i = ++pagepushs * 4; i < (pagepushs + 1) * 4&&sizeofpushes>i; i++) {
            pushss.add(pushsscache.get(i));
        }
        if (pushss.isEmpty()){
            pagepushs=-1;
            return;
        }
        if (pushss.size()==2)
            pushs.setLayoutManager(mGridLayoutManagerofpushsless==null?mGridLayoutManagerofpushsless=new GridLayoutManager(mActivity, 1, LinearLayoutManager.HORIZONTAL, false):mGridLayoutManagerofpushsless);
        else try {
            pushs.setLayoutManager(mGridLayoutManagerofpushsmore==null?mGridLayoutManagerofpushsmore=new GridLayoutManager(mActivity,2,LinearLayoutManager.HORIZONTAL,false):mGridLayoutManagerofpushsmore);
        } catch (Exception e) {
            MyLogUtil.e(e);
        }
        pushsAdapter.notifyDataSetChanged();
        if (pagepushs==4)
            pagepushs=-1;
    }

    /**
     * 广告click
     */
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
        @Override
        public void onImageClick(int position, View imageView) {
            if (BaseApp.isDebug) {
                toAty(ProfileUser_Activity.class);
                return;
            }
            if (banners.isEmpty()) return;
            String url = banners.get(position).LinkUrl;
            if (!TextUtils.isEmpty(url)) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                startActivity(intent);
            }
        }
    };

    /**
     * Shows a progress dialog and requests the default page (top=20) for the current user id. The
     * callback handles failure, success and empty data; dismissProgress closes the dialog.
     */
    public void loadData() {
        DialogUtil.showProgressDialog(mActivity, null);
        HttpUtil.get("https://ies.learning-service.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=DefaultPage&top=20&UID=" +
                Constants.Extra.getUId(), new CallbackForasynchttp<OpenCsHome>() {
            @Override
            protected void onFailur() {
                // Marks the load for a retry on the next start or reveal, and also offers an
                // immediate retry through the dialog.
                again = true;
                mLoadingView.setShowType(1);
                loadDataErrorDialog();
            }

            @Override
            protected Class<OpenCsHome> getType() {
                return OpenCsHome.class;
            }

            @Override
            protected void onSucceed(OpenCsHome openClass) {

                mLoadingView.setShowType(-1);
                again = false;

                // Each section sits in its own try with an empty catch, so a missing part of the
                // response, such as a null list, skips only that section.
                try {
                    sorts.addAll(openClass.Category);
                    sortsAdapter.notifyDataSetChanged();
                } catch (Exception e) {

                }
                try {
                    banners.addAll(openClass.Banner);
                    // Clearing drops the placeholder; the rebuilt URLs follow openClass.Banner
                    // order, so carousel indices match banners for a first load.
                    bannerImg.clear();
                    for (int i = 0; i < openClass.Banner.size(); i++) {
                        bannerImg.add("http://video.learning-service.example" + openClass.Banner.get(i).AdImg);
                    }
                    mAdView.setImageResources(bannerImg, mAdCycleViewListener, 2);
                } catch (Exception e) {

                }

                if (teacheropenhome == null) teacheropenhome = f(R.id.teacheropenhome);
                if (liveTime == null) liveTime = f(R.id.liveTime);
                if (showGameGate) {
                    ocparent.setVisibility(View.VISIBLE);
                } else {
                    ocparent.setVisibility(View.GONE);
                }

                // With no open-class entry, the poster area is hidden. View.isShown is true only
                // when the view and all its ancestors are visible, so an ancestor's state also
                // affects these checks.
                if(openClass.OpenClass ==null|| openClass.OpenClass.isEmpty()|| openClass.OpenClass.get(0).Data ==null||
                        openClass.OpenClass.get(0).Data.isEmpty()){
                    if (ocparent.isShown()) ocparent.setVisibility(View.GONE);
                }else {
                    if (!ocparent.isShown()) {
                        if (showGameGate) {
                            ocparent.setVisibility(View.VISIBLE);
                        } else {
                            ocparent.setVisibility(View.GONE);
                        }
                    }
                    try {
                        OpenCsHome.OpenClassBean.DataBean data= openClass.OpenClass.get(0).Data.get(0);
                        // The old poster takes the first entry only if it has a PathImg; the new
                        // poster always takes it.
                        if (!TextUtils.isEmpty(data.PathImg))
                            mOpenClass.setOpenClassData(data);
                        mOpenClassNew.setOpenClassData(data);
                    } catch (Exception e) {}
                }

                try {
                    // VideoList entries 0, 1 and 2 feed the newest, hot and pushed lists. The loop
                    // bound is min(size, 4): 10 cached items fill 4, and 3 fill 3.
                    newestscache.addAll(openClass.VideoList.get(0).Data);
                    for (int i = 0; i <(newestscache.size()>3?4:newestscache.size()); i++) {
                        newss.add(newestscache.get(i));
                    }
                } catch (Exception e) {

                }
                try {
                    hotsscache.addAll(openClass.VideoList.get(1).Data);
                    for (int i = 0; i < (hotsscache.size()>3?4:hotsscache.size()); i++) {
                        hotss.add(hotsscache.get(i));
                    }
                } catch (Exception e) {

                }
                try {
                    pushsscache.addAll(openClass.VideoList.get(2).Data);
                    for (int i = 0; i < (pushsscache.size()>3?4:pushsscache.size()); i++) {
                        pushss.add(pushsscache.get(i));
                    }
                } catch (Exception e) {

                }
                // The first success looks up each list and creates its adapter; later successes
                // only notify the existing adapter.
                if (hots == null) {
                    hots = f(R.id.hots);
                    // Turning off nested scrolling makes the grid scroll with its parent rather
                    // than on its own.
                    hots.setNestedScrollingEnabled(false);
                    // Stored as the "more" manager, which resetNewsOr reuses for windows that do
                    // not have exactly two items.
                    hots.setLayoutManager(mGridLayoutManagerofhotsmore=new GridLayoutManager(mActivity, 2, LinearLayoutManager.VERTICAL, false));
                    hots.setAdapter(hotsAdapter = new BaseAdapter<OpenCsHome.VideoListBean.DataBeanX>(R.layout.item_opencshome, hotss, mActivity) {
                        @Override
                        protected void convert(ViewHolder holder, final OpenCsHome.VideoListBean.DataBeanX item, int position) {
                            ((TextView) holder.getView(R.id.titleopenhomeitem)).setText(item.VideoTitle);
                            holder.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The video screen is started with no extras; the id and title
                                    // are passed through preferences and ACache instead.
                                    SPUtil.getSpUtil("video_info", 0).putSPValue("video_id", item.VideoID);
                                    ACache.get(mContext).put("video_name", item.VideoTitle);
                                    ACache.get(mContext).put("video_id", item.VideoID);
                                    toAty(VideoActivity.class);
                                }
                            });
                            ImageView sdvhots = (ImageView) holder.getView(R.id.bgopenhome);
                            sdvhots.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            try {
                                ImageLoader.getInstance().displayImage("http://video.learning-service.example" + item.VideoImg,sdvhots);
                            } catch (Exception e) {
                                MyLogUtil.e(e);
                            }
                        }
                    });
                } else {
                    hotsAdapter.notifyDataSetChanged();
                }
                if (newests == null) {
                    newests = f(R.id.newests);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    newests.setLayoutManager(mLayoutManager);
                    // Adds a 34-pixel right margin after the last item so the horizontal row does
                    // not end flush against the edge.
                    newests.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                            int adapterPosition = parent.getChildAdapterPosition(view);
                            if (adapterPosition == parent.getLayoutManager().getItemCount() - 1) {
                                outRect.right = 34;
                            }
                        }
                    });
                    newests.setAdapter(newestsAdapter = new BaseAdapter<OpenCsHome.VideoListBean.DataBeanX>(R.layout.item_cshome_horizontal, newss, mActivity) {
                        @Override
                        protected void convert(ViewHolder holder, final OpenCsHome.VideoListBean.DataBeanX item, int position) {
                            holder.setText(R.id.titleopenhomeitem, item.VideoTitle);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPUtil.getSpUtil("video_info", 0).putSPValue("video_id", item.VideoID);
                                    ACache.get(mContext).put("video_name", item.VideoTitle);
                                    ACache.get(mContext).put("video_id", item.VideoID);
                                    toAty(VideoActivity.class);
                                }
                            });
                            ImageView imageView = (ImageView) holder.getView(R.id.bgopenhome);

                            try {
                                ImageLoader.getInstance().displayImage( "http://video.learning-service.example" + item.VideoImg,imageView);
                            } catch (Exception e) {
                                MyLogUtil.e(e);
                            }
                        }
                    });
                } else {
                    newestsAdapter.notifyDataSetChanged();
                }
                if (pushs == null) {
                    pushs = f(R.id.pushs);
                    pushs.setNestedScrollingEnabled(false);
                    pushs.setLayoutManager(mGridLayoutManagerofpushsmore=new GridLayoutManager(mActivity, 2, LinearLayoutManager.VERTICAL, false));
                    pushs.setAdapter(pushsAdapter = new BaseAdapter<OpenCsHome.VideoListBean.DataBeanX>(R.layout.item_opencshome, pushss, mActivity) {
                        @Override
                        protected void convert(ViewHolder holder, final OpenCsHome.VideoListBean.DataBeanX item, int position) {
                            holder.setText(R.id.titleopenhomeitem, item.VideoTitle);
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPUtil.getSpUtil("video_info", 0).putSPValue("video_id", item.VideoID);
                                    ACache.get(mContext).put("video_name", item.VideoTitle);
                                    ACache.get(mContext).put("video_id", item.VideoID);
                                    toAty(VideoActivity.class);
                                }
                            });
                            ImageView sdv = (ImageView) holder.getView(R.id.bgopenhome);
                            sdv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            try {
                                ImageLoader.getInstance().displayImage( "http://video.learning-service.example" + item.VideoImg,sdv);
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    pushsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onNullData() {
                again = false;
                showToast(R.string.nodatanow);
                mLoadingView.setShowType(2);
            }

            @Override
            protected void dismissProgress() {
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    /**
     * Lazily created managers for the video lists: the "more" fields use two spans and the "less"
     * fields use one, and they are kept so page changes reuse them.
     */
    GridLayoutManager mGridLayoutManagerofhotsmore,mGridLayoutManagerofpushsmore,mGridLayoutManagerofhotsless,mGridLayoutManagerofpushsless,mGridLayoutManagerofnewestsmore,mGridLayoutManagerofnewestsless;

    /**
     * Image URLs shown by the carousel, index-aligned with the banner entries they were built
     * from.
     */
    ArrayList<String> bannerImg = new ArrayList<>();

    /**
     * Full video lists from the response; resetNewsOr cuts the displayed windows from these.
     */
    List<OpenCsHome.VideoListBean.DataBeanX> hotsscache = new ArrayList<>();
    List<OpenCsHome.VideoListBean.DataBeanX> pushsscache = new ArrayList<>();
    List<OpenCsHome.VideoListBean.DataBeanX> newestscache = new ArrayList<>();

    /**
     * Cache sizes recorded by resetNewsOr on each advance.
     */
    int sizeofpushes,sizeofnewests,sizeofhots;
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    public void onStart() {
        if(again) loadData();
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(again&&!hidden) loadData();
        super.onHiddenChanged(hidden);
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap; "ok" retries loadData, and
     * "cancel" just closes it.
     */
    public void loadDataErrorDialog(){
        AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
        builder.setMessage("网络出错了，点击重试");
        builder.setPositiveButton("ok",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadData();
            }
        });
        builder.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Goes to the login screen and then finishes every activity through BaseApp; any exception
     * during the switch is ignored.
     */
    public class loginListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            try {
                switchActivity(LoginActivity.class, null);
                BaseApp.finishAllActivity();
            } catch (Exception e) {
            }
        }}
    /**
     * Closes the dialog and opens WebPhoneActivity with no extras.
     */
    public class regphoneInterface implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switchActivity(WebPhoneActivity.class, null);
        }}
    /**
     * Explains that the game needs a bound phone number, offering a bind action through
     * regphoneInterface and a login route through loginListener.
     */
    private void errerget() {
        DialogUtil.showMesDialog(getActivity(), null,"1、想玩着学英语吗？请先绑定手机号哦。\r\n" +
                "2、免费获得1对1外教体验课。","现在绑定",new regphoneInterface(),new loginListener()).show();
    }
}
