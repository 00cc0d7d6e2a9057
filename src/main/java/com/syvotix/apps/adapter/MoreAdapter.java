/*
 * Shows a list of other users as rows with a square avatar, a name and a time. Views are recycled
 * through a ViewHolder kept in the row's tag. A tap on a row stores that user's voice and identity
 * in shared static state before it opens the playback activity for that user. The caller appends
 * or replaces data through addItemDay.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.apps.activity.VideoActivity;
import com.syvotix.apps.activity.VideoPalyVoiceOtherActivity;
import com.syvotix.apps.activity.table.ScreenUtils;
import com.syvotix.apps.bean.Other;
import com.syvotix.apps.utils.Constants;
import com.syvotix.apps.utils.ImageUtils;
import com.syvotix.apps.utils.MyLogUtil;
import com.syvotix.apps.view.RoundImageView;
import com.syvotix.learnadulteninhand.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MoreAdapter extends android.widget.BaseAdapter {

	public ImageLoader mImageLoader;
	List<Other> lists=null;
	Activity mContext;

	public MoreAdapter(Activity context,List<Other> ls) {
		mContext = context;
		lists=ls;
		// The options use pic_syvotix as the placeholder and are built once here for all rows.
		options=ImageUtils.imageOptionsLoader(R.drawable.pic_syvotix);
	}
	@Override
	public int getCount() {
		return lists.size();
	}
	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	DisplayImageOptions options;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The score view, the tv_fen label and the rank image are hidden only when a row is
		// inflated; they stay hidden because every reused view went through this branch first.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_charts_list, null);
			viewHolder.mNetworkImageView = (RoundImageView) convertView.findViewById(R.id.iv_charts_logo);
			viewHolder.mRankIv = (ImageView) convertView.findViewById(R.id.item_chart_score_iv);
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_detail_name_s);
			viewHolder.mTime = (TextView) convertView.findViewById(R.id.charts_time_tv);
			viewHolder.mScore = (TextView) convertView.findViewById(R.id.charts_score_tv);
			viewHolder.mScore.setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_fen).setVisibility(View.GONE);
			viewHolder.mRankIv.setVisibility(View.GONE);
			viewHolder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
			viewHolder.mplayaudio = (ImageView) convertView.findViewById(R.id.charts_pause);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (lists != null) {
			// Width and height are both set from the same getSpaceWith value, so the avatar is
			// square and sized to the screen.
			ViewGroup.LayoutParams layoutParams = viewHolder.mNetworkImageView.getLayoutParams();
			layoutParams.height= ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1,mContext);
			MyLogUtil.e("itemheight-- - --- - ->"+ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1,mContext));
			layoutParams.width=ScreenUtils.getSpaceWith(Constants.ExtraPixel.ROUNDIMAGE_PX_1,mContext);
			viewHolder.mNetworkImageView.setLayoutParams(layoutParams);
			viewHolder.mTextView.setText(lists.get(position).Name);
			// A time such as "aTb" is shown as "a b". Empty times and empty avatar paths are
			// skipped, so the view keeps whatever it already shows.
			if (!TextUtils.isEmpty(lists.get(position).Times)) {
				viewHolder.mTime.setText(lists.get(position).Times.replace("T", " "));
			}
			if (!TextUtils.isEmpty(lists.get(position).UserPic)) {
				// The avatar path is relative and is joined to a fixed host before loading.
				ImageLoader.getInstance().displayImage("http://video.example" +lists.get(position).UserPic, viewHolder.mNetworkImageView,options,null);
			}
		}
		// A new listener is made on each bind so it captures this call's position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// The voice, user id, picture and name are saved before the activity starts,
					// so they are already in place when it opens.
					VideoActivity.otherVoice=lists.get(position).UserVoice;
					Constants.Extra.setOtherUserId(mContext, String.valueOf(lists.get(position).UID), lists.get(position).UserPic, lists.get(position).Name);
					Intent intent=new Intent(mContext,VideoPalyVoiceOtherActivity.class);
					mContext.startActivity(intent);
				}catch (Exception e){

				}

			}
		});
		return convertView;
	}

	/**
	 * An empty list returns early, so a replace with no new items leaves the old rows in place.
	 * With isDelete, the list is cleared first and then refilled. This method does not notify the
	 * adapter; the caller must call notifyDataSetChanged. A null item throws inside the try and is
	 * only printed.
	 */
	public void addItemDay(List<Other> item,boolean isDelete){
		try{
			if(item.size()<=0 )return;
			if(isDelete)lists.clear();
			lists.addAll(item);
		}catch (Exception e){
			e.printStackTrace();}
	}

	private class ViewHolder {
		private RoundImageView mNetworkImageView;
		private TextView mTextView,mTime,mScore,rank_tv;
		private ImageView mplayaudio,mRankIv;
	}
}
