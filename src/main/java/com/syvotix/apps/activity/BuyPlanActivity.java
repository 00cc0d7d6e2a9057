/*
 * Shows two tabbed pages of plans, each a RecyclerView inside a ViewPager linked to a TabLayout.
 * initView builds one empty list per entry in titles and hands them to the pager adapter. Later,
 * onSucceed picks a page by classType and attaches a new adapter with the data. After layout,
 * trimTabLayout reaches the TabLayout's private tab strip by reflection to remove padding and
 * spread the tabs evenly with side margins.
 */
package com.syvotix.apps.activity;

import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.syvotix.apps.adapter.BuyPlanRvAdapter;
import com.syvotix.apps.adapter.SimpleTabLayoutViewPagerAdapter;
import com.syvotix.apps.bean.GetNewClassCourse;
import com.syvotix.apps.presenter.BuyPlanPresenter;
import com.syvotix.learnadulteninhand.R;
import com.blankj.utilcode.util.ConvertUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 购买套餐
 */
public class BuyPlanActivity extends BaseVActivityModify<BuyPlanPresenter> {

    /**
     * Tab labels; index 0 is the page filled for classType "1", index 1 the page for "2".
     */
    private final String[] titles = {"国际套餐", "定制套餐"};
    /**
     * Holds one RecyclerView per title, at the same index as its label.
     */
    private List<View> mPageList;

    @Override
    protected void initView() {
        // Called first so the title bar and loading helper exist before the title text is changed.
        super.initView();
        title.setText("购买套餐");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The pager id comes from another module's R class, not this app's.
        ViewPager viewPager = (ViewPager) findViewById(com.syvotix.qiyulibrary.R.id.viewPager);
        tabLayout.setupWithViewPager(viewPager);
        mPageList = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Inflated with no parent, so the pager adapter is what places each list in the pager.
            RecyclerView rv = (RecyclerView) LayoutInflater.from(this).inflate(R.layout.item_buy_plan_rv, null);
            rv.setLayoutManager(new LinearLayoutManager(this));
            mPageList.add(rv);
        }
        viewPager.setAdapter(new SimpleTabLayoutViewPagerAdapter(mPageList, titles));
        trimTabLayout(tabLayout);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_plan;
    }

    public void onSucceed(ArrayList<GetNewClassCourse.DataBean> dataBeanList, String classType) {
        // Any other classType is ignored and both pages stay as they were.
        switch (classType) {
            case "1":
                ((RecyclerView) mPageList.get(0)).setAdapter(new BuyPlanRvAdapter(dataBeanList, this, classType));
                break;
            case "2":
                ((RecyclerView) mPageList.get(1)).setAdapter(new BuyPlanRvAdapter(dataBeanList, this, classType));
                break;
        }
    }

    private void trimTabLayout(final TabLayout tabLayout) {
        // Posted so it runs after the TabLayout has created its tab views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("mTabStrip");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        tabView.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 gives each tab an equal share of the strip, minus
                        // 50dp on each side.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
                        // Start and end margins need API 17, so older devices keep the default tab
                        // layout.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            layoutParams.setMarginStart(ConvertUtils.dp2px(50));
                            layoutParams.setMarginEnd(ConvertUtils.dp2px(50));
                            tabView.setLayoutParams(layoutParams);
                            tabView.invalidate();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

}
