/*
 * Lists purchase orders, one row per Orders object. Each row shows the order ID, validity, course
 * name, remaining count, payment method, price, coupon and payment time. Most labels are a
 * Constants.Extra prefix joined to a field and parsed as HTML. The IsExpiry flag picks the colors
 * and the strike-through on the remaining count. addItemGroup fills or replaces the shared list,
 * and a redraw still has to be triggered from outside.
 */
package com.syvotix.apps.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvotix.apps.member.bean.Orders;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import java.util.List;

public class OrderAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * Kept by reference, so addItemGroup changes the caller's list.
	 */
	private List<Orders> child;

	public OrderAdapter(Activity context, List<Orders> child) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_course_list, null, false);
			groupHolder.mtvID = (TextView) convertView.findViewById(R.id.order_id);
			groupHolder.mtvValidity = (TextView) convertView.findViewById(R.id.order_validity);
			groupHolder.mtvMonth = (TextView) convertView.findViewById(R.id.order_month);
			groupHolder.mtvCount = (TextView) convertView.findViewById(R.id.order_count);
			groupHolder.mtvPayment = (TextView) convertView.findViewById(R.id.order_payment);
			groupHolder.mtvAmount = (TextView) convertView.findViewById(R.id.order_amount);
			groupHolder.mtvPackets = (TextView) convertView.findViewById(R.id.order_packets);
			groupHolder.mtvTime = (TextView) convertView.findViewById(R.id.order_time);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (ViewHolder) convertView.getTag();
		}
		if (child != null) {
			// The prefix and the value are parsed together as HTML, with "#" placed before COID.
			groupHolder.mtvID.setText(Html.fromHtml(Constants.Extra.textStr1 + "#" + child.get(position).COID));
			groupHolder.mtvValidity.setText(child.get(position).CrsShowValidTime);
			// Only IsExpiry 0 gets the grey validity color. Every other value gets the red color.
			groupHolder.mtvValidity.setTextColor(ColorType(child.get(position).IsExpiry==0?R.color.grey_color_tv:R.color.google_red));
			groupHolder.mtvMonth.setText(child.get(position).CourseName);
			groupHolder.mtvCount.setText(child.get(position).LeftCrsCount);
			// This test checks for 1, not for 0 as above. So a value of 2 shows a red validity
			// with a green count and no strike.
			groupHolder.mtvCount.setTextColor(ColorType(child.get(position).IsExpiry==1?R.color.all_black_tv:R.color.green_color));
			// setFlags replaces every paint flag, so a reused row that was struck through loses
			// the strike when the order is not expired.
			groupHolder.mtvCount.getPaint().setFlags(child.get(position).IsExpiry==1?Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG:Paint.ANTI_ALIAS_FLAG);
			groupHolder.mtvPayment.setText(Html.fromHtml(Constants.Extra.textStr2 + child.get(position).PayMethod));
			groupHolder.mtvAmount.setText(Html.fromHtml(Constants.Extra.textStr3 + child.get(position).CrsPrice));
			groupHolder.mtvPackets.setText(Html.fromHtml(Constants.Extra.textStr4 + child.get(position).CrsCpn));
			groupHolder.mtvTime.setText(Html.fromHtml(Constants.Extra.textStr5 + child.get(position).PaymentTime));
		}
		
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				
			}
			
		});

		return convertView;
	}
	
	/**
	 * Turns a color resource id into a color value through the activity's resources.
	 */
	private int ColorType(int Color){
		
		return mContext.getResources().getColor(Color);
	}

	/**
	 * When delete is true the list is cleared before the copy, so the result is a replacement. The
	 * method does not call notifyDataSetChanged, so the caller must call it for the rows to
	 * redraw.
	 */
	public void addItemGroup(List<Orders> results, boolean delete) {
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

	private class ViewHolder {
		TextView mtvID,
		mtvValidity,
		mtvMonth,
		mtvCount,
		mtvPayment,
		mtvAmount,
		mtvPackets,
		mtvTime;

	}
}
