/*
 * Value object for a calendar date with year, month and day, plus week and style fields that only
 * the setters fill. The constructors pull a month that is out of range back into the year. The
 * formatting methods render the date as a dash-separated string, as a 年月日 string, or as the
 * following day.
 */
package com.syvotix.apps.activity.table;

import java.io.Serializable;

/**
 * 自定义的日期对象，记录年、月、日、星期及显示样式。
 */
public class CustomDate implements Serializable
{
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;
	public int week;
	public int style;

	/**
	 * Any month above 12 becomes January of the next year, and any month below 1 becomes December
	 * of the previous year; the day is stored unchecked.
	 */
	public CustomDate(int year, int month, int day)
	{

		if (month > 12) {// 越过年末，进入下一年一月
			month = 1;
			year++;
		} else if (month < 1) {// 越过年初，回到上一年十二月
			month = 12;
			year--;
		}
		this.year = year;
		this.month = month;
		this.day = day;
	}

	/**
	 * Takes today's year, month and day from DateUtil; week and style stay 0.
	 */
	public CustomDate()
	{
		this.year = DateUtil.getYear();
		this.month = DateUtil.getMonth();
		this.day = DateUtil.getCurrentMonthDay();
	}

	/**
	 * Returns a new object with the same year and month and the given day; the argument is left
	 * unchanged.
	 */
	public static CustomDate modifiDayForObject(CustomDate date, int day) {
		return new CustomDate(date.year, date.month, day);
	}

	public static CustomDate modifiDayForObject(int year,int month,int day) {
		return new CustomDate(year, month, day);
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(year);
		sb.append("-");
		// Pads month and day to two digits, so month 3 and day 7 give year-03-07.
		sb.append(month < 10 ? "0" + month : month + "");
		sb.append("-");
		sb.append(day < 10 ? "0" + day : day + "");
		return sb.toString();
	}
	
	public String toDateString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(year);
		sb.append("年");
		sb.append(month < 10 ? "0" + month : month + "");
		sb.append("月");
		sb.append(day < 10 ? "0" + day : day + "");
		sb.append("日");
		return sb.toString();
	}
	
	public String nextDay() {
		int monthDay = DateUtil.getMonthDays(this.year, this.month);
		String year = "";
		String month = "";
		String day = "";
		// A day past the month's length, as given by DateUtil, rolls to the 1st of the next month,
		// or to 01-01 of year+1 after December. Only these rollover results are zero-padded: month
		// 3, day 4 gives year-3-5.
		if((this.day + 1) > monthDay) {
			if(this.month == 12) {
				year = String.valueOf(this.year + 1);
				month = "01";
				day  = "01";
			}else {
				year = String.valueOf(this.year);
				month = this.month + 1 < 10 ? "0" + (this.month + 1) : String.valueOf(this.month + 1);
				day  = "01";
			}
		}else {
			year = String.valueOf(this.year);
			month = String.valueOf(this.month);
			day = String.valueOf(this.day + 1);
		}
		
		return year + "-" + month + "-" + day;
	}
	
	public int getYear()
	{
		return year;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public int getMonth()
	{
		return month;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public int getDay()
	{
		return day;
	}

	public void setDay(int day)
	{
		this.day = day;
	}
	
	public int getWeek()
	{
		return week;
	}
	
	public void setWeek(int week)
	{
		this.week = week;
	}

	public void setStyle(int style)
	{
		this.style = style;
	}
	
	public int getStyle()
	{
		return style;
	}
}
