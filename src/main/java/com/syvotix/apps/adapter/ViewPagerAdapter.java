/*
 * Static pager over prebuilt views. instantiateItem adds the view for a position to the container
 * and uses that view itself as the page key, which isViewFromObject compares by identity;
 * destroyItem removes it again.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * One page per view in the list, in list order.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    /**
     * The pages are views already built by the caller, so the context is not needed here.
     */
    public ViewPagerAdapter(Context context, List<View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so it must have been removed in destroyItem before the
        // pager asks for it again.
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
}
