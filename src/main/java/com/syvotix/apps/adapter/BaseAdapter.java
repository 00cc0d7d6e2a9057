/*
 * Generic RecyclerView adapter base that holds a list of items and binds each one through the
 * abstract convert hook. Every row inflates the same single layout. onCreateViewHolder wraps that
 * view in a ViewHolder and offers subclasses onViewholderCreataed for one-time setup, while
 * onBindViewHolder passes the item at the position to convert. The list can be swapped wholesale
 * with setData, which fires a full refresh, or refilled in place with notifyData, which fires
 * removal and insertion range events.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected final static String TAG = BaseAdapter.class.getSimpleName();
    protected Context mContext;
    /**
     * Never null after construction, because both constructors and both setData overloads
     * substitute an empty list for null input.
     */
    public List<T> mData = new ArrayList<T>();
    protected LayoutInflater mLayoutInflater;
    protected int mLayoutResId;

    public LinkedHashSet<Integer> childIds = new LinkedHashSet<Integer>(); // 点击
    public LinkedHashSet<Integer> childIdsLong = new LinkedHashSet<Integer>();// 长按

    public BaseAdapter(int layoutResId, final List<T> data, Context context) {
        // The caller's list reference is kept as is, so a later notifyData clears and refills that
        // same list object.
        mData = data == null ? new ArrayList<T>() : data;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
    }

    /**
     * @param entity      当实体为null 或者为空list 这里data== new ArrayList<T>()
     */
    public BaseAdapter(int layoutResId, final T entity[], Context context) {
        // The array is copied into an ArrayList so notifyData can call clear() and addAll() on it.
        this(layoutResId, entity == null || entity.length == 0 ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(entity)),
                context);
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }
    /**
     * Refills the current list in place: with 3 old items and 5 new ones, observers get a removal
     * of 3 at index 0, then an insertion of 5 at index 0. A null argument changes nothing, and the
     * raw List type means the added elements are not type-checked.
     */
    public void notifyData(List data) {
        if(data!=null){
            if(!mData.isEmpty()){
                // The size is read before clear() because it is zero afterwards.
                int count=mData.size();
                mData.clear();
                notifyItemRangeRemoved(0, count);
            }
            mData.addAll(data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    public void setData(final T entity[]) {
        mData = entity == null || entity.length == 0 ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(entity));
        notifyDataSetChanged();
    }

    /**
     * Flinging APP界面时滑动
     */
    public static void forceStopRecyclerViewScroll(RecyclerView mRv) {
        try {
            // Sends a synthetic ACTION_CANCEL event at the current uptime with coordinates 0,0
            // into the view; any exception is printed and ignored.
            mRv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        int count = mData.size();
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType does not pick the layout, since every row inflates mLayoutResId; it is only
        // forwarded to the creation hook.
        ViewHolder holder = new ViewHolder(getItemView(mLayoutResId, parent));
        onViewholderCreataed(holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mData.get(position), position);
    }

    private View getItemView(int layoutResId, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and RecyclerView adds the
        // view itself.
        View view = mLayoutInflater.inflate(layoutResId, parent, false);
        return view;
    }

    protected abstract void convert(ViewHolder helper, T item, int position);

    protected void onViewholderCreataed(RecyclerView.ViewHolder viewHolder, int viewType) {
    }
}
