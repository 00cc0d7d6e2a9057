/*
 * Shows two leaderboards, a beginner board and an advanced board, each on its own ViewPager page.
 * Callers launch it through startActivity with two ids as extras, and initData sends one HTTP
 * request per board. Each success callback fills the top-three slots and a RecyclerView on the
 * matching page, stores its bean in topBeanArr, and reports to setHasRecordView. setHasRecordView
 * counts responses and swaps the progress bar for the pager or for a shared empty state. Page
 * selections are logged as a Umeng analytics event.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.adapter.LyricsTopPageAdapter;
import com.syvotix.apps.adapter.LyricsTopRvAdapter;
import com.syvotix.apps.bean.lyrics.ScoreTopBean;
import com.syvotix.apps.utils.CallbackForasynchttp;
import com.syvotix.apps.utils.HttpUtil;
import com.syvotix.apps.utils.UrlUtil;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ConvertUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsTrainTopActivity extends LyricsTrainBaseActivity {
    public static final String QID_1 = "QID_1";
    public static final String QID_2 = "QID_2";
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private List<View> mPageList;
    private DisplayImageOptions imageOptions;
    /**
     * Index 0 holds the beginner board and index 1 the advanced board; each slot is written only
     * by its request's success callback.
     */
    private ScoreTopBean[] topBeanArr = new ScoreTopBean[2];
    /**
     * Counts calls to setHasRecordView, which is one per successful response, so it reaches 2 once
     * both boards have loaded.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        transparentLightModeStatusBar();
        setContentView(R.layout.activity_lyrics_train_top);
        paddingStatusBar();
        // Runs after setContentView because it looks up views from that layout.
        initView();
        // Must follow initView, since the request callbacks read mPageList to find the page to
        // fill.
        initData();
    }

    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        mPageList = new ArrayList<>();
        // Inflates exactly two pages: page 0 becomes the beginner board and page 1 the advanced
        // board, matching the order used in onSucceed.
        for (int i = 0; i < 2; i++) {
            LinearLayout rvTopVie = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_lyrics_rv_top, null);
            mPageList.add(rvTopVie);
        }
        mViewPager.setAdapter(new LyricsTopPageAdapter(mPageList));
        // Posted so it runs after TabLayout has built its tab views. It reads the private field
        // mTabStrip by reflection; if that field is absent, the exception is swallowed and the
        // tabs keep their default layout.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field mTabStrip = mTabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) mTabStrip.get(mTabLayout);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 gives each tab an equal share of the strip. The
                        // 16dp start and end margins need API 17, and below that level the new
                        // params are not applied at all.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        if (Build.VERSION.SDK_INT >= 17) {
                            params.setMarginStart(ConvertUtils.dp2px(16));
                            params.setMarginEnd(ConvertUtils.dp2px(16));
                            child.setLayoutParams(params);
                            child.invalidate();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records which board the user stopped on under one attribute key, with value -1
                // for page 0 and 1 for page 1.
                HashMap<String, String> map = new HashMap<>();
                switch (position) {
                    case 0:
                        map.put("新手榜or进阶榜", "新手榜");
                        MobclickAgent.onEventValue(LyricsTrainTopActivity.this, "LyricsTrain_RankList_stop_time", map, -1);
                        break;
                    case 1:
                        map.put("新手榜or进阶榜", "进阶榜");
                        MobclickAgent.onEventValue(LyricsTrainTopActivity.this, "LyricsTrain_RankList_stop_time", map, 1);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Latches once any board reports a record, so a later empty board cannot show the empty state.
     */
    private boolean hadRecord = false;

    /**
     * Example: the beginner board is empty (c=1, nothing changes) and the advanced board has
     * entries (c=2, progress hidden, latch set). If both are empty, the second call has c=2, shows
     * ll_none_record and hides the pager. If the first call has records, the second call is
     * ignored.
     */
    private synchronized void setHasRecordView(boolean haveRecord) {
        // Incremented before the latch check so every response is counted, even those returning
        // early.
        int c = ++count;
        if (hadRecord) {
            return;
        }
        if (haveRecord) {
            hadRecord = true;
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.ll_none_record).setVisibility(View.GONE);
        } else if (c == 2) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            findViewById(R.id.ll_none_record).setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        String qid_1 = intent.getStringExtra(QID_1);
        // The QID_1 extra feeds the beginner board and QID_2 the advanced board.
        getTopData(qid_1, TopType.NEWBIE);
        String qid_2 = intent.getStringExtra(QID_2);
        getTopData(qid_2, TopType.HIGHER);
    }

    private enum TopType {
        NEWBIE, HIGHER
    }

    /**
     * Requests the first page of up to 100 ranking entries for the given id; the parameters are
     * appended to the base URL by UrlUtil.map2UrlString.
     */
    private void getTopData(String did, final TopType topType) {
        Map<String, String> map = new HashMap<>();
        map.put("Action", "LYCT_V1_RankingList");
        map.put("DID", did);
        map.put("pageIndex", 0 + "");
        map.put("pageSize", 100 + "");
        String url = "https://lyrics-api.example/ECI/LYCT/LYCTAPI_Base.ashx?AppKey=YOUR_APP_KEY" + UrlUtil.map2UrlString(map);
        HttpUtil.get(url, new CallbackForasynchttp<ScoreTopBean>() {
            // Set by topType in onSucceed to the page this response belongs to; all later lookups
            // search that page.
            View view;

            @Override
            protected void onSucceed(ScoreTopBean bean) {
                switch (topType) {
                    case NEWBIE:
                        topBeanArr[0] = bean;
                        view = mPageList.get(0);
                        break;
                    case HIGHER:
                        topBeanArr[1] = bean;
                        view = mPageList.get(1);
                        break;
                }
                ImageView[] iv_profiles = new ImageView[3];
                TextView[] tv_names = new TextView[3];
                TextView[] tv_scores = new TextView[3];
                ImageView[] iv_corner_none = new ImageView[3];
                iv_profiles[0] = (ImageView) view.findViewById(R.id.iv_profile_1);
                iv_profiles[1] = (ImageView) view.findViewById(R.id.iv_profile_2);
                iv_profiles[2] = (ImageView) view.findViewById(R.id.iv_profile_3);
                tv_names[0] = (TextView) view.findViewById(R.id.tv_name_1);
                tv_names[1] = (TextView) view.findViewById(R.id.tv_name_2);
                tv_names[2] = (TextView) view.findViewById(R.id.tv_name_3);
                tv_scores[0] = (TextView) view.findViewById(R.id.tv_score_1);
                tv_scores[1] = (TextView) view.findViewById(R.id.tv_score_2);
                tv_scores[2] = (TextView) view.findViewById(R.id.tv_score_3);
                iv_corner_none[0] = (ImageView) view.findViewById(R.id.iv_corner_none_1);
                iv_corner_none[1] = (ImageView) view.findViewById(R.id.iv_corner_none_2);
                iv_corner_none[2] = (ImageView) view.findViewById(R.id.iv_corner_none_3);
                // Fills the three podium slots in rank order. Slots beyond the list size get the
                // placeholder image and "..." text. Example: with 2 entries, slots 0 and 1 are
                // filled and slot 2 shows the placeholder. Only filled slots hide their corner
                // marker.
                for (int i = 0; i < 3; i++) {
                    if (bean.RankList.size() < i + 1) {
                        iv_profiles[i].setImageResource(R.drawable.lyrics_null_profile);
                        tv_names[i].setText("...");
                        tv_scores[i].setText("...");
                        continue;
                    }
                    ScoreTopBean.RankListBean rankListBean = bean.RankList.get(i);
                    ImageLoader.getInstance().displayImage(rankListBean.FaceImg, iv_profiles[i], getSimpleOptions());
                    tv_names[i].setText(rankListBean.UserName);
                    tv_scores[i].setText(rankListBean.Score + "分");
                    iv_corner_none[i].setVisibility(View.GONE);
                }
                // An empty RankList counts as having no record.
                setHasRecordView(bean.RankList.size() != 0);
                RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(LyricsTrainTopActivity.this));
                View fl_none_recode = view.findViewById(R.id.fl_none_record);
                // The list below the podium is shown only when there are more than three entries.
                // Example: with exactly 3 entries, fl_none_record is shown and the RecyclerView
                // stays hidden. The adapter receives the whole bean.
                if (bean.RankList.size() > 3) {
                    fl_none_recode.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new LyricsTopRvAdapter(LyricsTrainTopActivity.this, bean));
                } else {
                    fl_none_recode.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            protected void onFailur() {
            }

            @Override
            protected void onNullData() {
            }
        });
    }

    /**
     * Builds the options once and caches them in imageOptions. An empty URI or a failed load shows
     * the blank profile drawable, and images are cached in memory and on disk.
     */
    public DisplayImageOptions getSimpleOptions() {
        if (imageOptions != null) {
            return imageOptions;
        }
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.lyrics_null_profile)
                .showImageOnFail(R.drawable.lyrics_null_profile)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        return imageOptions;
    }


    /**
     * Posted so it runs after the tabs are laid out. It takes the TabLayout's first child as the
     * tab strip and reads each tab view's private mTextView by reflection. It then sets each tab's
     * width to its text width, with a 1dp margin on each side.
     */
    public void reflex(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = ConvertUtils.dp2px(1);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // The width is 0 before layout, so the text is measured with unspecified
                        // specs to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //tab宽度设为文字宽度，左右间距为1dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Puts both board ids into the extras that initData reads back.
     */
    public static void startActivity(Context context, String qid1, String qid2) {
        Intent intent = new Intent(context, LyricsTrainTopActivity.class);
        intent.putExtra(QID_1, qid1);
        intent.putExtra(QID_2, qid2);
        context.startActivity(intent);
    }

}
