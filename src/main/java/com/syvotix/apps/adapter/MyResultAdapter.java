/*
 * Shows a list of result entries, each built from a Map with a title and a nested AbListView of
 * sub-items. The tag given to the constructor selects the icon and the tap action: tag 1 plays a
 * video through MyCompResultActivity, and tag 2 plays an audio recording through
 * MyIELTSResultActivity. Both actions go through static instances of those activities. The backing
 * list can be replaced or extended, and either way the adapter refreshes itself.
 */
package com.syvotix.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvotix.apps.activity.MyCompResultActivity;
import com.syvotix.apps.activity.MyIELTSResultActivity;
import com.syvotix.apps.bean.Exam;
import com.syvotix.apps.media.AbListView;
import com.syvotix.apps.utils.ToastUtil;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.Map;

@Deprecated
public class MyResultAdapter extends android.widget.BaseAdapter {
	/**
	 * Each map is read by these keys: "videotitle" (String), "video" (list of sub-items),
	 * "video_url" and "rec_file".
	 */
	private ArrayList<Map<String, Object>> choicelist;
	private Context mContext;
	private int tag;

	public MyResultAdapter(Context mContext, ArrayList<Map<String, Object>> choicelist, int tag) {
		this.choicelist = choicelist;
		this.mContext = mContext;
		this.tag = tag;
	}

	private final class Holder {
		AbListView abListView;
		TextView title;
		LinearLayout playLin;
		ImageView styleImg;
	}

	@Override
	public Exam getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return choicelist.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_my_result, null);
			holder = new Holder();
			holder.title = (TextView) convertView.findViewById(R.id.exam_title);
			holder.abListView = (AbListView) convertView.findViewById(R.id.ablist);
			holder.playLin = (LinearLayout) convertView.findViewById(R.id.play_lin);
			holder.styleImg = (ImageView) convertView.findViewById(R.id.ielts_style_iv);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();

		}
		Map<String, Object> map = choicelist.get(position);

		holder.title.setText((String) map.get("videotitle"));
		// Only tag 1 gets the video icon; any other value, including 2, gets the music icon. Both
		// branches build the nested list the same way.
		if (tag == 1) {
			holder.styleImg.setBackgroundResource(R.drawable.ielts_video_on);
			ArrayList list = (ArrayList) map.get("video");
			// A new MyResultItemAdapter is created on every bind, so a recycled row always shows
			// the sub-items of its current map.
			MyResultItemAdapter adapter = new MyResultItemAdapter(mContext, list);
			holder.abListView.setAdapter(adapter);
		} else {
			holder.styleImg.setBackgroundResource(R.drawable.ielts_music_on);
			ArrayList list = (ArrayList) map.get("video");
			MyResultItemAdapter adapter = new MyResultItemAdapter(mContext, list);
			holder.abListView.setAdapter(adapter);
		}
		holder.playLin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tag other than 1 or 2 starts no playback, but the toast below is still shown.
				if (tag == 1) {
					Map<String, Object> map = choicelist.get(position);
					// video_url is appended to a fixed video base path to form the full address.
					MyCompResultActivity.myCompResultActivity.playVideo(
							"http://video.example/video/" + map.get("video_url"));
				} else if (tag == 2) {
					Map<String, Object> map = choicelist.get(position);

					MyIELTSResultActivity.myIELTSResultActivity.ieltsAudioPlayUrl((String) map.get("rec_file"));
				}
				// Shown on every tap, after playback has been requested.
				ToastUtil.showLongToast(mContext, "链接中,请等待...");
			}
		});
		return convertView;
	}

	/**
	 * Replaces the list reference, so later addData calls add to the list passed here.
	 */
	public void notifyDataSetChanged(ArrayList<Map<String, Object>> item) {
		this.choicelist = item;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the current list in place, which also changes the list the caller passed in, then
	 * refreshes.
	 */
	public void addData(ArrayList<Map<String, Object>> item) {
		choicelist.addAll(item);
		this.notifyDataSetChanged();
	}

	private void switchActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(mContext, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}
}
