package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Mine, settings and feedback (server-api.md sections 2.10, 2.11 and the Mine rows of 2.1). */
final class MineCalls {
    private MineCalls() {
    }

    static void register(Registry r) {
        r.action("PrimarySchool_V_3_2_MyPersonalInformation", MineCalls::myPersonalInformation);
        r.action("PrimarySchool_V_3_2_UpdateUserInfo", MineCalls::updateUserInfo);
        r.action("PrimarySchool_GetUserRemindStatusList", MineCalls::getUserRemindStatusList);
        r.action("PrimarySchool_UpdateUserRemindStatus", MineCalls::updateUserRemindStatus);
        r.action("PrimarySchool_PrimaryFeedBack", MineCalls::primaryFeedBack);
        r.action("GetAppChangeUrl", MineCalls::getAppChangeUrl);
        r.action("GetELETestAnswer", MineCalls::getELETestAnswer);
    }

    /** The user of the Bearer token, or null without a (known) token. */
    static JsonObject signedInUser(Request req, Store store) {
        String token = Security.bearer(req);
        Integer uid = token == null ? null : Security.uidOf(token, store);
        return uid == null ? null : store.find("users", "UID", String.valueOf(uid));
    }

    /**
     * L11, PS PrimarySchool_V_3_2_MyPersonalInformation, sign only: the profile of the signed-in
     * user as GetUserInfoBean (Nick is the user name, FacePic the avatar path, Sex "0" female).
     */
    static Reply myPersonalInformation(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        JsonObject out = new JsonObject();
        out.add("UID", user.get("UID"));
        out.addProperty("Nick", HomeCalls.str(user, "UserName"));
        out.addProperty("RealName", HomeCalls.str(user, "UserName"));
        out.addProperty("Age", HomeCalls.str(user, "Age"));
        out.addProperty("Sex", HomeCalls.str(user, "Sex"));
        out.addProperty("QQ", HomeCalls.str(user, "QQ"));
        out.addProperty("ProvinceCity", HomeCalls.str(user, "ProvinceCity"));
        out.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
        out.addProperty("FacePic", HomeCalls.str(user, "UserPic"));
        return Reply.ok(out);
    }

    /**
     * L12, multipart PrimarySchool_V_3_2_UpdateUserInfo: either the avatar as file part UpFileName
     * (kept and served at /files/avatar_&lt;UID&gt;_&lt;n&gt;.jpg) or one text field nick / Age /
     * Sex (0/1) / QQ / CityID. Answers {code, msg}: 0 when stored, -1 for an empty value or
     * nothing to change.
     */
    static Reply updateUserInfo(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        Request.Upload pic = req.file("UpFileName");
        if (pic != null) {
            String name = "avatar_" + HomeCalls.str(user, "UID") + "_" + store.nextId("avatars", "Id") + ".jpg";
            JsonObject record = new JsonObject();
            record.addProperty("Id", store.nextId("avatars", "Id"));
            record.addProperty("Name", name);
            store.list("avatars").add(record);
            store.putFile(name, pic);
            user.addProperty("UserPic", "/files/" + name);
            return Reply.ok(null, "修改资料成功");
        }
        String[][] fields = {{"nick", "UserName"}, {"Age", "Age"}, {"Sex", "Sex"}, {"QQ", "QQ"}, {"CityID", "ProvinceCity"}};
        for (String[] f : fields) {
            String value = req.param(f[0]);
            if (value == null) {
                continue;
            }
            if (value.trim().isEmpty()) {
                return Reply.error(-1, "请输入修改资料");
            }
            user.addProperty(f[1], value.trim());
            return Reply.ok(null, "修改资料成功");
        }
        return Reply.error(-1, "nothing to change");
    }

    /** The stored switch of a reminder type for a user; null while never changed (on). */
    private static JsonObject remindStatus(Store store, String uid, int type) {
        for (JsonElement e : store.list("remindStatuses")) {
            JsonObject o = e.getAsJsonObject();
            if (HomeCalls.str(o, "UID").equals(uid) && HomeCalls.num(o, "RemindType") == type) {
                return o;
            }
        }
        return null;
    }

    /**
     * F1, PS PrimarySchool_GetUserRemindStatusList, sign only: NewItemStausPushBean, the
     * signed-in user's switches of reminder types 1..10 (Status 1 on, 0 off; on until changed).
     */
    static Reply getUserRemindStatusList(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        String uid = HomeCalls.str(user, "UID");
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 10; type++) {
            JsonObject stored = remindStatus(store, uid, type);
            JsonObject item = new JsonObject();
            item.addProperty("Id", stored == null ? 0 : HomeCalls.num(stored, "Id"));
            item.add("UID", user.get("UID"));
            item.addProperty("RemindType", type);
            item.addProperty("Status", stored == null ? 1 : HomeCalls.num(stored, "Status"));
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("JGPushRemindList", list);
        return Reply.ok(out);
    }

    /**
     * F2, PS PrimarySchool_UpdateUserRemindStatus, UserRemindJson = [{RemingType (sic), Status}]:
     * stores each switch for the signed-in user; answers UpdatePushBean {count}; -1 for JSON that
     * isn't such a list.
     */
    static Reply updateUserRemindStatus(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        JsonArray changes;
        try {
            changes = new JsonParser().parse(req.param("UserRemindJson", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error(-1, "UserRemindJson is not a list");
        }
        String uid = HomeCalls.str(user, "UID");
        int count = 0;
        for (JsonElement e : changes) {
            JsonObject c = e.getAsJsonObject();
            int type = c.has("RemingType") ? HomeCalls.num(c, "RemingType") : HomeCalls.num(c, "RemindType");
            if (type < 1 || type > 10) {
                continue;
            }
            JsonObject stored = remindStatus(store, uid, type);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("Id", store.nextId("remindStatuses", "Id"));
                stored.add("UID", user.get("UID"));
                stored.addProperty("RemindType", type);
                store.list("remindStatuses").add(stored);
            }
            stored.addProperty("Status", HomeCalls.num(c, "Status") == 0 ? 0 : 1);
            count++;
        }
        JsonObject out = new JsonObject();
        out.addProperty("count", count);
        return Reply.ok(out);
    }

    /**
     * F4, multipart PrimarySchool_PrimaryFeedBack: FeedBackType, FeedBackContent, SourceType and
     * the image parts named in UpFileNameList ([{"UpFileName":"aa_0"}, ...]). Stored in
     * "feedbacks" with the images kept at /files/feedback_&lt;Id&gt;_&lt;i&gt;.&lt;ext&gt;; null
     * data on success, -1 for an empty text or a type outside 1..4.
     */
    static Reply primaryFeedBack(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        String content = req.param("FeedBackContent", "").trim();
        int type = req.intParam("FeedBackType", 0);
        if (content.isEmpty() || type < 1 || type > 4) {
            return Reply.error(-1, "内容不能为空哦~");
        }
        int id = store.nextId("feedbacks", "Id");
        JsonArray images = new JsonArray();
        try {
            for (JsonElement e : new JsonParser().parse(req.param("UpFileNameList", "[]")).getAsJsonArray()) {
                Request.Upload up = req.file(HomeCalls.str(e.getAsJsonObject(), "UpFileName"));
                if (up != null) {
                    String ext = up.filename != null && up.filename.toLowerCase().endsWith(".png") ? ".png" : ".jpg";
                    String name = "feedback_" + id + "_" + images.size() + ext;
                    store.putFile(name, up);
                    images.add("/files/" + name);
                }
            }
        } catch (RuntimeException e) {
            return Reply.error(-1, "UpFileNameList is not a list");
        }
        JsonObject f = new JsonObject();
        f.addProperty("Id", id);
        f.add("UID", user.get("UID"));
        f.addProperty("FeedBackType", type);
        f.addProperty("FeedBackContent", content);
        f.addProperty("SourceType", req.param("SourceType", "0"));
        f.add("Images", images);
        store.list("feedbacks").add(f);
        return Reply.ok(null);
    }

    /** 14.5, IES_Base.ashx Action=GetAppChangeUrl: the recommended apps {Name, Remark, Img_Url, Link_Url}. */
    static Reply getAppChangeUrl(Request req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("otherApps")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String k : new String[] {"Name", "Remark", "Img_Url", "Link_Url"}) {
                o.addProperty(k, HomeCalls.str(a, k));
            }
            out.add(o);
        }
        return Reply.ok(out);
    }

    /**
     * X3, Exam_Base.ashx action=GetELETestAnswer&app_uid&paperid: the user's answers to the paper,
     * one record per video {videotitle, rec_file, video_url, video[{ChoiceTitle, UserAnswer,
     * TrueAnswer, Is_Correct, ChoiceItem[]}]}; empty when the user has none.
     */
    static Reply getELETestAnswer(Request req, Store store) {
        String uid = req.param("app_uid", "");
        String paper = req.param("paperid", "");
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("examAnswers")) {
            JsonObject a = e.getAsJsonObject();
            if (HomeCalls.str(a, "UID").equals(uid) && HomeCalls.str(a, "PaperID").equals(paper)) {
                JsonObject o = new JsonObject();
                o.addProperty("videotitle", HomeCalls.str(a, "videotitle"));
                o.addProperty("rec_file", HomeCalls.str(a, "rec_file"));
                o.addProperty("video_url", HomeCalls.str(a, "video_url"));
                o.add("video", a.get("video"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }
}
