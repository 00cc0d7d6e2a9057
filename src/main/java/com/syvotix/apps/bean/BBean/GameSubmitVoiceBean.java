/*
 * Wraps a voice submission reply as code, msg and a nested DataBean, and makes both levels Android
 * Parcelable. The outer writeToParcel writes code and msg, then hands data to DataBean's own
 * writeToParcel through writeParcelable. The protected Parcel constructor reads the values back in
 * the same order and uses DataBean's class loader to find its CREATOR. The fields carry no
 * annotations, so their names are the keys a name-based JSON mapper looks for.
 */
package com.syvotix.apps.bean.BBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GameSubmitVoiceBean implements Parcelable {

    /**
     * code : 0
     * msg :
     * data : {"TotalScore":60,"Physical":0,"Content":53.33,"Fluently":0,"ResultDescription":"据检测，您的口语部分总评分为60分，总评分从内容（分值50%）、流利度（分值30%）、体态（分值20%）三个维度评定。请继续精进口语。","ACCount":0}
     */

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        // writeParcelable stores DataBean's class name before its fields. A null data is written
        // as a marker that reads back as null.
        dest.writeParcelable(this.data, flags);
    }

    public GameSubmitVoiceBean() {
    }

    protected GameSubmitVoiceBean(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        // The class loader must be able to see DataBean, so that readParcelable can find
        // DataBean.CREATOR from the stored class name.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GameSubmitVoiceBean> CREATOR = new Parcelable.Creator<GameSubmitVoiceBean>() {
        @Override
        public GameSubmitVoiceBean createFromParcel(Parcel source) {
            return new GameSubmitVoiceBean(source);
        }

        @Override
        public GameSubmitVoiceBean[] newArray(int size) {
            return new GameSubmitVoiceBean[size];
        }
    };

    @Override
    public String toString() {
        return "GameSubmitVoiceBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Score payload of the reply. The sample keys Physical, Content and Fluently have no field
     * here, so they are not kept. RecordId and VoiceList are fields that the sample does not show.
     */
    public static class DataBean implements Parcelable {
        /**
         * TotalScore : 60
         * Physical : 0
         * Content : 53.33
         * Fluently : 0
         * ResultDescription : 据检测，您的口语部分总评分为60分，总评分从内容（分值50%）、流利度（分值30%）、体态（分值20%）三个维度评定。请继续精进口语。
         * ACCount : 0
         */

        private float TotalScore;
        private String ResultDescription;
        private int ACCount;

        /**
         * RecordId and VoiceList are parcelled after ACCount. Any new field must be added to both
         * writeToParcel and the Parcel constructor at the same position.
         */
        private int RecordId;
        private List<String> VoiceList;

        public float getTotalScore() {
            return TotalScore;
        }

        public void setTotalScore(float totalScore) {
            TotalScore = totalScore;
        }

        public String getResultDescription() {
            return ResultDescription;
        }

        public void setResultDescription(String resultDescription) {
            ResultDescription = resultDescription;
        }

        public int getACCount() {
            return ACCount;
        }

        public void setACCount(int ACCount) {
            this.ACCount = ACCount;
        }

        public int getRecordId() {
            return RecordId;
        }

        public void setRecordId(int recordId) {
            RecordId = recordId;
        }

        public List<String> getVoiceList() {
            return VoiceList;
        }

        public void setVoiceList(List<String> voiceList) {
            VoiceList = voiceList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order is float, string, int, int, then a string list; the Parcel constructor depends
         * on exactly this sequence.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.TotalScore);
            dest.writeString(this.ResultDescription);
            dest.writeInt(this.ACCount);
            dest.writeInt(this.RecordId);
            // writeStringList writes a null list as a marker, and createStringArrayList then
            // returns null, so a null VoiceList stays null after the round trip.
            dest.writeStringList(this.VoiceList);
        }

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            this.TotalScore = in.readFloat();
            this.ResultDescription = in.readString();
            this.ACCount = in.readInt();
            this.RecordId = in.readInt();
            // createStringArrayList builds and returns a new ArrayList, so no list needs to be
            // created beforehand.
            this.VoiceList = in.createStringArrayList();
        }

        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public String toString() {
            return "DataBean{" +
                    "TotalScore=" + TotalScore +
                    ", ResultDescription='" + ResultDescription + '\'' +
                    ", ACCount=" + ACCount +
                    ", RecordId=" + RecordId +
                    ", VoiceList=" + VoiceList +
                    '}';
        }
    }
}
