package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Random;

/**
 * Open classes (server-api.md section 2.6) and the SMS code their sign-up sends (row L19). The
 * legacy calls answer {code, msg, data} with data the object the callback's bean names (BACK,
 * Captcha, StatuGetC, ThirdToWaijiaowang), whose own code/data field carries the result.
 */
final class OpenClassCalls {
    private static final Random RANDOM = new Random();

    private OpenClassCalls() {
    }

    static void register(Registry r) {
        r.action("GetOpenClassListByType", OpenClassCalls::getOpenClassListByType);
        r.action("GetOpenClassInfo", OpenClassCalls::getOpenClassInfo);
        r.action("AddSignUp", OpenClassCalls::addSignUp);
        r.action("GetUsershare", OpenClassCalls::getUsershare);
        r.action("PrimarySchool_GetIntoClassroom", OpenClassCalls::getIntoClassroom);
        r.action("GetSMSCode", OpenClassCalls::getSmsCode);
        r.action("KyxAppSynchronousData", OpenClassCalls::kyxAppSynchronousData);
        r.action("GetReceiveCurri", OpenClassCalls::getReceiveCurri);
        r.action("GetReceive", OpenClassCalls::getReceive);
    }

    static boolean signedUp(Store store, int uid, int classId) {
        return has(store, "openClassSignUps", uid, classId);
    }

    static int signUpCount(Store store, int classId) {
        int n = 0;
        for (JsonElement e : store.list("openClassSignUps")) {
            if (HomeCalls.num(e.getAsJsonObject(), "OpenClassid") == classId) {
                n++;
            }
        }
        return n;
    }

    private static boolean has(Store store, String list, int uid, int classId) {
        for (JsonElement e : store.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (HomeCalls.num(o, "UID") == uid && HomeCalls.num(o, "OpenClassid") == classId) {
                return true;
            }
        }
        return false;
    }

    private static void add(Store store, String list, int uid, int classId) {
        JsonObject o = new JsonObject();
        o.addProperty("UID", uid);
        o.addProperty("OpenClassid", classId);
        store.list(list).add(o);
    }

    /** Bean BACK: its data field is the result the screens switch on. */
    private static JsonObject back(int data, String msg) {
        JsonObject b = new JsonObject();
        b.addProperty("code", "0");
        b.addProperty("data", data);
        b.addProperty("msg", msg);
        return b;
    }

    private static JsonObject openClass(Store store, Request req) {
        return store.find("openClasses", "OpenClassid", req.param("OpenClassid", ""));
    }

    /**
     * O2, legacy GetOpenClassListByType?UID&Type: the classes of the chosen filter value (0 all,
     * 1 live = still open, 2 replay = ended, 3/4/5 the level), with the user's sign-up.
     */
    static Reply getOpenClassListByType(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        int type = req.intParam("Type", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("openClasses")) {
            JsonObject c = e.getAsJsonObject();
            int status = HomeCalls.num(c, "Status");
            boolean match = type == 0 || (type == 1 && status == 1) || (type == 2 && status == 0)
                    || (type >= 3 && HomeCalls.num(c, "Level") == type);
            if (match) {
                JsonObject o = new JsonObject();
                for (String key : new String[]{"OpenClassid", "Title", "TeacherName", "DateTime", "Status", "PathImg",
                        "OriginalPrice", "CurrentPrice", "Synopsis", "Subtitle"}) {
                    o.add(key, c.get(key));
                }
                o.addProperty("IsSignUp", signedUp(store, uid, HomeCalls.num(c, "OpenClassid")) ? 1 : 0);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /**
     * O3, legacy GetOpenClassInfo?UID&OpenClassid: bean OpenCDetail, the class in
     * OpenClassList[0].Data[0] with its teachers and the user's sign-up; no data for an unknown id.
     */
    static Reply getOpenClassInfo(Request req, Store store) {
        JsonObject c = openClass(store, req);
        if (c == null) {
            return Reply.ok(null);
        }
        JsonObject d = c.deepCopy();
        d.remove("Level");
        d.addProperty("IsSignUp", signedUp(store, req.intParam("UID", 0), HomeCalls.num(c, "OpenClassid")) ? 1 : 0);
        JsonArray data = new JsonArray();
        data.add(d);
        JsonObject group = new JsonObject();
        group.add("Data", data);
        JsonArray list = new JsonArray();
        list.add(group);
        JsonObject out = new JsonObject();
        out.add("OpenClassList", list);
        return Reply.ok(out);
    }

    /**
     * O4, legacy AddSignUp?UID&OpenClassid: BACK.data 3 = signed up now (stored), -1 = already
     * signed up, 10 = the class has ended, 1 = bind a phone first, 2 = bind a phone and set a
     * password first (a user with neither).
     */
    static Reply addSignUp(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("UID", ""));
        JsonObject c = openClass(store, req);
        if (user == null || c == null) {
            return Reply.error(-3, "unknown user or class");
        }
        int uid = HomeCalls.num(user, "UID");
        int classId = HomeCalls.num(c, "OpenClassid");
        if (HomeCalls.num(c, "Status") == 0) {
            return Reply.ok(back(10, "课程已结束"));
        }
        if (signedUp(store, uid, classId)) {
            return Reply.ok(back(-1, "您已经报过名了"));
        }
        if (HomeCalls.str(user, "Phone").isEmpty()) {
            return HomeCalls.str(user, "Password").isEmpty()
                    ? Reply.ok(back(2, "请先绑定手机号并设置密码"))
                    : Reply.ok(back(1, "请先绑定手机号"));
        }
        add(store, "openClassSignUps", uid, classId);
        return Reply.ok(back(3, "报名成功"));
    }

    /** O5, legacy GetUsershare?UID&OpenClassid: BACK.data 1 = share recorded, -1 = shared before. */
    static Reply getUsershare(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        int classId = req.intParam("OpenClassid", 0);
        if (has(store, "openClassShares", uid, classId)) {
            return Reply.ok(back(-1, "分享失效，因为同一节课只要分享成功一次~"));
        }
        add(store, "openClassShares", uid, classId);
        return Reply.ok(back(1, "分享成功"));
    }

    /**
     * O6, PS PrimarySchool_GetIntoClassroom OpenClassid (user from the token): BACK with Url, the
     * class's classroom, for a signed-up user; data -1 and a message otherwise.
     */
    static Reply getIntoClassroom(Request req, Store store) {
        Integer uid = Security.uidOf(req, store);
        JsonObject c = openClass(store, req);
        if (uid == null || c == null || !signedUp(store, uid, HomeCalls.num(c, "OpenClassid"))) {
            return Reply.ok(back(-1, "请先报名该公开课"));
        }
        JsonObject b = back(1, "success");
        b.addProperty("Url", HomeCalls.str(c, "ClassroomUrl"));
        return Reply.ok(b);
    }

    /**
     * L19, legacy GetSMSCode?Phone: Captcha.code "0" and a new code for the phone, kept in
     * "smsCodes" and "sent" by writing it to the log and to &lt;workdir&gt;/sms/&lt;phone&gt;.txt;
     * "-7" for a number that is not a mobile number, "-9" for one another user has.
     */
    static Reply getSmsCode(Request req, Store store) throws IOException {
        String phone = req.param("Phone", "").trim();
        JsonObject captcha = new JsonObject();
        if (!phone.matches("1\\d{10}")) {
            captcha.addProperty("code", "-7");
            captcha.addProperty("msg", "手机号码不正确");
            return Reply.ok(captcha);
        }
        if (store.find("users", "Phone", phone) != null) {
            captcha.addProperty("code", "-9");
            captcha.addProperty("msg", "此手机号码已经注册，请更换其它号码");
            return Reply.ok(captcha);
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JsonObject sms = bindCode(store, phone);
        if (sms == null) {
            sms = new JsonObject();
            sms.addProperty("Phone", phone);
            store.list("smsCodes").add(sms);
        }
        sms.addProperty("Code", code);
        AccountCalls.text(phone, code);
        captcha.addProperty("code", "0");
        captcha.addProperty("msg", "验证码已发送");
        return Reply.ok(captcha);
    }

    /** The phone's GetSMSCode record: the one with no Type, which the login and registration codes carry. */
    static JsonObject bindCode(Store store, String phone) {
        for (JsonElement e : store.list("smsCodes")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("Phone").getAsString().equals(phone) && !s.has("Type")) {
                return s;
            }
        }
        return null;
    }

    /** Takes the code that GetSMSCode sent to this phone if it matches; the legacy bindings' check. */
    static boolean takeCode(Store store, String phone, String code) {
        JsonObject sms = bindCode(store, phone);
        if (sms == null || !HomeCalls.str(sms, "Code").equals(code)) {
            return false;
        }
        store.list("smsCodes").remove(sms);
        return true;
    }

    /**
     * O7, legacy KyxAppSynchronousData (form: type, UID, PassWord for type 0, OpenClassid, Phone,
     * Code): with the code sent to that phone, binds the phone (and the password) to the user,
     * gives a tutoring id when the user has none, and signs the user up for the class. Answers
     * ThirdToWaijiaowang {status 1, uc_uid}; -7 for a wrong code or a password under 6 characters.
     */
    static Reply kyxAppSynchronousData(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("UID", ""));
        if (user == null) {
            return Reply.error(-3, "unknown user");
        }
        String phone = req.param("Phone", "").trim();
        boolean needsPwd = req.intParam("type", 1) == 0;
        String pwd = req.param("PassWord", "");
        if ((needsPwd && pwd.length() < 6) || !takeCode(store, phone, req.param("Code", "").trim())) {
            return Reply.error(-7, "密码至少6位或者手机验证码不对");
        }
        user.addProperty("Phone", phone);
        if (needsPwd) {
            user.addProperty("Password", pwd);
        }
        if (HomeCalls.num(user, "Uc_Uid") <= 0) {
            user.addProperty("Uc_Uid", store.nextId("users", "Uc_Uid"));
        }
        int uid = HomeCalls.num(user, "UID");
        int classId = req.intParam("OpenClassid", 0);
        if (store.find("openClasses", "OpenClassid", String.valueOf(classId)) != null && !signedUp(store, uid, classId)) {
            add(store, "openClassSignUps", uid, classId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", 1);
        out.addProperty("uc_uid", HomeCalls.num(user, "Uc_Uid"));
        return Reply.ok(out);
    }

    /** O8, legacy GetReceiveCurri?UID&OpenClassid: StatuGetC.status 1 when the course is claimed. */
    static Reply getReceiveCurri(Request req, Store store) {
        JsonObject s = new JsonObject();
        s.addProperty("status", has(store, "openClassClaims", req.intParam("UID", 0), req.intParam("OpenClassid", 0)) ? 1 : 0);
        s.addProperty("msg", "");
        s.addProperty("data", 0);
        s.addProperty("cid", req.intParam("OpenClassid", 0));
        return Reply.ok(s);
    }

    /**
     * O9, legacy GetReceive?UID&OpenClassid: claims the free course of a class the user signed up
     * for (stored): BACK.data 1; -1 when the user has no phone bound or has not signed up; 0 with
     * a message when it is claimed already.
     */
    static Reply getReceive(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("UID", ""));
        int classId = req.intParam("OpenClassid", 0);
        if (user == null || HomeCalls.str(user, "Phone").isEmpty()) {
            return Reply.ok(back(-1, "请先绑定手机号"));
        }
        int uid = HomeCalls.num(user, "UID");
        if (!signedUp(store, uid, classId)) {
            return Reply.ok(back(-1, "请先报名该公开课"));
        }
        if (has(store, "openClassClaims", uid, classId)) {
            return Reply.ok(back(0, "您已经领取过该课程了"));
        }
        add(store, "openClassClaims", uid, classId);
        return Reply.ok(back(1, "领取成功"));
    }
}
