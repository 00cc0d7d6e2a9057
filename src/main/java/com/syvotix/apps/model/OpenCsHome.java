/*
 * Models a home screen payload as four lists: banners, categories, open classes and videos. Open
 * classes and videos are grouped under a Name with a Data list. toString prints all four lists for
 * logging. Only the video entries are Parcelable, so they alone can be handed to another component
 * through a Parcel.
 */
package com.syvotix.apps.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OpenCsHome {
    public List<BannerBean> Banner;
    public List<CategoryBean> Category;
    public List<OpenClassBean> OpenClass;
    public List<VideoListBean> VideoList;

    /**
     * Each list prints through its elements' toString. OpenClassBean.DataBean overrides it, while
     * the other beans print the default class name and hash, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "OpenCsHome{" +
                "Banner=" + Banner +
                ", Category=" + Category +
                ", OpenClass=" + OpenClass +
                ", VideoList=" + VideoList +
                '}';
    }

    public static class BannerBean {
        public int AdAssID;
        public String AdTitle;
        public int AdAssType;
        public String LinkUrl;
        public String AdImg;

    }

    public static class CategoryBean {
        public int img;
        public String CatName;
        public int CatID;
        public String CoverImg;

        /**
         * The only constructor takes an int img and a name, leaving CatID at zero and CoverImg
         * null; there is no no-argument constructor.
         */
        public CategoryBean(int img, String CatName) {
            this.img = img;
            this.CatName = CatName;
        }
    }

    public static class OpenClassBean {
        public String Name;
        public List<DataBean> Data;

        public static class DataBean {
            public int OpenClassid;
            public String Title;
            public String FullName;
            public String PathImg;
            public String BeginLiveTime;

            @Override
            public String toString() {
                return "DataBean{" +
                        "OpenClassid=" + OpenClassid +
                        ", Title='" + Title + '\'' +
                        ", FullName='" + FullName + '\'' +
                        ", PathImg='" + PathImg + '\'' +
                        ", BeginLiveTime='" + BeginLiveTime + '\'' +
                        '}';
            }
        }
    }

    public static class VideoListBean {
        public String Name;
        public List<DataBeanX> Data;

        public static class DataBeanX implements Parcelable {
            public int VideoID;
            public String VideoTitle;
            public String VideoImg;

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.VideoID);
                dest.writeString(this.VideoTitle);
                dest.writeString(this.VideoImg);
            }

            public DataBeanX() {
            }

            protected DataBeanX(Parcel in) {
                this.VideoID = in.readInt();
                this.VideoTitle = in.readString();
                this.VideoImg = in.readString();
            }

            /**
             * Android reads this static CREATOR to rebuild DataBeanX instances from a Parcel and
             * to size typed arrays.
             */
            public static final Parcelable.Creator<DataBeanX> CREATOR = new Parcelable.Creator<DataBeanX>() {
                @Override
                public DataBeanX createFromParcel(Parcel source) {
                    return new DataBeanX(source);
                }

                @Override
                public DataBeanX[] newArray(int size) {
                    return new DataBeanX[size];
                }
            };
        }
    }
}
