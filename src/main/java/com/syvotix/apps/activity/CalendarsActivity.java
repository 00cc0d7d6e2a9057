/*
 * Shows one month as a grid of day cells and returns a tapped day that is today or later.
 * showMonth rebuilds mDays for mYear and mMonth and tells DayAdapter to redraw. The previous and
 * next buttons move those two fields by one month at a time. A tap reads the same list by grid
 * position. The picked day is written to Constants.Extra.solarHoliday before the listener is
 * called, so the adapter highlights it on the next visit.
 */
package com.syvotix.apps.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.syvotix.apps.activity.table.CustomDate;
import com.syvotix.apps.activity.table.DateUtil;
import com.syvotix.apps.utils.Constants;
import com.syvotix.learnadulteninhand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上课日期: a month calendar for booking the teacher of extra "teachID". Today and later days
 * can be picked; the chosen "yyyy-MM-dd" goes to the listener (the order screen, which then loads
 * the teacher's free hours of that day) and is kept in Constants.Extra.solarHoliday, so the
 * calendar marks it when opened again.
 */
public class CalendarsActivity extends BaseActivityy {

	/** 选择日期回调 */
	public interface XTeachOptionCalendar {
		void teachCalendar(String date);
	}

	/**
	 * Static, so it outlives any one screen. The caller sets it before opening the calendar, and
	 * it keeps the last listener set until it is replaced.
	 */
	private static XTeachOptionCalendar sListener;

	public static void setTeachOptionCalendarListener(XTeachOptionCalendar listener) {
		sListener = listener;
	}

	private TextView mMonthTv;
	private View mPrev;
	/**
	 * Starts on the current month; the previous and next buttons always change these two fields
	 * together.
	 */
	private int mYear = DateUtil.getYear();
	private int mMonth = DateUtil.getMonth();
	/**
	 * Grid contents by position: leading nulls are blank cells, and the rest are one CustomDate
	 * per day. The click handler and DayAdapter both index this list, so they always see the same
	 * cells.
	 */
	private final List<CustomDate> mDays = new ArrayList<>();
	/**
	 * Today as text, fixed when the screen is created. Days are compared to it as strings, which
	 * orders them correctly because both sides use the same zero-padded year-month-day form.
	 */
	private final String mToday = new CustomDate().toString();
	private DayAdapter mAdapter = new DayAdapter();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_calendars;
	}

	@Override
	protected void settitleBar() {
		super.settitleBar();
		title.setText(R.string.calendars_title);
	}

	@Override
	protected void initViews() {
		// Without a teacher id there is nothing to book, so the screen closes before any view is
		// looked up.
		if (getIntent().getIntExtra("teachID", 0) == 0) {
			showToast(R.string.calendars_no_teacher);
			finish();
			return;
		}
		mMonthTv = findView(R.id.calendar_month_tv);
		mPrev = findView(R.id.calendar_prev);
		initListeners(mPrev, findView(R.id.calendar_next));
		GridView grid = findView(R.id.calendar_grid);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CustomDate date = mDays.get(position);
				// Blank cells and days before today are ignored, and the screen stays open.
				if (date == null || date.toString().compareTo(mToday) < 0) return;
				Constants.Extra.solarHoliday = date.toString();
				if (sListener != null) sListener.teachCalendar(date.toString());
				finish();
			}
		});
		showMonth();
	}

	/** Blank cells up to the weekday of the 1st (Sunday first), then the days of the month. */
	private void showMonth() {
		mDays.clear();
		// The weekday of the 1st, counted from Sunday as 0, is the number of blank cells; a month
		// that starts on a Wednesday gets 3.
		int blanks = DateUtil.getWeekOfDate(new CustomDate(mYear, mMonth, 1).toString());
		for (int i = 0; i < blanks; i++) mDays.add(null);
		for (int d = 1; d <= DateUtil.getMonthDays(mYear, mMonth); d++) mDays.add(new CustomDate(mYear, mMonth, d));
		mMonthTv.setText(getString(R.string.calendars_month, mYear, mMonth));
		// months before this one have no day left to book
		mPrev.setEnabled(mYear > DateUtil.getYear() || mMonth > DateUtil.getMonth());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.calendar_prev:
				// The year and month are read back from the CustomDate rather than computed here.
				// Stepping back from January to month 0 relies on it to land in December of the
				// year before.
				CustomDate prev = new CustomDate(mYear, mMonth - 1, 1);
				mYear = prev.year;
				mMonth = prev.month;
				showMonth();
				break;
			case R.id.calendar_next:
				CustomDate next = new CustomDate(mYear, mMonth + 1, 1);
				mYear = next.year;
				mMonth = next.month;
				showMonth();
				break;
		}
	}

	private class DayAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mDays.size();
		}

		@Override
		public CustomDate getItem(int position) {
			return mDays.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Cells are recycled, so every property is set on each call, blank cells included.
			// Otherwise a reused cell would keep the colour, face or background of the day it last
			// showed.
			TextView tv = convertView == null ? new TextView(CalendarsActivity.this) : (TextView) convertView;
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(16);
			tv.setPadding(0, 24, 0, 24);
			CustomDate date = mDays.get(position);
			tv.setText(date == null ? "" : String.valueOf(date.day));
			// Blank cells count as past only to choose the grey; their text is empty anyway.
			boolean past = date == null || date.toString().compareTo(mToday) < 0;
			tv.setTextColor(past ? Color.parseColor("#CCCCCC") : Color.parseColor("#333333"));
			tv.setTypeface(null, date != null && DateUtil.isToday(date) ? Typeface.BOLD : Typeface.NORMAL);
			// The stored pick is matched against every day, so a day chosen on an earlier visit
			// stays highlighted in whichever month shows it.
			boolean chosen = date != null && date.toString().equals(Constants.Extra.solarHoliday);
			tv.setBackgroundColor(chosen ? Color.parseColor("#2AD6A6") : Color.TRANSPARENT);
			return tv;
		}
	}
}
