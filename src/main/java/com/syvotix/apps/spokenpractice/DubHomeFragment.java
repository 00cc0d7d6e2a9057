/*
 * Builds the dubbing-class home screen from one signed DubbingClassIndexPage request. The screen
 * has a category grid, two two-column video lists (newest and recommended) and one banner image.
 * On success, loadData fills shared state in a fixed order: first the static category list and its
 * visible window, then each video cache with its first page of up to four items, then the lazily
 * created RecyclerViews and adapters, and last the banner. The adapters hold the same list objects
 * that resetNewsOr later clears and refills, page by page, from the caches. The again and
 * isLoading flags gate each retry, whether it comes from the loading view or from the error
 * dialog.
 */
package com.syvotix.apps.spokenpractice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.CategoryInfoActivity;
import com.syvotix.apps.activity.LoginActivity;
import com.syvotix.apps.activity.Mainline.BHomeAty;
import com.syvotix.apps.activity.OpenCsRecentActivity;
import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.activity.WebActivity;
import com.syvotix.apps.activity.WebPhoneActivity;
import com.syvotix.apps.adapter.BaseAdapter;
import com.syvotix.apps.adapter.ViewHolder;
import com.syvotix.apps.base.BaseApp;
import com.syvotix.apps.base.MainFragment;
import com.syvotix.apps.bean.DubHome;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.fragment.Base_F;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.DialogUtil;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DubHomeFragment extends Base_F {
    /**
     * Hold the cache sizes read at the start of the latest page swap in resetNewsOr.
     */
    int sizeofpushes, sizeofnewests;
    /**
     * again is true only after a failed request, and isLoading only while a request is running. A
     * retry runs only when again is set and isLoading is clear, so repeated taps cannot start
     * overlapping requests.
     */
    boolean again, isLoading;
    /**
     * Items shown in the newest and recommended grids, at most four each. The adapters are built
     * on these same list objects, so the lists are changed in place and then notifyDataSetChanged
     * is called.
     */
    public List<DubHome.VideoListBean.DataBean> newss = new ArrayList<>(), pushss = new ArrayList<>();
    /**
     * Visible window of sorts: sorts itself when it holds fewer than nine entries, otherwise a
     * subList view of its last eight.
     */
    private List<DubHome.CategoryListBean> sort = new ArrayList<>();
    private LoadingView mLoadingView;
    RecyclerView types, newests, pushs;
    TextView changeandchangepushs, changeandchangeenews, teacheropenhome, liveTime;
    BaseAdapter newestsAdapter, pushsAdapter, sortsAdapter;
    GridLayoutManager mGridLayoutManagerofnewestsless, mGridLayoutManagerofnewestsmore;
    LinearLayoutManager mGridLayoutManagerofpushsless, mGridLayoutManagerofpushsmore;
    int[] localimgs = {R.drawable.sortspeaking_openc, R.drawable.sortanimation_openc, R.drawable.sortworkplace_openc, R.drawable.sorttour_openc, R.drawable.sortbusiness_openc, R.drawable.sorties_openc,
            R.drawable.foursixgrade, R.drawable.audio_list_l};
    int arg1;//记录初始传进来的哪一个排行榜
    ImageView adentrance;
    List<DubHome.BannerListBean> banners = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one list; each successful load clears it
     * and refills it.
     */
    public static List<DubHome.CategoryListBean> sorts = new ArrayList<>();
    /**
     * Full lists from the response (VideoList index 1 and index 0) from which the four-item pages
     * are cut.
     */
    List<DubHome.VideoListBean.DataBean> pushsscache = new ArrayList<>(), newestscache = new ArrayList<>();
    /**
     * Index of the four-item page shown from each cache; -1 means the next swap shows page 0. Both
     * start at 0, which matches the first page that loadData fills.
     */
    private int pagenews, pagepushs;
    /**
     * Event parameters for category clicks. It is a field, so entries from earlier clicks stay in
     * it.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    protected void afterViewCreated(View view, Bundle savedInstanceState) {
        mLoadingView = f(R.id.loadingView);
        adentrance = f(R.id.adentrance);
        // The request starts here. Its callback looks up the list views on first success, so they
        // need no lookup yet.
        loadData();
        changeandchangepushs = f(R.id.changeandchangepushs);
        // initListener is given the views whose clicks clickk handles. The assignment inside the
        // call is where changeandchangeenews is first looked up.
        initListener(changeandchangeenews = f(R.id.changeandchangeenews), changeandchangepushs, mLoadingView, adentrance, f(R.id.fight_game), f(R.id.open_class));
    }

    /**
     * Shows only the first banner; an empty list leaves the image's visibility as it was. The
     * relative image path is appended to the fixed host, and any exception is swallowed.
     */
    private void setAdentrance() {
        try {
            if (banners.isEmpty()) return;
            if (!adentrance.isShown()) adentrance.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("http://video.example" + banners.get(0).AdImgUrl, adentrance);
        } catch (Exception e) {

        }

    }

    @Override
    protected void clickk(View v) {
        switch (v.getId()) {
            case R.id.loadingView:
                // Reloads only after a failed load and only when no request is running.
                if (!isLoading && again) loadData();
                break;
            case R.id.open_class_new:
                toAty(OpenCsRecentActivity.class);
                MobclickAgent.onEvent(mActivity, "OpenClassIndex");
                break;
            case R.id.changeandchangepushs:
                // Any value other than NewReplace pages the recommended list, so this blank value
                // and HotReplace both do.
                resetNewsOr(" ");
                MobclickAgent.onEvent(mActivity, "like_exchange");
                break;
            case R.id.changeandchangehots:
                resetNewsOr("HotReplace");
                break;
            case R.id.changeandchangeenews:
                resetNewsOr("NewReplace");
                MobclickAgent.onEvent(mActivity, "Newest_exchange");
                if (BaseApp.isDebug) {
                }
                break;
            case R.id.adentrance:
                if (banners.isEmpty() || TextUtils.isEmpty(banners.get(0).LinkUrl)) return;
                String bannerUrl = banners.get(0).LinkUrl;
                // Adds uid with "?" or "&" depending on whether the link already has a query:
                // page?id=3 becomes page?id=3&uid=<uid>, while page becomes page?uid=<uid>.
                WebActivity.startSelf(banners.get(0).LinkUrl + (bannerUrl.contains("?") ? "&" : "?") + "uid=" + Constants.Extra.getUId(), "详情");
                MobclickAgent.onEvent(mActivity, "click_Extension_content");

                break;
            case R.id.fight_game:
                MobclickAgent.onEvent(mActivity, "game_home_open");
                // A positive id from Constants.Extra opens the game home. Otherwise a dialog asks
                // the user to bind a phone, with regphoneInterface and loginListener as its
                // handlers.
                if (Constants.Extra.getWaiJiaoUId() > 0) {
                    toAty(BHomeAty.class);
                } else {
                    DialogUtil.showMesDialog(mActivity, null, "1、想玩着学英语吗？请先绑定手机号哦。\r\n2、免费获得1对1外教体验课。", "现在绑定", new regphoneInterface(), new loginListener()).show();
                }
                break;
            case R.id.open_class:
                toAty(OpenCsRecentActivity.class);
                break;
        }
    }

    /**
     * 换一批：显示缓存中的下一页（每页4条）
     */
    private void resetNewsOr(String ext) {
        // Swaps in the next four cached items. Example with 10 cached and pagenews at 1: page
        // becomes 2, i runs 8..9, so two items show. The next page would start at 12, past the
        // cache, so that tap resets to -1 and changes nothing, and the following tap shows page 0.
        if (TextUtils.equals(ext, "NewReplace")) {
            // Needs a nonempty cache; with none, the page counter is left as it is.
            if ((sizeofnewests = newestscache.size()) < 1) return;
            // The next page would start at (pagenews + 1) * 4. When that index reaches the cache
            // size nothing is left, so the counter rewinds.
            if ((pagenews + 1) * 4 >= sizeofnewests) {
                pagenews = -1;
                return;
            }
            newss.clear();
            // The bound stops at the end of the cache, so the last page can hold fewer than four
            // items.
            for (int i = ++pagenews * 4; i < (pagenews + 1) * 4 && sizeofnewests > i; i++) {
                newss.add(newestscache.get(i));
            }
            if (newss.isEmpty()) {
                pagenews = -1;
            } else {
                newestsAdapter.notifyDataSetChanged();
                // Page 4 ends at item 20, the most the request asks for with top=20. Rewinding
                // here lets the next tap go straight to page 0 instead of using up a tap on the
                // rewind check.
                if (pagenews == 4) pagenews = -1;
            }
        } else {
            // Same paging as the newest list, applied to the recommended cache and pagepushs.
            if ((sizeofpushes = pushsscache.size()) < 1) return;
            if ((pagepushs + 1) * 4 >= sizeofpushes) {
                pagepushs = -1;
                return;
            }
            pushss.clear();
            for (int i = ++pagepushs * 4; i < (pagepushs + 1) * 4 && sizeofpushes > i; i++) {
                pushss.add(pushsscache.get(i));
            }
            if (pushss.isEmpty()) {
                pagepushs = -1;
            } else {
                pushsAdapter.notifyDataSetChanged();
                if (pagepushs == 4) pagepushs = -1;
            }
        }
    }


    /**
     * Sets isLoading before posting, which blocks retries until onEnd clears it. The parameters
     * (top=20) are signed by URLUtils.addSign before the post.
     */
    public void loadData() {
        isLoading = true;
        HashMap<String, String> paramsmap = new HashMap<>();
        paramsmap.put("top", "20");
        HttpUtil.postKYX("DubbingClassIndexPage", (HashMap) URLUtils.addSign(paramsmap), new CallBackForRetrofitChild<DubHome>("ErrorCode", "Body", "Msg") {
            @Override
            protected void onSucceed(DubHome dubHome) {
                again = false;
                // -1 is the show type on success; failure sets 1 and empty data sets 2.
                mLoadingView.setShowType(-1);
                // sort may be sorts itself or a view of it, so both are cleared before sorts is
                // refilled.
                if (!sort.isEmpty()) sort.clear();
                if (!sorts.isEmpty()) sorts.clear();
                try {
                    sorts.addAll(dubHome.CategoryList);
                    // A list of exactly four categories gets no "全部" tile; any other size gets it
                    // appended, and the click handler knows it by its icon.
                    if (sorts.size() != 4) {
                        sorts.add(new DubHome.CategoryListBean(R.drawable.icon_class_all, "全部"));
                    }
                    // Example: ten categories plus the appended tile make eleven, so sort becomes
                    // the subList from index 3 to 11 and keeps the tile. Three categories plus the
                    // tile make four, which show as they are.
                    if (sorts.size() < 9) {
                        sort = sorts;
                    } else {
                        sort = sorts.subList(sorts.size() - 8, sorts.size());
                    }
                    // Any exception in this block, such as one from a missing CategoryList, is
                    // swallowed, so the video lists and the banner still load.
                    notifyListSorts();
                } catch (Exception e) {
                }

                if (teacheropenhome == null)
                    teacheropenhome = f(R.id.teacheropenhome);
                if (liveTime == null)
                    liveTime = f(R.id.liveTime);

                // Lists are cleared only when an earlier load filled the cache, so a reload
                // replaces entries instead of adding to them.
                if (!newestscache.isEmpty()) {
                    newestscache.clear();
                    newss.clear();
                }
                try {
                    // VideoList index 0 feeds the newest grid. If that entry is missing, the
                    // exception is swallowed and no items are added to this list.
                    newestscache.addAll(dubHome.VideoList.get(0).Data);
                    // len is the smaller of the cache size and four: seven items give 4, two items
                    // give 2.
                    for (int i = 0, len = newestscache.size() > 3 ? 4 : newestscache.size(); i < len; i++) {
                        newss.add(newestscache.get(i));
                    }
                } catch (Exception e) {

                }
                if (!pushsscache.isEmpty()) {
                    pushss.clear();
                    pushsscache.clear();
                }
                try {
                    // VideoList index 1 feeds the recommended grid, which gets the same first page
                    // of up to four.
                    pushsscache.addAll(dubHome.VideoList.get(1).Data);
                    for (int i = 0, len = pushsscache.size() > 3 ? 4 : pushsscache.size(); i < len; i++) {
                        pushss.add(pushsscache.get(i));
                    }
                } catch (Exception e) {

                }
                // The RecyclerView and its adapter are created only on the first successful load;
                // later loads only notify the adapter bound to newss.
                if (newests == null) {
                    newests = f(R.id.newests);
                    GridLayoutManager linearLayoutManager = new GridLayoutManager(mActivity, 2);
                    newests.setLayoutManager(linearLayoutManager);

                    newests.setNestedScrollingEnabled(false);

                    newests.setAdapter(newestsAdapter = new BaseAdapter<DubHome.VideoListBean.DataBean>(R.layout.item_cshome_horizontal, newss, mActivity) {
                        @Override
                        protected void convert(ViewHolder helper, final DubHome.VideoListBean.DataBean itemdatas, final int position) {
                            helper.setText(R.id.titleopenhomeitem, itemdatas.VideoTitle);
                            try {
                                // Every item in the newest list shows the newShowor badge, while
                                // the recommended list decides per item from IsNew.
                                helper.getView(R.id.newShowor).setVisibility(View.VISIBLE);
                            } catch (Exception e) {

                            }
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Before VideoActivity starts, the video id is written to
                                    // shared preferences, and the id and title are also put in
                                    // ACache.
                                    SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).putSPValue("video_id", itemdatas.VideoID);
                                    ACache.get(mContext).put("video_name", itemdatas.VideoTitle);
                                    ACache.get(mContext).put("video_id", itemdatas.VideoID);
                                    toAty(VideoActivity.class);
                                }
                            });
                            ImageView iconhome = helper.getView(R.id.bgopenhome);
                            try {
                                // Image paths are relative and are appended to the fixed host;
                                // load errors are logged here.
                                ImageLoader.getInstance().displayImage("http://video.example" + itemdatas.VideoImg, iconhome);
                            } catch (Exception e) {
                                MyLogUtil.e(e);
                            }
                        }
                    });
                } else newestsAdapter.notifyDataSetChanged();
                // Same lazy setup as the newest grid, but bound to pushss.
                if (pushs == null) {
                    pushs = f(R.id.pushs);
                    pushs.setNestedScrollingEnabled(false);
                    // The LinearLayoutManager-typed field holds a two-column GridLayoutManager,
                    // which is a subclass of it.
                    pushs.setLayoutManager(mGridLayoutManagerofpushsmore = new GridLayoutManager(mActivity, 2));

                    pushs.setAdapter(pushsAdapter = new BaseAdapter<DubHome.VideoListBean.DataBean>(R.layout.item_cshome_horizontal, pushss, mActivity) {
                        @Override
                        protected void convert(ViewHolder helper, final DubHome.VideoListBean.DataBean itemdatas, int position) {
                            helper.setText(R.id.titleopenhomeitem, itemdatas.VideoTitle);
                            // Both branches are needed because item views are recycled: a view
                            // that showed the badge for a new item must hide it for the next item.
                            if (itemdatas.IsNew == 1) {
                                helper.getView(R.id.newShowor).setVisibility(View.VISIBLE);
                            } else {
                                helper.getView(R.id.newShowor).setVisibility(View.GONE);
                            }
                            helper.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).putSPValue("video_id", itemdatas.VideoID);
                                    ACache.get(mContext).put("video_name", itemdatas.VideoTitle);
                                    ACache.get(mContext).put("video_id", itemdatas.VideoID);
                                    toAty(VideoActivity.class);
                                }
                            });
                            ImageView iconhome = helper.getView(R.id.bgopenhome);
                            iconhome.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            try {
                                ImageLoader.getInstance().displayImage("http://video.example" + itemdatas.VideoImg, iconhome);
                            } catch (Exception e) {

                            }
                        }
                    });
                } else pushsAdapter.notifyDataSetChanged();
                // The banner list is replaced on each success, and setAdentrance then shows its
                // first entry.
                if (!banners.isEmpty()) banners.clear();

                try {
                    banners.addAll(dubHome.BannerList);
                    setAdentrance();
                } catch (Exception e) {
                }
            }

            @Override
            public void onEnd() {
                // Clears isLoading once the request finishes; no retry can start before this.
                isLoading = false;
            }

            @Override
            protected void onNullData() {
                // Empty data is not treated as retryable, so again stays false and taps on the
                // loading view do nothing.
                again = false;
                showToast(R.string.nodatanow);
                mLoadingView.setShowType(2);
            }

            @Override
            public void onFailur(String... strings) {
                super.onFailur(strings);
                // Marks the load as retryable and shows both the failure view and a retry dialog.
                again = true;
                mLoadingView.setShowType(1);
                loadDataErrorDialog();
            }

            @Override
            public void cantRequest(int... i) {
            }
        });
    }

    /**
     * Creates the category grid on the first call; later calls only swap the adapter's data.
     */
    private void notifyListSorts() {
        if (types != null) {
            // sort may now be another view of sorts, so the adapter is handed the current one.
            sortsAdapter.setData(sort);
        } else {
            types = f(R.id.types);
            // Four columns, so the most tiles sort can hold, eight, fill two rows.
            types.setLayoutManager(new GridLayoutManager(mActivity, 4));
            types.setNestedScrollingEnabled(false);
            types.setAdapter(sortsAdapter = new BaseAdapter<DubHome.CategoryListBean>(R.layout.item_cssorthome, sort, mActivity) {
                @Override
                protected void convert(ViewHolder helper, final DubHome.CategoryListBean item, final int position) {
                    helper.setText(R.id.text, item.CatName);
                    try {
                        // A nonzero Img is a local drawable, as on the appended 全部 tile; otherwise
                        // CoverImg is loaded from the fixed host.
                        if (item.Img != 0) {
                            ((ImageView) helper.getView(R.id.sortpic)).setImageResource(item.Img);
                        } else {

                            ImageLoader.getInstance().displayImage("http://video.example" + item.CoverImg, (ImageView) helper.getView(R.id.sortpic));
                        }
                    } catch (Exception e) {
                    }
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            //触发埋点
                            String sortClick = null;
                            // The appended "全部" tile opens the full list and returns before any
                            // click event is recorded; other tiles open their category by CatID.
                            if (item.Img != R.drawable.icon_class_all) {
                                Intent intent = new Intent(mActivity, CategoryInfoActivity.class);
                                intent.putExtra("catid", item.CatID);
                                startActivity(intent);
                            } else {
                                toAty(VideosAllSpokenpractice_Acitvity.class);
                                return;
                            }
                            // position is an index within sort, so when sort holds the last eight
                            // of sorts, position 0 is not the first category from the server.
                            // Positions above 6 match no case and leave sortClick null.
                            switch (position) {
                                case 0:
                                    //点击赏析
                                    sortClick = "click_record_encouragementrecord_time";
                                    break;
                                case 1:
                                    //点击动画
                                    sortClick = "click_record_animation_time";
                                    break;
                                case 2:
                                    //点击工作职场
                                    sortClick = "click_record_workplace_time";
                                    break;
                                case 3:
                                    //点击旅游
                                    sortClick = "click_record_Tourism_time";
                                    break;
                                case 4:
                                    //点击商务
                                    sortClick = "click_record_commerces_time";
                                    break;
                                case 5:
                                    //点击雅思
                                    sortClick = "click_record_IELTS_time ";
                                    break;
                                case 6:
                                    //点击4,6级
                                    sortClick = "click_record_CET4/6_time";
                                    break;
                            }
                            // A null sortClick is still put in as a key and passed on. The cast on
                            // the next line needs the host activity to be a MainFragment.
                            map.put(sortClick, item.CatName);
                            ((MainFragment) mActivity).markClickEvent(sortClick, map);

                        }
                    });
                }
            });
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dub;
    }

    @Override
    protected int getStatusColor() {
        return R.color.syvotix_1abc9c;
    }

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
        super.onStart();
    }

    public class loginListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses the dialog, opens login, and then finishes all activities through BaseApp;
            // any exception is swallowed.
            dialog.dismiss();
            try {
                switchActivity(LoginActivity.class, null);
                BaseApp.finishAllActivity();
            } catch (Exception e) {

            }
        }
    }

    public class regphoneInterface implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switchActivity(WebPhoneActivity.class, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * The dialog cannot be dismissed without a button. OK reloads only if the load is still marked
     * failed and no request is running. Cancel leaves the failure view in place, and a tap on it
     * also retries.
     */
    public void loadDataErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage("网络出错了，点击重试");
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (again && !isLoading) {
                    loadData();
                }
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.show();
    }

}
