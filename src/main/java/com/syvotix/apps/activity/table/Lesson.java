/*
 * Serializable record for one booked lesson: start and end time strings, tools, tutor name and
 * sex, and a comment flag.
 */
package com.syvotix.apps.activity.table;

import java.io.Serializable;

/**
 * 一节课程的信息
 *
 */
public class Lesson implements Serializable
{
	public int id;
	public String start;
	public String end;
	public String tools;
	public String fullname;
	public int class_type;
	public int clid;//课程ID
	public int sex;//老师性别
	public boolean IsComment;
	public int lessonflag;

	public int getClid() {
		return clid;
	}

	public void setClid(int clid) {
		this.clid = clid;
	}

	/**
	 * getsTime and setsTime read and write the start field.
	 */
	public String getsTime() {
		return start;
	}

	public void setsTime(String sTime) {
		this.start = sTime;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getClass_type() {
		return class_type;
	}

	public void setClass_type(int class_type) {
		this.class_type = class_type;
	}

	public boolean getIsComment() {
		return IsComment;
	}

	public void setIsComment(boolean isComment) {
		IsComment = isComment;
	}
}
