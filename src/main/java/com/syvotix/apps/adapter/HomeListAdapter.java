/*
 * Builds a home-screen list in which each row shows a category title from group and a grid of that
 * category's Section items from the child list at the same index, so the two lists must stay
 * index-aligned and child needs at least as many entries as group. Row views are reused through a
 * ViewHolder stored as the view tag. Tapping a grid cell stores the section's video ID in shared
 * preferences and in the cache, stores its title, then opens VideoActivity. The add methods
 * replace list contents in place and do not notify observers.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.bean.Section;
import com.syvotix.apps.cache.ACache;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.utils.SPUtil;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    List<String> group = null;
    List<List<Section>> child = null;
    Activity mContext;
    DisplayImageOptions options;
    Handler handler;

    /**
     * The passed lists are kept by reference rather than copied, so the add methods below also
     * change the caller's lists.
     */
    public HomeListAdapter(Activity mContext, List<String> group,
                           List<List<Section>> child, Handler handler) {
        this.handler = handler;
        this.group = group;
        this.mContext = mContext;
        this.child = child;
        options = ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
    }

    @Override
    public int getCount() {
        return group.size();
    }

    @Override
    public Object getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        // The first use of a row inflates the layout and keeps its three views in the tag; later
        // calls with a recycled view read them back.
        if (convertView == null) {
            view = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_listview, null, false);
            view.mTextView_C = (TextView) convertView.findViewById(R.id.category_tv);
            view.mTextView_M = (TextView) convertView.findViewById(R.id.more_course_tv);
            view.mGridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
            convertView.setTag(view);

        } else {
            view = (ViewHolder) convertView.getTag();
        }

        if (group != null) {
            view.mTextView_C.setText(group.get(position));
        }
        if (view.mGridView != null) {

            // A fresh grid adapter is set on every bind, so a recycled row shows the sections for
            // its current position.
            final List<Section> child = this.child.get(position);
            CourseGridViewAdapter adapter = new CourseGridViewAdapter(mContext, child, options);
            view.mGridView.setAdapter(adapter);
            view.mGridView.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Here position is the grid cell index, not the row index; the captured child
                    // list supplies the Section that was tapped.
                    SPUtil util = SPUtil.getSpUtil("video_info", 0);
                    util.putSPValue("video_id", child.get(position).getVideoID());
                    MyLogUtil.e("video===>" + util.getSPValue("video_id", 0));
                    ACache.get(mContext).put("video_name", child.get(position).getVideoTitle());
                    ACache.get(mContext).put("video_id", child.get(position).getVideoID());
                    Intent intent = new Intent();
                    intent.setClass(mContext, VideoActivity.class);
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * 添加分组
     *
     * @param list 新添加的分组
     */
    public void addItemGroup(List<String> list) {
        // Clearing first makes this a replacement: passing a list of two titles leaves exactly
        // those two in group.
        group.clear();
        for (int i = 0; i < list.size(); i++) {
            group.add(list.get(i));
        }
    }

    /**
     * 添加子项
     *
     * @param list 新添加的子项
     */
    public void addItemChild(List<List<Section>> list) {
        child.clear();
        for (int i = 0; i < list.size(); i++) {
            child.add(list.get(i));
        }
    }

    private class ViewHolder {
        TextView mTextView_C, mTextView_M;
        GridView mGridView;
    }
}
