/*
 * Feeds a ListView with comment rows, each showing a round avatar, the commenter's name, the
 * comment text and its creation time. getView inflates a row once and caches its four child views
 * in a ViewHolder stored as the row's tag, so recycled rows only rebind data. The two addItemDay
 * methods append a fetched batch to the list given to the constructor, optionally clearing it
 * first, and call notifyDataSetChanged so the list redraws; that list is changed in place.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.bean.ConmentBean;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter2 extends android.widget.BaseAdapter {

	List<ConmentBean.ContentListBean> list = null;
	Activity mContext;
	DisplayImageOptions options;


	public CommentAdapter2(Activity mContext, List<ConmentBean.ContentListBean> list) {
		this.mContext = mContext;
		this.list = list;
		// Display options are built once from the pic_105 drawable and reused for every avatar
		// load.
		options = ImageUtils.imageOptionsLoader(R.drawable.pic_105);

	}



	@Override
	public int getCount() {
		// Returns 0 when no list was supplied.
		int count = 0;
		try {
			if (null != list) {
				count = list.size();
			}
		} catch (Exception e) {
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Any failure, such as an index out of range or a null list, yields null instead of an
		// exception.
		Object object = null;
		try {
			object = list.get(position);
		} catch (Exception e) {
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they shift when items are inserted or cleared.
		return position;
	}

	/**
	 * Child views of one inflated row, kept as the row's tag so findViewById runs only once per
	 * row view.
	 */
	private static class ViewHolder {
		private RoundImageView mNetworkImageView;
		private TextView mtv_Title;
		private TextView mtv_Time;
		private TextView mtv_Name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		// When the list is empty, no row is built and convertView is returned as it came in.
		if (!list.isEmpty()) {
			if (v == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(mContext).inflate(R.layout.item_comment_listsnew, null);
				holder.mNetworkImageView = (RoundImageView) v.findViewById(R.id.iv_charts_logo);
				holder.mtv_Title = (TextView) v.findViewById(R.id.tv_detail_title);
				holder.mtv_Time = (TextView) v.findViewById(R.id.tv_comment_time);
				holder.mtv_Name = (TextView) v.findViewById(R.id.tv_comment_name);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// The avatar is resized to a square on every bind, both sides computed by
			// ScreenUtils.getSpaceWith from ROUNDIMAGE_PX_1 for the current screen.
			ViewGroup.LayoutParams layoutParams = holder.mNetworkImageView.getLayoutParams();
			layoutParams.height = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1, mContext);
			layoutParams.width = ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1, mContext);
			try {
				// The face picture path is appended to a fixed host; if the path is null, toString
				// throws, the exception is swallowed and no image load starts for this row.
				ImageLoader.getInstance().displayImage("https://www.tutor-site.example"+list.get(position).getFacePic().toString(), holder.mNetworkImageView, options, null);
			} catch (Exception e) {
			}
			// Each field is bound in its own try block so one missing value does not stop the
			// others from being set.
			try {
				holder.mtv_Name.setText(list.get(position).getUserName());
			} catch (Exception e) {
			}
			try {
				holder.mtv_Title.setText(list.get(position).getCMContent());
			} catch (Exception e) {
			}
			try {
				// Every "T" in the timestamp becomes a space, turning an ISO-style date-time value
				// into a date, a space and a clock time.
				String createDate=list.get(position).getCreateTime().toString().replace("T", " ");				
				holder.mtv_Time.setText(createDate);
			} catch (Exception e) {
			}
		}		
		return v;
	}
	/**
	 * 追加评论，追加后刷新
	 * 
	 * @param newList 要追加的评论
	 */
	public void addItemDay(ArrayList<ConmentBean.ContentListBean> newList) {
		try {
			// Empty batches are ignored, so nothing is refreshed; a null newList throws, and the
			// exception is printed and swallowed.
			if (newList.size() > 0) {
				list.addAll(newList);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 追加评论（可先清空原有评论），追加后刷新
	 * 
	 * @param newList 要追加的评论
	 * @param clear 是否先清空原有评论
	 */
	public void addItemDay(List<ConmentBean.ContentListBean> newList,boolean clear) {
		try {
			if (newList.size() > 0) {
				// Clearing happens only inside the non-empty check, so an empty batch with clear
				// set to true leaves the old comments on screen.
				if(clear)
					list.clear();
				list.addAll(newList);
				notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
