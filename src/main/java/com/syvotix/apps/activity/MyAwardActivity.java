/*
 * Shows the user's reward records in four swipeable tabs: all, unused, used and expired. onCreate
 * builds a ViewPager whose pages are four RecyclerViews inflated up front. Each onStart clears the
 * lists and posts a signed request. On success the response list is reversed and sorted into
 * per-tab lists by state and validity, and each list gets a fresh adapter. The LoadingView
 * receives 1 on failure paths, 2 on empty results and -1 once data arrives.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvotix.apps.bean.GetRewardRecordBean;
import com.syvotix.apps.utils.StatusBarUtils;
import com.syvotix.apps.utils.retrofit.HttpUtil;
import com.syvotix.apps.view.LoadingView;
import com.syvotix.apps.view.SignInAwardItemView;
import com.syvotix.base.httpretrofit.URLUtils;
import com.syvotix.base.httpretrofit.callback.CallBackForRetrofitChild;
import com.syvotix.learnadulteninhand.R;
import com.jaeger.library.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MyAwardActivity extends AppCompatActivity {

    private LoadingView mLoadingView;
    /**
     * Holds the same four RecyclerViews as mRecyclerViews, in tab order; the pager adapter indexes
     * into it by page position.
     */
    ArrayList<View> mViewList = new ArrayList<>();

    private ViewPager mViewPager;
    private TabLayout mTabLayout;

    /**
     * Four slots, one per title in AwardViewPagerAdapter: index 0 all, 1 unused, 2 used, 3
     * expired.
     */
    private RecyclerView[] mRecyclerViews = new RecyclerView[4];

    /**
     * classifyDataList replaces this list with the response list. The other three lists are filled
     * in place and passed to adapters by reference, so clearing them also empties what those tabs
     * show.
     */
    private List<GetRewardRecordBean.LuckDrawPrizeListBean> allDataList = new ArrayList<>();
    private List<GetRewardRecordBean.LuckDrawPrizeListBean> unusedDataList = new ArrayList<>();
    private List<GetRewardRecordBean.LuckDrawPrizeListBean> usedDataList = new ArrayList<>();
    private List<GetRewardRecordBean.LuckDrawPrizeListBean> expiredDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_my_award);
        // Must follow setContentView because it looks views up by id. It also fills mRecyclerViews
        // before onStart loops over it; a null element there would throw.
        initView();
    }

    private void initWindow() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtils.StatusBarLightMode(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // classifyDataList only appends, so without this clear each restart would duplicate items.
        // Because the adapters share these list objects, notifying right after the clear shows
        // empty tabs until the reload finishes.
        allDataList.clear();
        unusedDataList.clear();
        usedDataList.clear();
        expiredDataList.clear();
        for (RecyclerView recyclerView : mRecyclerViews) {
            // Adapters are attached only after a successful load, so on the first start every one
            // is null and is skipped.
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
        loadData();
    }

    private void loadData() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // The request has no parameters of its own; addSign returns the map that is actually sent.
        paramsMap = (HashMap<String, Object>) URLUtils.addSign(paramsMap);
        HttpUtil.postKYX("GetRewardRecord", paramsMap, new CallBackForRetrofitChild<GetRewardRecordBean>("ErrorCode", "Body", "Msg") {
            @Override
            public void onFailur(String... errorMsg) {
                mLoadingView.setShowType(1);
            }

            @Override
            public void onNullData() {
                mLoadingView.setShowType(2);
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void cantRequest(int... errorCode) {
            }

            @Override
            public void onElseCode(int errorCode, String errorMsg) {
                mLoadingView.setShowType(1);
            }

            @Override
            public void onSucceed(GetRewardRecordBean bean) {
                super.onSucceed(bean);
                // An empty record list gets the same show type, 2, as onNullData.
                if (bean.LuckDrawPrizeList.size() == 0) {
                    mLoadingView.setShowType(2);
                } else {
                    mLoadingView.setShowType(-1);
                    // Reverses in place before classifying, so every tab lists items in reversed
                    // server order; [A, B, C] becomes [C, B, A].
                    Collections.reverse(bean.LuckDrawPrizeList);
                    classifyDataList(bean);
                }
            }
        });
    }

    private void initView() {
        mLoadingView = (LoadingView) findViewById(R.id.loadingView);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setAdapter(new AwardViewPagerAdapter());

        for (int i = 0; i < 4; i++) {
            mRecyclerViews[i] = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_recyclerview_award, null);
            mRecyclerViews[i].setLayoutManager(new LinearLayoutManager(this));
            mViewList.add(mRecyclerViews[i]);
        }
    }

    private void classifyDataList(GetRewardRecordBean bean) {
        // Tab 0's adapter receives this same list object, so onStart's allDataList.clear() also
        // empties tab 0.
        allDataList = bean.LuckDrawPrizeList;
        GetRewardRecordBean.LuckDrawPrizeListBean listBean;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            for (int i = 0; i < allDataList.size(); i++) {
                listBean = allDataList.get(i);
                // State 1 is checked first, so a used record is never tested for expiry.
                if (listBean.State == 1) {
                    usedDataList.add(listBean);
                } else if (sdf.parse(listBean.CreateTime).getTime() + listBean.TermOfValidity * (24 * 60 * 60 * 1000L) < System.currentTimeMillis()) {
                    expiredDataList.add(listBean);
                } else {
                    unusedDataList.add(listBean);
                }
            }
            // If any CreateTime fails to parse, control jumps to the catch. None of these four
            // setAdapter calls run, and the tabs keep whatever adapters they had.
            mRecyclerViews[0].setAdapter(new AwardRecyclerViewAdapter(this, bean.LuckDrawPrizeList));
            mRecyclerViews[1].setAdapter(new AwardRecyclerViewAdapter(this, unusedDataList));
            mRecyclerViews[2].setAdapter(new AwardRecyclerViewAdapter(this, usedDataList));
            mRecyclerViews[3].setAdapter(new AwardRecyclerViewAdapter(this, expiredDataList));
        } catch (ParseException e) {
            e.printStackTrace();
        }


    }

    //奖品视图适配器
    private class AwardViewPagerAdapter extends PagerAdapter {

        /**
         * The order must match mRecyclerViews. getCount uses this length, so it must not exceed
         * the size of mViewList.
         */
        int[] titles = {R.string.all_award, R.string.unused, R.string.used, R.string.expired};

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the pre-inflated page instead of creating one. The returned view is the key
            // that isViewFromObject compares against.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    //奖品列表适配器
    private class AwardRecyclerViewAdapter extends RecyclerView.Adapter {
        private Context mContext;
        private List<GetRewardRecordBean.LuckDrawPrizeListBean> mList = new ArrayList<>();

        public AwardRecyclerViewAdapter(Context context, List<GetRewardRecordBean.LuckDrawPrizeListBean> data) {
            mContext = context;
            // Keeps the caller's list by reference, so later clear or add calls on it change what
            // this adapter shows.
            mList = data;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_award, parent, false);
            return new MyHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder mHolder = (MyHolder) holder;
            // Every holder comes from onCreateViewHolder, which creates only MyHolder, so this
            // cast holds.
            mHolder.setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        private class MyHolder extends RecyclerView.ViewHolder {
            private SignInAwardItemView mSignInAwardItemView;

            public MyHolder(View itemView) {
                super(itemView);
                // The item_my_award layout must contain signInAwardView; rendering each record is
                // delegated to that view's setData.
                mSignInAwardItemView = (SignInAwardItemView) itemView.findViewById(R.id.signInAwardView);

            }

            public void setData(GetRewardRecordBean.LuckDrawPrizeListBean bean) {
                mSignInAwardItemView.setData(bean);
            }
        }
    }


}
