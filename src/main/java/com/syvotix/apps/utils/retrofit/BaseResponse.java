/*
 * Models the common JSON envelope the server returns: a message, a status code, a server time and
 * a generic data payload. CallBackForRetrofit reads msg, code and data, treating code 0 as success
 * and turning data back into JSON text to decide how to parse it. The nested classes are plain
 * getter/setter beans for one specific payload shape. toString writes the whole object back out as
 * JSON with Gson, so a log shows the raw structure.
 */
package com.syvotix.apps.utils.retrofit;

import com.google.gson.Gson;

import java.util.List;

public class BaseResponse<T> {

	public String msg;
	/**
	 * Only 0 counts as success in CallBackForRetrofit; any other value goes to onElseCode together
	 * with msg.
	 */
	public int code;
	public int ServerTime;
	/**
	 * 一，对象类型
	 * {
	 * "code": 0,
	 * "data": {
	 * "haha": "wuwuwuwu"
	 * },
	 * "msg": "OK"
	 * }
	 * 二，数组方式
	 * "data": [1,2,3,4],
	 * 三，基本类型
	 * "data":"ksfjaljsdf"
	 */
	public T data;

	/**
	 * Uses a fresh Gson each call; with Gson's defaults, null fields are left out of the output.
	 */
	@Override
	public String toString() {
		String toString = new Gson().toJson(this);
		return toString;
	}

	/**
	 * Gson binds these fields by their exact names, so the capitalized names such as Level and
	 * COID must match the JSON keys; a renamed field silently keeps its default after parsing.
	 */
	public static class DataTeachers {
		private int Level;
		private StarPackageInfoBean StarPackageInfo;
		private int IsReceiveScholarship;
		private int COID;
		/**
		 * A key that is absent from the JSON leaves these lists null rather than empty, so callers
		 * must check before iterating.
		 */
		private List<BannerBean> Banner;
		private List<LessonsBean> Lessons;

		public int getLevel() {
			return Level;
		}

		public void setLevel(int level) {
			Level = level;
		}

		public StarPackageInfoBean getStarPackageInfo() {
			return StarPackageInfo;
		}

		public void setStarPackageInfo(StarPackageInfoBean starPackageInfo) {
			StarPackageInfo = starPackageInfo;
		}

		public int getIsReceiveScholarship() {
			return IsReceiveScholarship;
		}

		public void setIsReceiveScholarship(int isReceiveScholarship) {
			IsReceiveScholarship = isReceiveScholarship;
		}

		public int getCOID() {
			return COID;
		}

		public void setCOID(int COID) {
			this.COID = COID;
		}

		public List<BannerBean> getBanner() {
			return Banner;
		}

		public void setBanner(List<BannerBean> banner) {
			Banner = banner;
		}

		public List<LessonsBean> getLessons() {
			return Lessons;
		}

		public void setLessons(List<LessonsBean> lessons) {
			Lessons = lessons;
		}

		/**
		 * Prices and counts are ints, so Gson fails to parse the whole payload if the server sends
		 * a fractional number here.
		 */
		public static class StarPackageInfoBean {
			private int CourseStarId;
			private String CourseStarName;
			private int OriginalPrice;
			private int Price;
			private int Months;
			private int LessonQuantity;

			public int getCourseStarId() {
				return CourseStarId;
			}

			public void setCourseStarId(int courseStarId) {
				CourseStarId = courseStarId;
			}

			public String getCourseStarName() {
				return CourseStarName;
			}

			public void setCourseStarName(String courseStarName) {
				CourseStarName = courseStarName;
			}

			public int getOriginalPrice() {
				return OriginalPrice;
			}

			public void setOriginalPrice(int originalPrice) {
				OriginalPrice = originalPrice;
			}

			public int getPrice() {
				return Price;
			}

			public void setPrice(int price) {
				Price = price;
			}

			public int getMonths() {
				return Months;
			}

			public void setMonths(int months) {
				Months = months;
			}

			public int getLessonQuantity() {
				return LessonQuantity;
			}

			public void setLessonQuantity(int lessonQuantity) {
				LessonQuantity = lessonQuantity;
			}
		}

		/**
		 * Holds one banner entry; the string fields are kept exactly as received, and nothing here
		 * checks that they are well formed.
		 */
		public static class BannerBean {
			private String AdTitle;
			private String AdImg;
			private String LinkUrl;
			private int AdAssType;
			private int AdAssID;

			public String getAdTitle() {
				return AdTitle;
			}

			public void setAdTitle(String AdTitle) {
				this.AdTitle = AdTitle;
			}

			public String getAdImg() {
				return AdImg;
			}

			public void setAdImg(String AdImg) {
				this.AdImg = AdImg;
			}

			public String getLinkUrl() {
				return LinkUrl;
			}

			public void setLinkUrl(String LinkUrl) {
				this.LinkUrl = LinkUrl;
			}

			public int getAdAssType() {
				return AdAssType;
			}

			public void setAdAssType(int AdAssType) {
				this.AdAssType = AdAssType;
			}

			public int getAdAssID() {
				return AdAssID;
			}

			public void setAdAssID(int AdAssID) {
				this.AdAssID = AdAssID;
			}
		}

		/**
		 * start and end stay raw strings, so any time parsing is left to callers; the mix of
		 * lowercase and capitalized names follows the JSON keys.
		 */
		public static class LessonsBean {

			private int id;
			private int TUID;
			private String start;
			private String end;
			private int lessonflag;
			private String tools;
			private String fullname;
			private int sex;
			private String picurl;
			private String SubName;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getTUID() {
				return TUID;
			}

			public void setTUID(int TUID) {
				this.TUID = TUID;
			}

			public String getStart() {
				return start;
			}

			public void setStart(String start) {
				this.start = start;
			}

			public String getEnd() {
				return end;
			}

			public void setEnd(String end) {
				this.end = end;
			}

			public int getLessonflag() {
				return lessonflag;
			}

			public void setLessonflag(int lessonflag) {
				this.lessonflag = lessonflag;
			}

			public String getTools() {
				return tools;
			}

			public void setTools(String tools) {
				this.tools = tools;
			}

			public String getFullname() {
				return fullname;
			}

			public void setFullname(String fullname) {
				this.fullname = fullname;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public String getPicurl() {
				return picurl;
			}

			public void setPicurl(String picurl) {
				this.picurl = picurl;
			}

			public String getSubName() {
				return SubName;
			}

			public void setSubName(String SubName) {
				this.SubName = SubName;
			}
		}
	}
}
