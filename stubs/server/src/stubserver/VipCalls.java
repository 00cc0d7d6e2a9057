package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * VIP 1-on-1 lessons (server-api.md section 2.5, plus PrimarySchool_CommentTutor and the
 * materials page). Seed data: data/vip.json. Lessons ("vipLessons") carry Day (days from the day
 * the stand-in started) and Time ("HH:mm"), so seeded lessons stay upcoming or past whenever the
 * tests run; a booking stores its own Day and Time. A tutor is free at every half hour from his
 * From to his To on each of the next FREE_DAYS days, except where a lesson is booked.
 */
final class VipCalls {
    static final DateTimeFormatter FULL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** A lesson lasts 25 minutes and takes one half-hour slot. */
    static final int LESSON_MINUTES = 25;
    static final int FREE_DAYS = 14;
    /** Gifts one user may give one tutor a day. */
    static final int REWARDS_A_DAY = 5;
    /** The day seeded lessons count their Day from. */
    static final LocalDate BASE = LocalDate.now();

    private VipCalls() {
    }

    static void register(Registry r) {
        r.action("GetVIPUserIndexNew", VipCalls::vipIndex);
        r.action("PrimarySchool_GetCourseOrderList", VipCalls::courseOrders);
        r.action("GetLessonTimeList", VipCalls::bookedLessons);
        r.action("PrimarySchool_GetLessonTimeList", VipCalls::weekTable);
        r.action("PrimarySchool_GetTutorSelfTime", VipCalls::tutorFreeTime);
        r.action("PrimarySchool_GetTutorByOrder", VipCalls::tutorsByOrder);
        r.action("PrimarySchool_GetTutorsBySelectTime", VipCalls::tutorsBySelectTime);
        r.action("GetRecommendTutorList", VipCalls::recommendedTutors);
        r.action("GetTeacherInfoByTuid", VipCalls::teacherInfo);
        r.action("PrimarySchool_Step3_GetClassTools", VipCalls::classTools);
        r.action("PrimarySchool_Step4_BookClass", VipCalls::bookClass);
        r.action("GetLessonListNew", VipCalls::classRecords);
        r.action("PrimarySchool_GetLessonDetail", VipCalls::lessonDetail);
        r.action("PrimarySchool_CancelCourse", VipCalls::cancelCourse);
        r.action("UpdateClassWay", VipCalls::updateClassWay);
        r.action("PrimarySchool_GetTutorEvaluate", VipCalls::tutorEvaluate);
        r.action("PrimarySchool_CommentTutor", VipCalls::commentTutor);
        r.action("GetTeachedTutorList", VipCalls::taughtTutors);
        r.action("RewardToTeacherByABeanByKYX", VipCalls::rewardTutor);
        r.path("/app/user/material.aspx", VipCalls::materialPage);
        r.path("/app/user/UserAudio.aspx", VipCalls::materialText);
    }

    // ---- the user, orders, tutors and lessons ----

    static int uid(JsonObject user) {
        return user.get("UID").getAsInt();
    }

    static JsonObject order(Store store, JsonObject user, String coid) {
        JsonObject o = store.find("courseOrders", "COID", coid);
        return o != null && o.get("UID").getAsInt() == uid(user) ? o : null;
    }

    static JsonObject tutor(Store store, String tuid) {
        return store.find("tutors", "TUID", tuid);
    }

    static LocalDateTime start(JsonObject lesson) {
        return BASE.plusDays(lesson.get("Day").getAsInt()).atTime(LocalTime.parse(lesson.get("Time").getAsString()));
    }

    static List<JsonObject> lessonsOf(Store store, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("vipLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("UID").getAsInt() == uid(user)) {
                out.add(l);
            }
        }
        out.sort(Comparator.comparing(VipCalls::start));
        return out;
    }

    static boolean finished(JsonObject lesson) {
        return start(lesson).plusMinutes(LESSON_MINUTES).isBefore(LocalDateTime.now());
    }

    /** 1 attended, 0 absent: the seed says so for past lessons; a booked one that has passed was attended. */
    static int status(JsonObject lesson) {
        return lesson.has("Status") ? lesson.get("Status").getAsInt() : 1;
    }

    static boolean booked(Store store, String tuid, LocalDateTime at) {
        for (JsonElement e : store.list("vipLessons")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("TUID").getAsString().equals(tuid) && start(l).equals(at)) {
                return true;
            }
        }
        return false;
    }

    /** The tutor's free half-hour slots from now on for FREE_DAYS days. */
    static List<LocalDateTime> freeSlots(Store store, JsonObject tutor) {
        List<LocalDateTime> out = new ArrayList<>();
        LocalTime from = LocalTime.parse(tutor.get("From").getAsString());
        LocalTime to = LocalTime.parse(tutor.get("To").getAsString());
        LocalDateTime now = LocalDateTime.now();
        String tuid = tutor.get("TUID").getAsString();
        for (int d = 0; d < FREE_DAYS; d++) {
            for (LocalTime t = from; !t.isAfter(to); t = t.plusMinutes(30)) {
                LocalDateTime at = LocalDate.now().plusDays(d).atTime(t);
                if (at.isAfter(now) && !booked(store, tuid, at)) {
                    out.add(at);
                }
                if (t.equals(LocalTime.of(23, 30))) {
                    break;
                }
            }
        }
        return out;
    }

    static LocalDateTime parseTime(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim().replace('/', '-').replace('T', ' ');
        try {
            return LocalDateTime.parse(t.length() == 16 ? t + ":00" : t, FULL);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate parseDay(String s) {
        try {
            return LocalDate.parse(s.trim().replace('/', '-'), DAY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String toolName(JsonObject tutor, int tool) {
        for (JsonElement e : tutor.getAsJsonArray("Tools")) {
            if (e.getAsJsonObject().get("ClassTools").getAsInt() == tool) {
                return e.getAsJsonObject().get("ClassToolsName").getAsString();
            }
        }
        return null;
    }

    static String toolAccount(JsonObject tutor, int tool) {
        for (JsonElement e : tutor.getAsJsonArray("Tools")) {
            if (e.getAsJsonObject().get("ClassTools").getAsInt() == tool) {
                return e.getAsJsonObject().get("Account").getAsString();
            }
        }
        return "";
    }

    /** A tutor in the shape of RecommendTutorListBean (both Sex and sex, Score and tscore). */
    static JsonObject tutorCard(JsonObject t) {
        JsonObject o = new JsonObject();
        o.add("TUID", t.get("TUID"));
        o.add("FullName", t.get("FullName"));
        o.add("Sex", t.get("Sex"));
        o.add("sex", t.get("Sex"));
        o.add("Subjects", t.get("Subjects"));
        o.addProperty("Score", t.get("Score").getAsString());
        o.addProperty("tscore", t.get("Score").getAsString());
        o.add("TutorPic", t.get("TutorPic"));
        o.add("Introdution", t.get("Introdution"));
        o.add("TutorRecord", t.get("TutorRecord"));
        return o;
    }

    /** A lesson in the shape of table.Lesson / VipUserIndex.LessonsBean. */
    static JsonObject lessonRow(Store store, JsonObject l) {
        JsonObject t = tutor(store, l.get("TUID").getAsString());
        LocalDateTime s = start(l);
        JsonObject o = new JsonObject();
        o.add("id", l.get("CLID"));
        o.add("clid", l.get("CLID"));
        o.addProperty("start", s.format(FULL));
        o.addProperty("end", s.plusMinutes(LESSON_MINUTES).format(FULL));
        o.addProperty("tools", toolName(t, l.get("ClassTools").getAsInt()));
        o.add("fullname", t.get("FullName"));
        o.add("sex", t.get("Sex"));
        o.addProperty("class_type", !finished(l) ? 0 : status(l) == 1 ? 1 : 2);
        o.addProperty("IsComment", l.has("Rating"));
        o.addProperty("lessonflag", finished(l) ? 1 : 0);
        return o;
    }

    // ---- 10.1 dashboard ----

    /** P1: the order of COID, the next three lessons of that order and the recommended tutors. */
    static Reply vipIndex(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        JsonObject order = order(store, user, req.param("COID", ""));
        if (order == null) {
            return Reply.error(-2, "没有该套餐");
        }
        JsonObject out = new JsonObject();
        JsonObject o = new JsonObject();
        o.add("COID", order.get("COID"));
        o.add("CName", order.get("CourseName"));
        int used = 0;
        int booked = 0;
        JsonArray lessons = new JsonArray();
        for (JsonObject l : lessonsOf(store, user)) {
            if (!l.get("COID").equals(order.get("COID"))) {
                continue;
            }
            if (finished(l)) {
                used++;
            } else {
                booked++;
                if (lessons.size() < 3) {
                    lessons.add(lessonRow(store, l));
                }
            }
        }
        o.addProperty("usedLessons", used);
        o.addProperty("leaveLessons", order.get("TotalLessons").getAsInt() - used - booked);
        o.add("TimeExpired", order.get("TimeExpired"));
        out.add("Order", o);
        out.add("CatName", order.get("CatName"));
        out.add("Lessons", lessons);
        JsonArray tutors = new JsonArray();
        for (JsonElement e : store.list("tutors")) {
            if (e.getAsJsonObject().get("Recommend").getAsBoolean()) {
                tutors.add(tutorCard(e.getAsJsonObject()));
            }
        }
        out.add("RecommendTutorList", tutors);
        return Reply.ok(out);
    }

    /** P2: the user's packages; none gives null data. */
    static Reply courseOrders(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : store.list("courseOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("UID").getAsInt() == uid(user)) {
                JsonObject c = new JsonObject();
                c.add("COID", o.get("COID"));
                c.add("CourseName", o.get("CourseName"));
                out.add(c);
            }
        }
        return Reply.ok(out.size() == 0 ? null : out);
    }

    // ---- 10.2 / 10.3 lessons and tutors ----

    /** P3: the lessons of COID from Start to End (days, inclusive) that are not over. */
    static Reply bookedLessons(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        LocalDate from = parseDay(req.param("Start", ""));
        LocalDate to = parseDay(req.param("End", ""));
        JsonArray list = new JsonArray();
        for (JsonObject l : lessonsOf(store, user)) {
            LocalDate d = start(l).toLocalDate();
            if (l.get("COID").getAsString().equals(req.param("COID", "")) && !finished(l)
                    && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) {
                list.add(lessonRow(store, l));
            }
        }
        JsonObject out = new JsonObject();
        out.add("class_list", list);
        return Reply.ok(out);
    }

    /** P4: the user's lessons of the week start..end and every tutor's free slots in it. */
    static Reply weekTable(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        LocalDate from = parseDay(req.param("start", ""));
        LocalDate to = parseDay(req.param("end", ""));
        if (from == null || to == null) {
            return Reply.error(-3, "start and end are yyyy/MM/dd");
        }
        JsonArray list = new JsonArray();
        for (JsonObject l : lessonsOf(store, user)) {
            LocalDate d = start(l).toLocalDate();
            if (l.get("COID").getAsString().equals(req.param("COID", "")) && !d.isBefore(from) && !d.isAfter(to)) {
                list.add(lessonRow(store, l));
            }
        }
        Set<LocalDateTime> free = new java.util.TreeSet<>();
        for (JsonElement e : store.list("tutors")) {
            for (LocalDateTime at : freeSlots(store, e.getAsJsonObject())) {
                if (!at.toLocalDate().isBefore(from) && !at.toLocalDate().isAfter(to)) {
                    free.add(at);
                }
            }
        }
        JsonArray times = new JsonArray();
        for (LocalDateTime at : free) {
            times.add(at.format(FULL));
        }
        JsonArray rows = new JsonArray();
        rows.add(times);
        JsonObject out = new JsonObject();
        out.add("class_list", list);
        out.add("tutor_time", rows);
        return Reply.ok(out);
    }

    /** P5: the free slots of TUID, as {ErrorCode, Msg, Body:[[...]]}. */
    static Reply tutorFreeTime(Request req, Store store) {
        JsonObject t = tutor(store, req.param("TUID", ""));
        if (t == null) {
            return Reply.error(-2, "没有该老师");
        }
        JsonArray times = new JsonArray();
        for (LocalDateTime at : freeSlots(store, t)) {
            times.add(at.format(FULL));
        }
        JsonArray rows = new JsonArray();
        rows.add(times);
        return Reply.ok(rows);
    }

    static List<JsonObject> tutorsSorted(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("tutors")) {
            out.add(e.getAsJsonObject());
        }
        out.sort(Comparator.comparingInt(t -> t.get("Order").getAsInt()));
        return out;
    }

    /** P6: every tutor, in the order the school sets. */
    static Reply tutorsByOrder(Request req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tutorsSorted(store)) {
            out.add(tutorCard(t));
        }
        return Reply.ok(out);
    }

    /** P7: the tutors free at start (all tutors without one); none gives null data. */
    static Reply tutorsBySelectTime(Request req, Store store) {
        LocalDateTime at = parseTime(req.param("start"));
        JsonArray out = new JsonArray();
        for (JsonObject t : tutorsSorted(store)) {
            if (at == null || freeSlots(store, t).contains(at)) {
                out.add(tutorCard(t));
            }
        }
        return Reply.ok(out.size() == 0 ? null : out);
    }

    /** P8: the recommended tutors. */
    static Reply recommendedTutors(Request req, Store store) {
        JsonArray out = new JsonArray();
        for (JsonObject t : tutorsSorted(store)) {
            if (t.get("Recommend").getAsBoolean()) {
                out.add(tutorCard(t));
            }
        }
        return Reply.ok(out.size() == 0 ? null : out);
    }

    /** P9, legacy: one tutor by TUID. */
    static Reply teacherInfo(Request req, Store store) {
        JsonObject t = tutor(store, req.param("TUID", ""));
        if (t == null) {
            return Reply.ok(null);
        }
        JsonObject o = new JsonObject();
        o.add("TeacherName", t.get("FullName"));
        o.addProperty("Score", t.get("Score").getAsString());
        o.add("Sex", t.get("Sex"));
        o.add("TeacherInc", t.get("Subjects"));
        return Reply.ok(o);
    }

    /** P10: the class tools the tutor teaches with. */
    static Reply classTools(Request req, Store store) {
        JsonObject t = tutor(store, req.param("TUID", ""));
        if (t == null) {
            return Reply.ok(null);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("Tools")) {
            JsonObject c = new JsonObject();
            c.add("ClassTools", e.getAsJsonObject().get("ClassTools"));
            c.add("ClassToolsName", e.getAsJsonObject().get("ClassToolsName"));
            out.add(c);
        }
        return Reply.ok(out);
    }

    static JsonObject back2(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Msg", msg);
        return o;
    }

    /**
     * P11: books TUID at SelectTime with ClassTools on order COID. The answer is BACK2: Code
     * "success", or "fail" with the message the app matches (no lessons left, slot taken, no
     * such tool).
     */
    static Reply bookClass(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-7, "密码错误，请重新登录");
        }
        JsonObject order = order(store, user, req.param("COID", ""));
        JsonObject t = tutor(store, req.param("TUID", ""));
        LocalDateTime at = parseTime(req.param("SelectTime"));
        if (order == null || t == null || at == null) {
            return Reply.ok(back2("fail", "预约信息有误"));
        }
        int tool = req.intParam("ClassTools", 0);
        if (toolName(t, tool) == null) {
            return Reply.ok(back2("fail", "请先填写该上课工具的账号"));
        }
        int taken = 0;
        for (JsonObject l : lessonsOf(store, user)) {
            if (l.get("COID").equals(order.get("COID"))) {
                taken++;
            }
        }
        if (taken >= order.get("TotalLessons").getAsInt()) {
            return Reply.ok(back2("fail", "订单剩余课时不足"));
        }
        if (!freeSlots(store, t).contains(at)) {
            return Reply.ok(back2("fail", "该时间点已被预订，请选择其他时间"));
        }
        JsonObject l = new JsonObject();
        l.addProperty("CLID", store.nextId("vipLessons", "CLID"));
        l.add("UID", user.get("UID"));
        l.add("COID", order.get("COID"));
        l.add("TUID", t.get("TUID"));
        l.addProperty("Day", java.time.temporal.ChronoUnit.DAYS.between(BASE, at.toLocalDate()));
        l.addProperty("Time", at.toLocalTime().toString());
        l.addProperty("ClassTools", tool);
        l.add("SubjectName", order.get("CatName"));
        store.list("vipLessons").add(l);
        return Reply.ok(back2("success", "预约成功"));
    }

    // ---- 10.4 lesson detail, cancel ----

    static JsonObject lessonOf(Store store, JsonObject user, String clid) {
        JsonObject l = store.find("vipLessons", "CLID", clid);
        return l != null && user != null && l.get("UID").getAsInt() == uid(user) ? l : null;
    }

    /** P14: one lesson: tutor, time, tool with the account ("QQ：123", full-width colon), subjects. */
    static Reply lessonDetail(Request req, Store store) {
        JsonObject l = lessonOf(store, Security.userOf(req, store), req.param("CLID", ""));
        if (l == null) {
            return Reply.error(-2, "没有该课程");
        }
        JsonObject t = tutor(store, l.get("TUID").getAsString());
        int tool = l.get("ClassTools").getAsInt();
        JsonObject o = new JsonObject();
        o.add("TName", t.get("FullName"));
        o.add("CLID", l.get("CLID"));
        o.addProperty("Score", t.get("Score").getAsString());
        o.addProperty("classtime", start(l).format(MINUTES));
        o.addProperty("class_tool", toolName(t, tool) + "：" + toolAccount(t, tool));
        o.addProperty("ListSub", t.get("Subjects").getAsString().replace('|', ','));
        return Reply.ok(o);
    }

    /** P15: cancels a lesson not yet begun, which frees the slot. Without a session: -7 (log in again). */
    static Reply cancelCourse(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-7, "密码错误，请重新登录");
        }
        JsonObject l = lessonOf(store, user, req.param("clid", ""));
        if (l == null) {
            return Reply.error(-2, "没有该课程");
        }
        if (!start(l).isAfter(LocalDateTime.now())) {
            return Reply.error(-2, "该课程不能取消");
        }
        store.list("vipLessons").remove(l);
        return Reply.ok(null);
    }

    /** P16, legacy: remembers that the student entered the classroom of clid. */
    static Reply updateClassWay(Request req, Store store) {
        JsonObject l = store.find("vipLessons", "CLID", req.param("clid", ""));
        if (l == null) {
            return Reply.error(-2, "没有该课程");
        }
        l.addProperty("Entered", true);
        return Reply.ok(null);
    }

    // ---- 10.5 records, 10.6 / 10.7 comments ----

    /** P13: the finished lessons, newest first, page Index (from 0) of Size. */
    static Reply classRecords(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        List<JsonObject> done = new ArrayList<>();
        for (JsonObject l : lessonsOf(store, user)) {
            if (finished(l)) {
                done.add(0, l);
            }
        }
        int size = Math.max(1, req.intParam("Size", 20));
        int from = Math.max(0, req.intParam("Index", 0)) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(done.size(), from + size); i++) {
            JsonObject l = done.get(i);
            JsonObject t = tutor(store, l.get("TUID").getAsString());
            JsonObject order = store.find("courseOrders", "COID", l.get("COID").getAsString());
            JsonObject r = new JsonObject();
            r.add("CLID", l.get("CLID"));
            r.add("TUID", t.get("TUID"));
            r.add("FullName", t.get("FullName"));
            r.add("Sex", t.get("Sex"));
            r.addProperty("Status", status(l));
            r.addProperty("ClassTime", start(l).format(MINUTES));
            r.addProperty("ClassEndTime", start(l).plusMinutes(LESSON_MINUTES).format(FULL));
            r.addProperty("SubjectName", HomeCalls.str(l, "SubjectName"));
            r.addProperty("CourseName", HomeCalls.str(order, "CourseName"));
            r.addProperty("CategoryName", HomeCalls.str(order, "CatName"));
            r.addProperty("Documents", HomeCalls.str(l, "Documents"));
            out.add(r);
        }
        return Reply.ok(out.size() == 0 ? null : out);
    }

    /** P17: the tutor's evaluation of an attended lesson; none yet gives null data. */
    static Reply tutorEvaluate(Request req, Store store) {
        JsonObject l = lessonOf(store, Security.userOf(req, store), req.param("CLID", ""));
        if (l == null || !l.has("Evaluation")) {
            return Reply.ok(null);
        }
        JsonObject ev = l.getAsJsonObject("Evaluation");
        JsonObject t = tutor(store, l.get("TUID").getAsString());
        JsonObject o = new JsonObject();
        o.add("CLID", l.get("CLID"));
        o.add("tutor", t.get("FullName"));
        o.addProperty("classtime", start(l).format(MINUTES));
        o.add("sex", t.get("Sex"));
        o.add("sentences", ev.get("sentences"));
        o.add("vocabularies", ev.get("vocabularies"));
        o.add("description", ev.get("description"));
        return Reply.ok(o);
    }

    /** The student's rating (Score 1..5, Content) of an attended lesson, once. */
    static Reply commentTutor(Request req, Store store) {
        JsonObject l = lessonOf(store, Security.userOf(req, store), req.param("CLID", ""));
        int score = req.intParam("Score", 0);
        if (l == null || !finished(l)) {
            return Reply.error(-2, "该课程还不能评价");
        }
        if (score < 1 || score > 5) {
            return Reply.error(-2, "请先打分");
        }
        if (l.has("Rating")) {
            return Reply.error(-2, "该课程已评价");
        }
        l.addProperty("Rating", score);
        l.addProperty("Comment", req.param("Content", ""));
        return Reply.ok(null);
    }

    // ---- 10.8 thanks ----

    /** P18: the tutors of the user's attended lessons, each once (TUID and Sex as strings). */
    static Reply taughtTutors(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        Set<String> seen = new LinkedHashSet<>();
        JsonArray out = new JsonArray();
        for (JsonObject l : lessonsOf(store, user)) {
            String tuid = l.get("TUID").getAsString();
            if (finished(l) && status(l) == 1 && seen.add(tuid)) {
                JsonObject t = tutor(store, tuid);
                JsonObject o = new JsonObject();
                o.addProperty("TUID", tuid);
                o.addProperty("Sex", t.get("Sex").getAsString());
                o.add("FullName", t.get("FullName"));
                o.add("TutorPic", t.get("TutorPic"));
                out.add(o);
            }
        }
        return Reply.ok(out.size() == 0 ? null : out);
    }

    /**
     * P19: moves RewardCount A-beans from the user to the tutor; the answer is the user's new
     * balance. -11 too few beans, -12 five gifts to this tutor today already, -13 no such tutor.
     */
    static Reply rewardTutor(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "请先登录");
        }
        JsonObject t = tutor(store, req.param("TUID", ""));
        int count = req.intParam("RewardCount", 0);
        if (t == null || count <= 0) {
            return Reply.error(-13, "打赏失败，请重试！");
        }
        String today = LocalDate.now().toString();
        int given = 0;
        for (JsonElement e : store.list("tutorRewards")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("UID").getAsInt() == uid(user) && r.get("TUID").equals(t.get("TUID"))
                    && r.get("Date").getAsString().equals(today)) {
                given++;
            }
        }
        if (given >= REWARDS_A_DAY) {
            return Reply.error(-12, "每天对同一老师只能赠送5次哦，不能再赠送啦！");
        }
        int beans = user.get("ABeans").getAsInt();
        if (beans < count) {
            return Reply.error(-11, "A豆账户不足");
        }
        RewardCalls.addBeans(store, user, "reward", count, "Thanks", HomeCalls.str(t, "FullName"));
        t.addProperty("ABeans", (t.has("ABeans") ? t.get("ABeans").getAsInt() : 0) + count);
        JsonObject r = new JsonObject();
        r.add("UID", user.get("UID"));
        r.add("TUID", t.get("TUID"));
        r.addProperty("RewardCount", count);
        r.addProperty("Date", today);
        store.list("tutorRewards").add(r);
        return Reply.ok(String.valueOf(beans - count));
    }

    // ---- 10.9 materials (WebView pages) ----

    /** The materials page of uid (the Uc_Uid): a PDF link and a read-aloud link per material. */
    static Reply materialPage(Request req, Store store) {
        StringBuilder html = new StringBuilder("<html><body><h3>My materials</h3><ul>");
        for (JsonElement e : store.list("materials")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("Uc_Uid").getAsString().equals(req.param("uid", ""))) {
                html.append("<li>").append(m.get("Title").getAsString())
                        .append(" <a href=\"").append(m.get("Pdf").getAsString()).append("\">PDF</a>")
                        .append(" <a href=\"/app/user/UserAudio.aspx?sid=").append(m.get("Sid").getAsString())
                        .append("\">Read aloud</a></li>");
            }
        }
        html.append("</ul></body></html>");
        return Reply.raw(200, "text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** UserAudio.aspx?sid=: the text of one material, which the app reads aloud. */
    static Reply materialText(Request req, Store store) {
        JsonObject m = store.find("materials", "Sid", req.param("sid", ""));
        if (m == null) {
            return Reply.text(404, "no such material");
        }
        return Reply.text(200, m.get("Text").getAsString());
    }
}
