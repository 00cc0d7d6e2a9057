/*
 * Shows a purchase screen with a title bar button and two tabbed plan pages, and routes two
 * separately delivered data strings to those pages. onCreate resets the shared static collection
 * state, then builds the title bar, the pager and its adapter around two fresh fragments kept in
 * static fields. Any caller can feed strings into DataManager; once two have arrived they are
 * matched to the fragments by content and handed over through onSuccess. Status bar styling is
 * applied in onStart, and analytics page timing is paired across onResume and onPause.
 */
package com.syvotix.apps.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.syvotix.apps.fragment.MonthPlansFragment;
import com.syvotix.apps.fragment.OtherPlansFragment;
import com.syvotix.apps.model.StatusTransparent;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.view.TitleBarView;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PriceMenuActivity extends FragmentActivity implements StatusTransparent {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private SimpleFragmentPagerAdapter mAdapter;
    /**
     * Held in static fields, so the static DataManager reaches them; each activity instance puts
     * in two new fragments, as a fragment can't be added to a second activity.
     */
    private static MonthPlansFragment mMonthPlansFragment = new MonthPlansFragment();
    private static OtherPlansFragment mOtherPlansFragment = new OtherPlansFragment();

    /**
     * Static so DataManager can reach it without an instance; emptied by initBefore and after each
     * dispatch.
     */
    private static ArrayList<String> DataList = new ArrayList<>();
    /**
     * Allows one dispatch per initBefore: allDataComplete clears it on the first pair, so a later
     * pair is not delivered to the fragments.
     */
    private static boolean isSingleUse = true;
    private TitleBarView mTitleBarView;
    /**
     * Read in onStart through getIsTransparent; true means the status bar gets a solid colour
     * rather than the translucent flag.
     */
    public boolean mIsTransparent = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.abc_activity_price);
        initBefore();
        initView();
        finish();
    }

    private void initBefore() {
        // Resets the static state left by any earlier instance so the next two DataManager calls
        // form a fresh pair.
        DataList.clear();
        isSingleUse = true;
    }

    private void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.view_title_bar);
        mTitleBarView.setleftImgButtonOnClick(this);
        mTitleBarView.setTitle("购买课程");
        mTitleBarView.setTitleBackgroundColor(getResources().getColor(R.color.gray_f1f1f1));
        final CheckBox showor = (CheckBox)mTitleBarView.findViewById(R.id.showor);
        showor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only VIP users may open the order list; others get a toast prompting a purchase.
                if (Constants.Extra.isVip()){
                    ActivityUtils.startActivity(OrderActivity.class);
                }else {
                    ToastUtils.showLong("您还不是我们VIP用户，购买套餐立即享受VIP特权");
                }
            }
        });
        showor.setVisibility(View.VISIBLE);
        showor.setText(R.string.mine);

        mViewPager = findViewById(R.id.vPager);

        mTabLayout = findViewById(R.id.tab_layout);
        ArrayList<Fragment> fragments = new ArrayList<>();
        mMonthPlansFragment = new MonthPlansFragment();
        mOtherPlansFragment = new OtherPlansFragment();
        fragments.add(mMonthPlansFragment);
        fragments.add(mOtherPlansFragment);
        mTabLayout.setupWithViewPager(mViewPager);
        mAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * Appends one string and returns 0 when the list reaches exactly two entries, else -1.
     * Example: the first call gives size 1 and returns -1; the second gives size 2, and on the
     * first pair after initBefore it dispatches to the fragments, clears the list and returns 0.
     * Synchronized on the class, so two concurrent callers cannot both see size 2.
     */
    public static synchronized int DataManager(String info) {
        DataList.add(info);
        if (DataList.size() == 2) {
            allDataComplete();
            return 0;
        } else {
            return -1;
        }
    }

    private static void allDataComplete() {
        if (isSingleUse) {
            isSingleUse = false;
            // The entry containing the first tab's title text goes to the month-plans page and the
            // other to the other-plans page, whichever one arrived first.
            if (DataList.get(0).contains("国际套餐")) {
                mMonthPlansFragment.onSuccess(DataList.get(0), 0);
                mOtherPlansFragment.onSuccess(DataList.get(1), 0);
            } else {
                mMonthPlansFragment.onSuccess(DataList.get(1), 0);
                mOtherPlansFragment.onSuccess(DataList.get(0), 0);
            }
            DataList.clear();
        }
    }

    // 通过这种方式封装好Adapter就不需要在Activity写多余的代码
    public static class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the caller's list itself, not a copy; page order follows list order.
         */
        private final List<Fragment> mFragments;   //fragment数据源
        /**
         * Default titles for the two-argument constructor; getPageTitle indexes this array
         * directly, so it needs at least as many entries as there are fragments.
         */
        String[] titles = {"国际套餐", "定制套餐"};

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            mFragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null for an absent or empty list; getCount reports 0 in that case, so the
            // pager has no positions to request.
            if (mFragments == null || mFragments.size() == 0) return null;
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments == null ? 0 : mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /**
     * 数值单位转换
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = getScreenDendity(context);
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 15dp at
        // density 1.5 gives 22.5, plus 0.5 is 23.0, which becomes 23.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getScreenDendity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);// 页面统计
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, reapplying the status bar style from
        // mIsTransparent.
        isTransparent(getIsTransparent());
    }

    protected boolean getIsTransparent() {
        return mIsTransparent;
    }

    @Override
    public void isTransparent(boolean isTransparent) {
        // false adds the translucent status flag, available from API 19; true paints the status
        // bar with status_color instead.
        if (!isTransparent) {
            if (Build.VERSION.SDK_INT >= 19) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.status_color));
        }
    }
}
