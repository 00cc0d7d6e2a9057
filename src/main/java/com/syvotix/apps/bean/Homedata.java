/*
 * Groups several lists of nested record types and an unread count into one object whose public
 * fields are filled and read from outside. ArticleBean is the only nested type that can pass
 * through an Android Parcel: writeToParcel writes its fields and the Parcel constructor reads them
 * back in the same order, and the CREATOR field is how the platform rebuilds it. LyctListBean
 * builds a two-part "mm:ss"-style label from Video_Length.
 */
package com.syvotix.apps.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.List;

public class Homedata {

    public List<ArticleBean> Article;

    public List<BannerBean> Banner;

    public List<OpenClassBean> OpenClass;

    /**
     * An int, so it reads 0 until it is set.
     */
    public int UnreadNumber;
    public List<LyctListBean> lyctList;

    /**
     * Only the nine fields written in writeToParcel survive a parcel round trip; IsTop and
     * IsRecommend are not written, so they come back false.
     */
    public static class ArticleBean implements Parcelable {
        public int App_AId;
        public int ArticeId;
        public String A_Title;
        public String title;
        public String A_Img;
        public String Introduction;
        public String CreateTime;
        public String A_Content;
        public int ClickNumber;

        /**
         * Sets the nine parcelled fields; IsTop and IsRecommend keep their default of false.
         */
        public ArticleBean(int app_AId, int articeId, String a_Title, String title, String a_Img, String introduction, String createTime, String a_Content, int clickNumber) {
            ArticeId = articeId;
            App_AId = app_AId;
            A_Title = a_Title;
            this.title = title;
            A_Img = a_Img;
            Introduction = introduction;
            CreateTime = createTime;
            A_Content = a_Content;
            ClickNumber = clickNumber;
        }

        public boolean IsTop;
        public boolean IsRecommend;

        /**
         * Leaves ints at 0, booleans false and strings null, so fields can be assigned one by one
         * afterwards.
         */
        public ArticleBean() {
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes int, int, six strings, then int; the Parcel constructor must read these in
            // this exact order and type, or every later field is misread.
            dest.writeInt(this.App_AId);
            dest.writeInt(this.ArticeId);
            dest.writeString(this.A_Title);
            dest.writeString(this.title);
            dest.writeString(this.A_Img);
            dest.writeString(this.Introduction);
            dest.writeString(this.CreateTime);
            dest.writeString(this.A_Content);
            dest.writeInt(this.ClickNumber);
        }

        /**
         * Mirrors writeToParcel step for step; adding a field means adding it at the same position
         * in both methods.
         */
        protected ArticleBean(Parcel in) {
            this.App_AId = in.readInt();
            this.ArticeId = in.readInt();
            this.A_Title = in.readString();
            this.title = in.readString();
            this.A_Img = in.readString();
            this.Introduction = in.readString();
            this.CreateTime = in.readString();
            this.A_Content = in.readString();
            this.ClickNumber = in.readInt();
        }

        /**
         * The platform looks up this public static final field by the name CREATOR to turn a
         * Parcel back into an ArticleBean.
         */
        public static final Parcelable.Creator<ArticleBean> CREATOR = new Parcelable.Creator<ArticleBean>() {
            @Override
            public ArticleBean createFromParcel(Parcel source) {
                return new ArticleBean(source);
            }

            @Override
            public ArticleBean[] newArray(int size) {
                // Returns an array of the requested size with every slot null.
                return new ArticleBean[size];
            }
        };

    }

    public static class BannerBean {
        public int AdAssID;
        public int AdAssType;
        public String AdImg;
        public String AdTitle;
        public String LinkUrl;
    }

    public static class OpenClassBean {
        public String BeginLiveTime;
        public String FullName;
        public String Title;
        public String PathImg;
        public int OpenClassid;
        /**
         * IsSignUp and IsEnd are ints, not booleans, so callers compare them against numbers.
         */
        public int IsSignUp;
        public int IsEnd;
        //人数
        public int ParticipantsNumber;
    }

    public static class LyctListBean {
        public String SingerName;
        public int PlayerCount;
        public int QID;
        public String Title;
        public String Video_Image;
        public int Video_Length;

        /**
         * Splits Video_Length by integer division and remainder by 60, each padded to at least two
         * digits by the "00" pattern. For example, 125 gives 2 and 5, so the result is "02:05";
         * 6000 gives "100:00", because the pattern only sets a minimum width.
         */
        public String getMinute() {
            DecimalFormat df = new DecimalFormat("00");
            String m = df.format(Video_Length / 60) + ":" + df.format(Video_Length % 60);
            return m;
        }
    }
}
