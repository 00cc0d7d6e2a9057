/*
 * Shows teachers as buttons in a grid with only one selection at a time. itemIndex holds the
 * selected position. A click stores that position, passes the teacher's TUID and name to the
 * TeachID listener, and then redraws. Each bind then gives the "on" background and white text to
 * the selected position and the plain style to all the others.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.syvotix.apps.member.bean.Teach;
import com.syvotix.learnadulteninhand.R;

import java.util.List;

public class OrderGridViewAdapter extends BaseAdapter {
	private Activity mContext;
	private List<Teach> child;
	/**
	 * -1 means no button is selected, so every button starts with the plain style.
	 */
	private int itemIndex=-1;
	
	public OrderGridViewAdapter(Activity context, List<Teach> child) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_orders_gridview, null, false);
			groupHolder.mButton= (Button) convertView.findViewById(R.id.orders_btn);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		
		if (child != null) {
			// The name is padded with two spaces on each side.
			groupHolder.mButton.setText("  "+child.get(position).FullName+"  ");
		}
		
		// Both branches set the background and the text color, so a reused button never keeps the
		// style of another position.
		if (itemIndex==position) {
			groupHolder.mButton.setBackgroundResource(R.drawable.item_orders_teach_ioc_on);
			groupHolder.mButton.setTextColor(mContext.getResources().getColor(R.color.white));
		}else {
			groupHolder.mButton.setBackgroundResource(R.drawable.item_orders_teach_ioc);
			groupHolder.mButton.setTextColor(mContext.getResources().getColor(R.color.all_black_tv));
		}
		
		groupHolder.mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				itemIndex = position;
				
				// The listener must be set with setTeachListener before any click, otherwise this
				// call throws.
				teach.tuId(child.get(position).TUID,child.get(position).FullName);
				
				// A full redraw is needed so that the button selected before goes back to the
				// plain style.
				notifyDataSetChanged();
			}
		});
		

		return convertView;
	}
	
	private int ColorType(int Color){
		
		return mContext.getResources().getColor(Color);
	}
	
	
	private class ViewHolder {
		Button mButton;
	}
	
	TeachID teach;
	
	public void setTeachListener(TeachID teachs){
		
		this.teach=teachs;
	}
	
	/**
	 * Callback that receives the selected teacher's TUID and name.
	 */
	public interface TeachID{
		
		 void tuId(int TuID,String Name);
		
	}
}
