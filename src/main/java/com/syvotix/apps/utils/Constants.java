/*
 * Holds mutable static state shared across the app: storage paths, screen metrics, the current
 * video and subtitle paths, and the logged-in user. The storage paths start under external storage
 * and are moved by initPaths, which must run before the derived paths are used; otherwise files go
 * under the initial root. Config tracks the foreground activity through a weak reference.
 * ExtraPath builds comment and like URLs from the stored user and video ids. Extra reads and
 * writes user fields in preferences on every call, so nothing is cached in these fields.
 */
package com.syvotix.apps.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * App-wide constants: local storage paths, screen values, URLs, and (in {@link Extra}) the logged-in
 * user's state, which lives in the "user_info" preferences that the login screens and UserUtils use.
 */
public class Constants {

    /** Root of the app's own storage, with a trailing "/" (the external files dir once BaseApp has started). */
    public static String SDCARD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/syvotix/";
    /** Pictures, downloaded videos ("video/") and recordings (RECOID_AUDIO_DIR) of the current user. */
    public static String CDCARD_PATH_PICTRUE = SDCARD + "picture/";
    /** Recordings, relative to CDCARD_PATH_PICTRUE: one folder per video id, one .pcm per sentence, scores in "score/". */
    public static final String RECOID_AUDIO_DIR = "record/";
    /** Downloaded subtitle (.srt) files. */
    public static String CDCARD_SRT = SDCARD + "srt/";
    /** Downloaded teaching-material PDFs. */
    public static String SD_PDF = SDCARD + "pdf/";

    /** URL of the video being played (set by the course screen). */
    public static String VIDEO_PATH = "";
    /** Local path (or URL) of the subtitles of the video being played. */
    public static String STR_PATH = "";
    /** Output file of the last picture crop. */
    public static String mCropOutPutFilePath;

    /**
     * All three equal RESULT_CANCELED, so a result handler cannot tell from the code alone which
     * step was cancelled.
     */
    public static final int RESULT_CODE_CANCEL = Activity.RESULT_CANCELED;
    public static final int RESULT_CODE_CAMERA_CANCEL = Activity.RESULT_CANCELED;
    public static final int RESULT_CODE_CROP_CANCEL = Activity.RESULT_CANCELED;

    /** Teaching-material web page; the foreign-teacher user id is appended. */
    public static final String SYVOTIX_material = "https://ies.learnhub.example/app/user/material.aspx?uid=";

    /** True once the course video is ready to play. */
    public static boolean isplay;
    /** Main-screen tab to open (3 = the free-listen page). */
    public static int VIPPAGE_CURRENTITEM_ID;
    /**
     * Screen width and height; as static ints they read 0 until assigned.
     */
    public static int windowWidth;
    public static int windowHeight;
    /** Top padding that puts a page's content under a translucent status bar. */
    public static int STATUS_PADDINGTOP;
    /** Whether the event ("activity") entrance is shown. */
    public static boolean openedActivityJinli = true;
    public static boolean TabOptions;

    /** Puts the storage paths under the app's external files dir (or internal files dir without external storage). */
    public static void initPaths(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is why
        // internal storage is the fallback.
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // Every derived path is rebuilt from the new root, because each was concatenated from the
        // old SDCARD when the class loaded and would not follow the change otherwise.
        SDCARD = root.getAbsolutePath() + "/";
        CDCARD_PATH_PICTRUE = SDCARD + "picture/";
        CDCARD_SRT = SDCARD + "srt/";
        SD_PDF = SDCARD + "pdf/";
        // Only the picture directory is created here; the srt and pdf folders are not made by this
        // method.
        new File(CDCARD_PATH_PICTRUE).mkdirs();
    }

    public static class Config {
        /** Set when the user's profile changed and screens showing it must reload. */
        public static boolean ISLOAD;
        /**
         * A weak reference, so a stored activity can still be garbage-collected once destroyed; it
         * starts empty, so getResumedActivity returns null until an activity registers.
         */
        private static WeakReference<Activity> resumedActivity = new WeakReference<>(null);

        public static void setonResumeActivity(Activity activity) {
            resumedActivity = new WeakReference<>(activity);
        }

        public static void setonPauseActivity(Activity activity) {
            // The reference is cleared only when the pausing activity is the stored one, so a
            // pause that arrives after another activity has registered leaves the newer one in
            // place.
            if (resumedActivity.get() == activity) {
                resumedActivity = new WeakReference<>(null);
            }
        }

        /** The activity in the foreground, or null. */
        public static Activity getResumedActivity() {
            return resumedActivity.get();
        }
    }

    public static class ExtraPixel {
        /** Avatar sizes in pixels of the 720-pixel-wide design (see ScreenUtils.getSpaceWith). */
        public static final int ROUNDIMAGE_PX = 100;
        public static final int ROUNDIMAGE_PX_1 = 70;
    }

    /** ACache keys of the start-up activity ad. */
    public static class ExtraAd {
        public static final String ADTITLE = "ad_title";
        public static final String ADIMG = "ad_img";
        public static final String ADKINK = "ad_link";
    }

    /** Chat (teacher and group) list URLs. */
    public static class ChatExtra {
        private static final String CHAT_BASE = "https://ies.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=";
        public static final String CHATTEACHLIST = CHAT_BASE + "GetChatTeacherList";
        public static final String CHATGROUPLIST = CHAT_BASE + "GetChatGroupList";
        public static final String ADDCHATGROUP = CHAT_BASE + "AddChatGroup";
    }

    /** URLs of the dubbing-video comment and like calls, for the current user and video. */
    public static class ExtraPath {
        /**
         * The user and video ids are read from preferences on each call, so the URL reflects
         * whoever is logged in now; for example, action Foo, type 1, uid 5 and video 12 give the
         * query tail "action=Foo&UID=5&QID=12&Type=1".
         */
        private static String base(String action, int type) {
            return "https://ies.example/ECI/kouyuxiu/ies_base.ashx?AppKey=YOUR_APP_KEY&action=" + action
                    + "&UID=" + Extra.getUId() + "&QID=" + Extra.getVideoID() + "&Type=" + type;
        }

        public static String getvideoSubmitCommPath(String action, int type, String content) {
            // content is appended exactly as passed, with no encoding applied here.
            return base(action, type) + "&Content=" + content;
        }

        public static String getvideolikePath(String action, int type, String likeId) {
            // A null likeId leaves out the LikeID parameter entirely.
            return base(action, type) + (likeId == null ? "" : "&LikeID=" + likeId);
        }

        public static String getvideoCommentPath(String action, int type, int start, int pageSize) {
            return base(action, type) + "&start=" + start + "&pageSize=" + pageSize;
        }
    }

    /**
     * The logged-in user's state. Ids, name, picture and VIP level are read from and written to the
     * "user_info" preferences (keys "uid", "Uc_Uid", "uname", "upic", "isVip", "u_email"), the same
     * keys the login screens, SettingsActivity and UserUtils use.
     */
    public static class Extra {
        /** Selected tab of the orders list. */
        public static int ORDER_INDEX;
        public static boolean MSG_ISREAD;
        public static String solarHoliday;
        /** Bind-phone page; the channel, then "&uid=", are appended. */
        public static final String NOPHONEREG = "https://ies.learnhub.example/app/user/bindphone.aspx?source=";

        // Labels of the order fields (HTML).
        public static final String textStr1 = "<font color=\"#999999\">订单编号：</font>";
        public static final String textStr2 = "<font color=\"#999999\">支付方式：</font>";
        public static final String textStr3 = "<font color=\"#999999\">订单金额：</font>";
        public static final String textStr4 = "<font color=\"#999999\">课时包：</font>";
        public static final String textStr5 = "<font color=\"#999999\">支付时间：</font>";
        public static final String textStr6 = "<font color=\"#999999\">课程名称：</font>";
        public static final String textStr7 = "<font color=\"#999999\">课程顾问：</font>";
        public static final String textStr8 = "<font color=\"#999999\">上课老师：</font>";

        private static SPUtil user() {
            // Looks up SPUtil again on each access, so every getter and setter works on the same
            // "user_info" file and nothing is cached here.
            return SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);
        }

        /** App user id. */
        public static int getUId() {
            // Returns 0 when no "uid" is stored.
            return user().getSPValue("uid", 0);
        }

        public static void setUId(int uid) {
            user().putSPValue("uid", uid);
        }

        /** App user id as fetched after a token login (BaseP.getAppUserId). */
        public static void setUIdNew(int uid) {
            // Writes the same key as setUId; the two differ only in name.
            setUId(uid);
        }

        /** Foreign-teacher (tutoring) user id; 0 or less while no phone is bound. */
        public static int getWaiJiaoUId() {
            return user().getSPValue("Uc_Uid", 0);
        }

        /** Foreign-teacher user id as fetched after a token login; also where UserUtils.getWaiJiaoUIdNew reads it. */
        public static void setWaiJiaoUIdNew(int ucUid) {
            user().putSPValue("Uc_Uid", ucUid);
            // The id is also stored in the default SPStaticUtils preferences under "Uc_UidNew", so
            // the value is kept in two places.
            SPStaticUtils.put("Uc_UidNew", ucUid);
        }

        public static String getName() {
            return user().getSPValue("uname", "");
        }

        public static void setName(String name) {
            user().putSPValue("uname", name);
        }

        /** Avatar: a full URL or a path on the image host. */
        public static String getPic() {
            return user().getSPValue("upic", "");
        }

        public static void setPic(String pic) {
            // null is stored as "", so getPic never returns null and getRongyunPic can call
            // isEmpty safely on its result.
            user().putSPValue("upic", pic == null ? "" : pic);
        }

        /** The avatar as a full URL. */
        public static String getRongyunPic() {
            String pic = getPic();
            // Any value containing "http" is kept as it is; a path such as "/a.png" gets the image
            // host prefixed, and "" stays empty.
            return pic.isEmpty() || pic.contains("http") ? pic : "https://img.example" + pic;
        }

        /** Account the user logged in with (phone or email). */
        public static String getUserKouYuName() {
            return user().getSPValue("u_email", "");
        }

        /** VIP level stored at login: 2 is a VIP member. */
        public static int getIsVip() {
            return user().getSPValue("isVip", 0);
        }

        public static boolean isVip() {
            // Any stored level other than 2, including the default 0, counts as not VIP.
            return getIsVip() == 2;
        }

        /** Install channel: the UMENG_CHANNEL meta-data of the app, or "" without one. */
        public static String getChannel(Context context) {
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // metaData is null when the manifest declares none, and Bundle.get returns an
                // Object that may be a number rather than a string, hence String.valueOf.
                if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                    return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package is only logged, and the method then falls through to the empty
                // channel.
                e.printStackTrace();
            }
            return "";
        }

        /** True when the user switched message notifications off in the settings ("setting_info"/"open"). */
        public static boolean getPushMsg(Context context) {
            SharedPreferences sp = context.getSharedPreferences("setting_info", Context.MODE_PRIVATE);
            // The preference records whether notifications are on and defaults to true, so the
            // result is inverted: with no stored value, this returns false.
            return !sp.getBoolean("open", true);
        }

        /** Id of the video being studied ("video_info"/"video_id"). */
        public static int getVideoID() {
            // Read from its own "video_info" file rather than "user_info"; returns 0 when no video
            // is stored.
            return SPUtil.getSpUtil("video_info", Context.MODE_PRIVATE).getSPValue("video_id", 0);
        }

        /** The recording of one sentence of the current video. */
        public static File getFileVideoPcm(int vid) {
            // The folder is keyed by the current video id and the file name by vid; for example,
            // video 12 and vid 3 give picture/record/12/3.pcm under SDCARD.
            return new File(Constants.CDCARD_PATH_PICTRUE + RECOID_AUDIO_DIR + getVideoID(), vid + ".pcm");
        }

        /** The score of one sentence of the current video. */
        public static File getFileVideoScore(int vid) {
            // Uses the same layout with a score subfolder; for example, video 12 and vid 3 give
            // picture/record/12/score/3.ini.
            return new File(Constants.CDCARD_PATH_PICTRUE + RECOID_AUDIO_DIR + getVideoID() + "/score", vid + ".ini");
        }

        /** Remembers another user's dub to open (user id, avatar, name). */
        public static void setOtherUserId(Context context, String uid, String pic, String name) {
            // Writes empty strings for the record id and like flag, so no values from an earlier
            // dub are left behind.
            setOtherUserId(context, uid, pic, name, "", "");
        }

        /** Remembers another user's dub to open (user id, avatar, name, record id, "1" if liked). */
        public static void setOtherUserId(Context context, String uid, String pic, String name, String recordId, String isLike) {
            // apply writes to disk asynchronously, but the in-memory preferences change at once,
            // so getOtherUser sees the new values immediately in this process.
            context.getSharedPreferences("other_user", Context.MODE_PRIVATE).edit()
                    .putString("otheruserid", uid)
                    .putString("otheruserpic", pic)
                    .putString("otherusername", name)
                    .putString("recordId", recordId)
                    .putString("islike", isLike)
                    .apply();
        }

        /** A value stored by setOtherUserId ("otheruserid", "otheruserpic", "otherusername", "recordId", "islike"), or "". */
        public static String getOtherUser(String key) {
            // Uses the application from Utils, so no context is needed, and maps a stored null to
            // "" just like a missing key.
            Application app = Utils.getApp();
            String value = app.getSharedPreferences("other_user", Context.MODE_PRIVATE).getString(key, "");
            return value == null ? "" : value;
        }
    }
}
