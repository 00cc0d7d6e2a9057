/*
 * Lists course sessions, one row per HomeToday object. Each row shows the session number, the
 * teacher, the class time, the class tool and the status. Rows are reused through a ViewHolder
 * kept in the view tag. addItemGroup appends to the shared list, or replaces its contents, without
 * redrawing.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotix.apps.member.bean.HomeToday;
import com.syvotix.learnadulteninhand.R;

import java.util.List;

/**
 * 全部课程列表
 */
public class OrdersALLAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Kept by reference, so addItemGroup changes the caller's list.
	 */
	private List<HomeToday> child;

	public OrdersALLAdapter(Activity context, List<HomeToday> child) {
		mContext = context;
		this.child = child;
	}

	@Override
	public int getCount() {
		return child.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder groupHolder = null;
		if (convertView == null) {
			groupHolder = new ViewHolder();
			// The row is inflated without attaching it to a parent, so the list view adds it
			// itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_child_list, null, false);
			groupHolder.mtvNumber = (TextView) convertView.findViewById(R.id.home_course_number);
			groupHolder.mtvTeach = (TextView) convertView.findViewById(R.id.home_course_teach);
			groupHolder.mtvTime = (TextView) convertView.findViewById(R.id.home_course_time_show);
			groupHolder.mtvTool = (TextView) convertView.findViewById(R.id.home_course_tool);
			groupHolder.mtvState = (TextView) convertView.findViewById(R.id.home_course_state);
			// The holder is stored in the tag so a reused row skips the five view lookups.
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}

		if (child != null) {
			// Each field is joined to a fixed label. The class time on the next lines is the only
			// value shown without a label.
			groupHolder.mtvNumber.setText("课程序号: " + child.get(position).CLID);
			groupHolder.mtvTeach.setText("导师: " + child.get(position).TeachName);
			groupHolder.mtvTime.setText(child.get(position).ClassTime);
			groupHolder.mtvTool.setText("上课工具: " + child.get(position).ClassTool);
			// An empty or null status clears the text, so a recycled row does not keep the status
			// of the row it showed before.
			if (!TextUtils.isEmpty(child.get(position).ClassStatus)) {
				groupHolder.mtvState.setText(child.get(position).ClassStatus);
			} else {
				groupHolder.mtvState.setText("");
			}
		}
		return convertView;
	}

	int time = 0;

	/**
	 * When delete is true the list is cleared first, so the call replaces the list's contents. No
	 * redraw happens here, so the caller must call notifyDataSetChanged for the new rows to
	 * appear.
	 */
	public void addItemGroup(List<HomeToday> results, boolean delete) {
		if (results.size() < 0) {
			return;
		}
		if (delete) {
			child.clear();
		}
		for (int i = 0; i < results.size(); i++) {
			child.add(results.get(i));
		}
	}

	/**
	 * Caches the five TextViews of one row so that getView finds them only once per inflated row.
	 */
	private class ViewHolder {
		TextView mtvNumber, mtvTeach, mtvTime, mtvTool, mtvState;
	}
}
