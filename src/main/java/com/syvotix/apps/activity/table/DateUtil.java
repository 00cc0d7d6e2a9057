/*
 * Calendar helpers for the course table; each call reads the current time through
 * Calendar.getInstance.
 */
package com.syvotix.apps.activity.table;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the course table: month maths, today, week days.
 */
public class DateUtil {

	public static int getYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** Current month, 1..12. */
	public static int getMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int getCurrentMonthDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Days in the month (1..12); month 0 is December of the year before and 13 January of the next,
	 * so callers may pass month - 1 or month + 1.
	 */
	public static int getMonthDays(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear drops the time of day and other fields, so only the year, month and day that are
		// set afterwards count.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static boolean isToday(CustomDate date) {
		return date.year == getYear() && date.month == getMonth() && date.day == getCurrentMonthDay();
	}

	/**
	 * The day after the coming Saturday (a Sunday). CourseTableLy shows the seven days before it,
	 * so the table shows this week from Sunday to Saturday, today included.
	 */
	public static CustomDate getNextSaturday() {
		Calendar calendar = Calendar.getInstance();
		// SATURDAY is 7 and DAY_OF_WEEK counts 1..7 from Sunday. On a Wednesday (4) this adds 4
		// days, on a Saturday it adds 1, and on a Sunday it adds 7, giving the next Sunday.
		calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK) + 1);
		return new CustomDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * "HH:mm" or "HH:mm:ss" to {hour, minute}; null when the text is no time.
	 */
	public static int[] getTime(String time) {
		if (time == null) {
			return null;
		}
		// Seconds are ignored, so "08:30:15" gives {8, 30}; hours and minutes are not checked
		// against any range.
		String[] parts = time.trim().split(":");
		if (parts.length < 2) {
			return null;
		}
		try {
			return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Column of the date ("yyyy-MM-dd ..."): 0 = Sunday .. 6 = Saturday; -1 when it is no date.
	 */
	public static int getWeekOfDate(String time) {
		try {
			// Only the first ten characters are parsed; a null or shorter text throws inside the
			// try and gives -1.
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time.substring(0, 10));
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			// DAY_OF_WEEK starts at 1 for Sunday, hence the - 1.
			return calendar.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (ParseException | RuntimeException e) {
			return -1;
		}
	}

	/**
	 * Today plus n days, in the given SimpleDateFormat pattern.
	 */
	public static String getNextNday(int n, String format) {
		Calendar calendar = Calendar.getInstance();
		// A negative n gives past days, and the month and year roll over as needed.
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return new SimpleDateFormat(format, Locale.CHINA).format(calendar.getTime());
	}
}
