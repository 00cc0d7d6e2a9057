/*
 * ListView-style adapter base that maps a list to rows of one layout, reusing row views through
 * ViewHolderForlist.get. For each row, getView obtains the holder, calls the abstract two-argument
 * convert, then the three-argument overload, which does nothing unless overridden, and returns the
 * holder's view.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseAdapterForlist<T> extends android.widget.BaseAdapter {
    protected List<T> mDatas;
    protected LayoutInflater mInflater;
    protected final int mItemLayoutId; // item的布局id
    protected Context mContext;

    public BaseAdapterForlist(Context context, List<T> mDatas, int itemLayoutId) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // The list is stored as given with no null check, and getCount calls size() on it
        // directly.
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolderForlist viewHolderForlist = getViewHolder(convertView, parent);
        convert(viewHolderForlist, getItem(position));
        convert(viewHolderForlist, getItem(position), position);
        return viewHolderForlist.mConvertView;
    }

    private ViewHolderForlist getViewHolder(View convertView, ViewGroup parent) {
        return ViewHolderForlist.get(mContext, convertView, parent, mItemLayoutId);
    }

    /**
     * 设置值
     */
    public abstract void convert(ViewHolderForlist viewHolder, T item);

    protected void convert(ViewHolderForlist viewHolder, T item, int position) {
    }
}
