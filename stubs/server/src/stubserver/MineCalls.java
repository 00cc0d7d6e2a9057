package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        r.action("GetOrdersDetails", MineCalls::getOrdersDetails);
        r.action("Step2_GetTutorAvilibelDuration", MineCalls::getTutorAvailableDuration);
        r.action("Step3_GetClassTools", MineCalls::getClassTools);
        r.action("Step4_BookClass", MineCalls::bookClass);
        r.action("GetOrderLessonList", MineCalls::getOrderLessonList);
    }

    /**
     * L11, PS PrimarySchool_V_3_2_MyPersonalInformation, sign only: the profile of the signed-in
     * user as GetUserInfoBean (Nick is the user name, FacePic the avatar path, Sex "0" female).
     */
    static Reply myPersonalInformation(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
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
        JsonObject user = Security.userOf(req, store);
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
        JsonObject user = Security.userOf(req, store);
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
        JsonObject user = Security.userOf(req, store);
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
     * F4, multipart PrimarySchool_PrimaryFeedBack: FeedBackType, FeedBackContent, Phone, SourceType
     * and the image parts named in UpFileNameList ([{"UpFileName":"aa_0"}, ...]). Stored in
     * "feedbacks" with the images kept at /files/feedback_&lt;Id&gt;_&lt;i&gt;.&lt;ext&gt;; null
     * data on success, -1 for an empty text or phone or a type outside 1..4.
     */
    static Reply primaryFeedBack(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        String content = req.param("FeedBackContent", "").trim();
        int type = req.intParam("FeedBackType", 0);
        if (content.isEmpty() || type < 1 || type > 4) {
            return Reply.error(-1, "内容不能为空哦~");
        }
        String phone = req.param("Phone", "").trim();
        if (phone.isEmpty()) {
            return Reply.error(-1, "手机号不正确呢~");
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
        f.addProperty("Phone", phone);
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

    /** The package COID of tutoring user UID (course_base.ashx sends both), or null. */
    private static JsonObject orderPackage(Request req, Store store) {
        JsonObject p = store.find("orderPackages", "COID", req.param("COID", ""));
        return p != null && HomeCalls.str(p, "UID").equals(req.param("UID", "")) ? p : null;
    }

    private static boolean teaches(JsonObject pack, String tuid) {
        for (JsonElement t : pack.getAsJsonArray("TutorTUIDs")) {
            if (t.getAsString().equals(tuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * B10-style course_base.ashx Action=GetOrdersDetails&UID&COID: OrdersDetails {COID,
     * CourseName, CrsPrice, Advisor, PaymentTime, LeftCrsCount, IsExpiry, TutorList[{TUID,
     * FullName}]}; -3 for a package the user doesn't hold.
     */
    static Reply getOrdersDetails(Request req, Store store) {
        JsonObject p = orderPackage(req, store);
        if (p == null) {
            return Reply.error(-3, "no such package");
        }
        JsonObject out = new JsonObject();
        for (String k : new String[] {"COID", "LeftCrsCount", "IsExpiry"}) {
            out.addProperty(k, HomeCalls.num(p, k));
        }
        for (String k : new String[] {"CourseName", "CrsPrice", "Advisor", "PaymentTime", "CrsValidTime", "CrsShowValidTime"}) {
            out.addProperty(k, HomeCalls.str(p, k));
        }
        JsonArray tutors = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("TutorTUIDs")) {
            JsonObject tutor = store.find("orderTutors", "TUID", t.getAsString());
            if (tutor != null) {
                JsonObject o = new JsonObject();
                o.add("TUID", tutor.get("TUID"));
                o.addProperty("FullName", HomeCalls.str(tutor, "FullName"));
                tutors.add(o);
            }
        }
        out.add("TutorList", tutors);
        return Reply.ok(out);
    }

    private static boolean booked(Store store, String tuid, String classTime) {
        for (JsonElement e : store.list("orderLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (HomeCalls.str(l, "TUID").equals(tuid) && HomeCalls.str(l, "ClassTime").equals(classTime)
                    && !"Cancelled".equals(HomeCalls.str(l, "Status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * course_base.ashx Action=Step2_GetTutorAvilibelDuration&TUID&SelectTime (a date): the tutor's
     * hours of that day nobody has booked yet, as TeachTimeClick {hour, duration}.
     */
    static Reply getTutorAvailableDuration(Request req, Store store) {
        JsonObject tutor = store.find("orderTutors", "TUID", req.param("TUID", ""));
        if (tutor == null) {
            return Reply.error(-3, "no such tutor");
        }
        String day = req.param("SelectTime", "");
        JsonArray out = new JsonArray();
        for (JsonElement h : tutor.getAsJsonArray("Hours")) {
            String hour = h.getAsString();
            if (!booked(store, HomeCalls.str(tutor, "TUID"), day + "T" + hour)) {
                JsonObject o = new JsonObject();
                o.addProperty("hour", hour);
                o.addProperty("duration", hour + " (" + HomeCalls.num(tutor, "Minutes") + " min)");
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** course_base.ashx Action=Step3_GetClassTools&TUID: the tutor's class tools {ClassTools, ClassToolsName}. */
    static Reply getClassTools(Request req, Store store) {
        JsonObject tutor = store.find("orderTutors", "TUID", req.param("TUID", ""));
        if (tutor == null) {
            return Reply.error(-3, "no such tutor");
        }
        return Reply.ok(tutor.get("Tools"));
    }

    private static Reply bookAnswer(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return Reply.ok(o);
    }

    /**
     * course_base.ashx Action=Step4_BookClass&UID&COID&TUID&SelectTime (date "T" hour)&ClassTools:
     * books the lesson on the package, one lesson less left. Answers OrdersSusess {code "success"
     * or "fail", msg}: fail for a tutor outside the package, no lessons left, an expired package or
     * a taken hour.
     */
    static Reply bookClass(Request req, Store store) {
        JsonObject p = orderPackage(req, store);
        if (p == null) {
            return Reply.error(-3, "no such package");
        }
        String tuid = req.param("TUID", "");
        String time = req.param("SelectTime", "");
        JsonObject tutor = store.find("orderTutors", "TUID", tuid);
        if (tutor == null || !teaches(p, tuid)) {
            return bookAnswer("fail", "该老师不在您的套餐中");
        }
        if (HomeCalls.num(p, "IsExpiry") != 0 || HomeCalls.num(p, "LeftCrsCount") <= 0) {
            return bookAnswer("fail", "套餐已无可预约课程");
        }
        if (booked(store, tuid, time)) {
            return bookAnswer("fail", "该时间已被预约，请选择其他时间");
        }
        String toolName = "";
        for (JsonElement t : tutor.getAsJsonArray("Tools")) {
            if (HomeCalls.str(t.getAsJsonObject(), "ClassTools").equals(req.param("ClassTools", ""))) {
                toolName = HomeCalls.str(t.getAsJsonObject(), "ClassToolsName");
            }
        }
        JsonObject lesson = new JsonObject();
        lesson.addProperty("CLID", store.nextId("orderLessons", "CLID"));
        lesson.add("UID", p.get("UID"));
        lesson.add("COID", p.get("COID"));
        lesson.add("TUID", tutor.get("TUID"));
        lesson.addProperty("TeachName", HomeCalls.str(tutor, "FullName"));
        lesson.addProperty("ClassTime", time);
        lesson.addProperty("ClassTool", toolName);
        lesson.addProperty("Status", "Booked");
        store.list("orderLessons").add(lesson);
        p.addProperty("LeftCrsCount", HomeCalls.num(p, "LeftCrsCount") - 1);
        return bookAnswer("success", "预约成功：" + HomeCalls.str(tutor, "FullName") + " " + time.replace('T', ' '));
    }

    /**
     * course_base.ashx Action=GetOrderLessonList&UID&COID&Start&PageSize&status: the package's
     * lessons, newest first, paged by Start/PageSize; status 0 all, 1 booked, 2 taken, 3
     * cancelled (the order of OrderPopMenu's items). HomeAll {OtherList[HomeToday]}.
     */
    static Reply getOrderLessonList(Request req, Store store) {
        JsonObject p = orderPackage(req, store);
        if (p == null) {
            return Reply.error(-3, "no such package");
        }
        String[] states = {null, "Booked", "Done", "Cancelled"};
        String[] labels = {"", "未上课", "已上课", "已取消"};
        int status = req.intParam("status", 0);
        String want = status > 0 && status < states.length ? states[status] : null;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("orderLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (HomeCalls.str(l, "COID").equals(HomeCalls.str(p, "COID"))
                    && (want == null || want.equals(HomeCalls.str(l, "Status")))) {
                mine.add(l);
            }
        }
        mine.sort((a, b) -> HomeCalls.str(b, "ClassTime").compareTo(HomeCalls.str(a, "ClassTime")));
        int start = Math.max(0, req.intParam("Start", 0));
        int size = Math.max(1, req.intParam("PageSize", 20));
        JsonArray page = new JsonArray();
        for (int i = start; i < mine.size() && i < start + size; i++) {
            JsonObject l = mine.get(i);
            JsonObject o = new JsonObject();
            o.add("CLID", l.get("CLID"));
            o.addProperty("ClassTime", HomeCalls.str(l, "ClassTime").replace('T', ' '));
            o.addProperty("TeachName", HomeCalls.str(l, "TeachName"));
            o.addProperty("ClassTool", HomeCalls.str(l, "ClassTool"));
            int idx = Arrays.asList(states).indexOf(HomeCalls.str(l, "Status"));
            o.addProperty("ClassStatus", idx > 0 ? labels[idx] : "");
            o.addProperty("AllowCancel", "Booked".equals(HomeCalls.str(l, "Status")) ? 1 : 0);
            o.addProperty("ClassProgress", 0);
            o.addProperty("PassWord", "");
            page.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("OtherList", page);
        return Reply.ok(out);
    }
}
