/*
 * Supplies grid cells for a list of Section items, each showing the video title and, when an image
 * path exists, a thumbnail loaded through the shared ImageLoader with the options given to the
 * constructor. Each cell is inflated once, and its two views are cached in a ViewHolder on the
 * cell's tag.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.bean.Section;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseGridViewAdapter extends android.widget.BaseAdapter {

	Context mContext;
	DisplayImageOptions Options;
	List<Section> child = null;

	public CourseGridViewAdapter(Context cnt, List<Section> child, DisplayImageOptions option) {
		this.mContext = cnt;
		this.child = child;
		Options = option;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells.
		return child == null ? 0 : child.size();
	}

	@Override
	public Object getItem(int position) {
		return child.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			// Inflated without attaching to a parent; the GridView adds the cell itself.
			view = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview, null, false);
			viewHolder.mImageView = (ImageView) view.findViewById(R.id.gridview_iv);
			viewHolder.mTextView = (TextView) view.findViewById(R.id.gridview_tv);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The cached views are bound only when a list exists, so a null list leaves the cell as
		// inflated.
		if (child != null) {
			viewHolder.mTextView.setText(child.get(position).getVideoTitle());
			// An empty or null image path skips the load, and the image view is not cleared in
			// that case.
			if (!TextUtils.isEmpty(child.get(position).getVideoImg())) {
				ImageLoader.getInstance().displayImage("http://video.tutor-site.example" + child.get(position).getVideoImg(), viewHolder.mImageView,
						Options, null);
			}
		}
		return view;
	}

	/**
	 * Cached children of one cell, stored with setTag and read back with getTag when the cell is
	 * recycled.
	 */
	private static class ViewHolder {
		ImageView mImageView;
		TextView mTextView;
	}

}
