package com.syvotix.apps.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the given views for a TabLayout; page i is titled titles[i], so both must be as long.
 */
public class SimpleTabLayoutViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;
    private String[] mTitles;

    public SimpleTabLayoutViewPagerAdapter(List<View> viewList, String[] titles) {
        mViewList = viewList;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
