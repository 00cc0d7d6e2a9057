/*
 * Adds page titles to ViewPagerAdapter; pages come from the view list and titles from the parallel
 * array.
 */
package com.syvotix.apps.adapter;

import android.view.View;

import java.util.List;

/**
 * Pages the given views for a TabLayout; page i is titled titles[i], so both must be as long.
 */
public class SimpleTabLayoutViewPagerAdapter extends ViewPagerAdapter {
    private String[] mTitles;

    public SimpleTabLayoutViewPagerAdapter(List<View> viewList, String[] titles) {
        // The context is passed as null, which the superclass never reads.
        super(null, viewList);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
