/*
 * Pages a caller-supplied list of views in a ViewPager, one view per fixed title. Each view is
 * added to the container when its page is created, removed when its page is destroyed, and serves
 * as its own page key.
 */
package com.syvotix.apps.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class LyricsTopPageAdapter extends PagerAdapter {
    private List<View> mViewList;
    private final String[] titles = {"新手榜","进阶榜"};

    public LyricsTopPageAdapter(List<View> list) {
        mViewList = list;
    }

    @Override
    public int getCount() {
        // The page count comes from the two titles, not from mViewList, so the list must hold at
        // least two views.
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));

        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very view it added.
        return view == object;
    }

}
