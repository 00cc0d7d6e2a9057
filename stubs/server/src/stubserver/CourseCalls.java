package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Course follow-reading (server-api.md sections 2.2 and 2.3: V1, V3, V4, V5, V6, V9) and the
 * read-aloud tool's dictionary (section 2.11: X5 Youdao; X4, the teaching-material text, is VipCalls' materials).
 * Courses, their sentences and the practices of each course are in data/course.json.
 */
final class CourseCalls {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private CourseCalls() {
    }

    static void register(Registry r) {
        r.action("GetVideoInfo", CourseCalls::getVideoInfo);
        // the course and dubbing screens make the same calls: a course's QID is answered here,
        // a dubbing lesson's by DubbingCalls
        r.action("CollectionCrs", either(CourseCalls::collect, (req, store) -> DubbingCalls.collect(req, store, true)));
        r.action("CancelCollection", either(CourseCalls::cancelCollection, (req, store) -> DubbingCalls.collect(req, store, false)));
        r.action("GetOtherUserLearn", either(CourseCalls::getOtherUserLearn, DubbingCalls::otherUserLearn));
        r.action("GetCrsVoiceList", either(CourseCalls::getCrsVoiceList, DubbingCalls::sentences));
        r.action("GetChallengeList", either(CourseCalls::getChallengeList, DubbingCalls::challengeList));
        r.action("SumbitMyVoice", either(CourseCalls::sumbitMyVoice, DubbingCalls::submitVoice));
        r.path("/openapi.do", CourseCalls::youdao);
    }

    private static Handler either(Handler forCourse, Handler forLesson) {
        return (req, store) -> course(store, req.param("QID", "0")) != null
                ? forCourse.handle(req, store) : forLesson.handle(req, store);
    }

    private static JsonObject course(Store store, String qid) {
        return store.find("courses", "VideoID", qid);
    }

    private static boolean collected(Store store, String uid, String qid) {
        for (JsonElement e : store.list("courseCollections")) {
            JsonObject c = e.getAsJsonObject();
            if (HomeCalls.str(c, "UID").equals(uid) && HomeCalls.str(c, "QID").equals(qid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * V1, KYX GetVideoInfo?UID&QID: the course (bean CourseFirstPage) with the user's collect state;
     * no data for a course the store lacks.
     */
    static Reply getVideoInfo(Request req, Store store) {
        String qid = req.param("QID", "0");
        JsonObject c = course(store, qid);
        if (c == null) {
            return Reply.ok(null);
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"VideoID", "CatID", "VideoTitle", "VideoImg", "VideoSrt", "VideoUrl", "CategoryName"}) {
            out.add(key, c.get(key));
        }
        out.addProperty("CollectState", collected(store, req.param("UID", "0"), qid) ? "COLLECTED" : "NOTCOLLECT");
        return Reply.ok(out);
    }

    /** V6, legacy Action=CollectionCrs&QID&UID: stores the collect; -1 when it is already there. */
    static Reply collect(Request req, Store store) {
        String uid = req.param("UID", "0");
        String qid = req.param("QID", "0");
        if (course(store, qid) == null) {
            return Reply.error(-1, "no such course");
        }
        if (collected(store, uid, qid)) {
            return Reply.error(-1, "already collected");
        }
        JsonObject c = new JsonObject();
        c.addProperty("UID", uid);
        c.addProperty("QID", qid);
        store.list("courseCollections").add(c);
        return Reply.ok(null, "collected");
    }

    /** V6, legacy Action=CancelCollection&QID&UID: removes the collect; -1 when there is none. */
    static Reply cancelCollection(Request req, Store store) {
        String uid = req.param("UID", "0");
        String qid = req.param("QID", "0");
        JsonArray list = store.list("courseCollections");
        for (int i = 0; i < list.size(); i++) {
            JsonObject c = list.get(i).getAsJsonObject();
            if (HomeCalls.str(c, "UID").equals(uid) && HomeCalls.str(c, "QID").equals(qid)) {
                list.remove(i);
                return Reply.ok(null, "cancelled");
            }
        }
        return Reply.error(-1, "not collected");
    }

    /** The newest practice of each user for the course, best total first. */
    private static List<JsonObject> ranking(Store store, String qid) {
        List<JsonObject> best = new ArrayList<>();
        for (JsonElement e : store.list("coursePractices")) {
            JsonObject p = e.getAsJsonObject();
            if (!HomeCalls.str(p, "QID").equals(qid)) {
                continue;
            }
            best.removeIf(o -> HomeCalls.str(o, "UID").equals(HomeCalls.str(p, "UID")));
            best.add(p);
        }
        best.sort(Comparator.comparingDouble((JsonObject p) -> p.get("TotalScore").getAsDouble()).reversed());
        return best;
    }

    private static JsonArray voices(JsonObject practice) {
        JsonArray out = new JsonArray();
        for (JsonElement v : practice.getAsJsonArray("Voices")) {
            out.add(v.getAsJsonObject().get("File"));
        }
        return out;
    }

    /**
     * V5, legacy Action=GetOtherUserLearn&start&pageSize&QID&UID: other learners of the course
     * (bean Other), from start; -2 when nobody else has learned it, -1 past the last one.
     */
    static Reply getOtherUserLearn(Request req, Store store) {
        String uid = req.param("UID", "0");
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject p : ranking(store, req.param("QID", "0"))) {
            if (!HomeCalls.str(p, "UID").equals(uid)) {
                others.add(p);
            }
        }
        if (others.isEmpty()) {
            return Reply.error(-2, "nobody else has learned this yet");
        }
        int start = Math.max(0, req.intParam("start", 0));
        int size = Math.max(1, req.intParam("pageSize", 10));
        if (start >= others.size()) {
            return Reply.error(-1, "no more learners");
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < others.size() && page.size() < size; i++) {
            JsonObject p = others.get(i);
            JsonObject user = store.find("users", "UID", HomeCalls.str(p, "UID"));
            JsonObject o = new JsonObject();
            o.addProperty("UID", HomeCalls.num(p, "UID"));
            o.addProperty("Name", HomeCalls.str(user, "UserName"));
            o.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
            o.addProperty("Times", HomeCalls.str(p, "FinishedTime"));
            o.add("UserVoice", voices(p));
            page.add(o);
        }
        return Reply.ok(page);
    }

    /** V4, KYX GetCrsVoiceList?QID: the sentences of the course (bean VideoPlay); no data for none. */
    static Reply getCrsVoiceList(Request req, Store store) {
        JsonObject c = course(store, req.param("QID", "0"));
        if (c == null || !c.has("Sentences")) {
            return Reply.ok(null);
        }
        return Reply.ok(c.getAsJsonArray("Sentences").deepCopy());
    }

    /**
     * V3, KYX GetChallengeList?QID&start&pageSize: the course's ranking (bean Charts), one row per
     * learner (the newest practice), best first, paged; MyLearing is the caller's place (Bearer
     * token), RecordId 0 when the caller has no practice.
     */
    static Reply getChallengeList(Request req, Store store) {
        String qid = req.param("QID", "0");
        Integer me = Security.uidOf(req, store);
        List<JsonObject> ranking = ranking(store, qid);
        JsonObject my = new JsonObject();
        my.addProperty("RecordId", 0);
        my.addProperty("Ranking", 0);
        my.addProperty("TotalScore", 0);
        my.addProperty("FinishedTime", "");
        my.add("UserVoice", new JsonArray());
        my.addProperty("IsLike", 0);
        JsonArray rows = new JsonArray();
        int start = Math.max(0, req.intParam("start", 0));
        int size = Math.max(1, req.intParam("pageSize", 100));
        for (int i = 0; i < ranking.size(); i++) {
            JsonObject p = ranking.get(i);
            double total = p.get("TotalScore").getAsDouble();
            if (me != null && HomeCalls.num(p, "UID") == me) {
                my.addProperty("RecordId", HomeCalls.num(p, "RecordId"));
                my.addProperty("Ranking", i + 1);
                my.addProperty("TotalScore", (int) Math.round(total));
                my.addProperty("FinishedTime", HomeCalls.str(p, "FinishedTime"));
                my.add("UserVoice", voices(p));
            }
            if (i >= start && rows.size() < size) {
                JsonObject user = store.find("users", "UID", HomeCalls.str(p, "UID"));
                JsonObject o = new JsonObject();
                o.addProperty("UID", HomeCalls.num(p, "UID"));
                o.addProperty("Nick", HomeCalls.str(user, "UserName"));
                o.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
                o.add("UserVoice", voices(p));
                o.addProperty("IsLike", 0);
                o.addProperty("RecordId", HomeCalls.str(p, "RecordId"));
                o.addProperty("FinishedTime", HomeCalls.str(p, "FinishedTime"));
                o.addProperty("TotalScore", String.valueOf(total));
                rows.add(o);
            }
        }
        JsonObject c = course(store, qid);
        JsonObject info = new JsonObject();
        info.addProperty("VideoTitle", HomeCalls.str(c, "VideoTitle"));
        info.addProperty("VideoImg", HomeCalls.str(c, "VideoImg"));
        JsonObject out = new JsonObject();
        out.add("MyLearing", my);
        out.add("ChallengeList", rows);
        out.add("VideoInfo", info);
        return Reply.ok(out);
    }

    /** The total of a practice: the mean of its sentence scores, to one decimal. */
    static double total(List<Double> scores) {
        if (scores.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (double s : scores) {
            sum += s;
        }
        return new BigDecimal(sum / scores.size()).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    static String description(double total) {
        if (total >= 90) {
            return "Excellent! Your reading is clear and complete.";
        }
        if (total >= 60) {
            return "Good job! Practise the red words once more.";
        }
        return "Keep going! Listen to each sentence again and repeat it.";
    }

    /**
     * V9, multipart /api/KouYuXiu/SumbitMyVoice: QID, json=[{VID, Score, UpfileName}] and one
     * .pcm part per UpfileName, for the logged-in user (Bearer token). Stores the recordings and
     * the practice; the total is the mean of the sentence scores sent (bean Test). -10 without a
     * login, -1 for a course the store lacks, a sentence it lacks or a recording that is missing.
     */
    static Reply sumbitMyVoice(Request req, Store store) {
        Integer uid = Security.uidOf(req, store);
        if (uid == null) {
            return Reply.error(-10, "please log in");
        }
        String qid = req.param("QID", "0");
        JsonObject c = course(store, qid);
        if (c == null) {
            return Reply.error(-1, "no such course");
        }
        JsonArray sent;
        try {
            sent = new JsonParser().parse(req.param("json", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error(-1, "bad json");
        }
        if (sent.size() == 0) {
            return Reply.error(-1, "no recordings");
        }
        int recordId = store.nextId("coursePractices", "RecordId");
        JsonArray voices = new JsonArray();
        List<Double> scores = new ArrayList<>();
        JsonArray voiceList = new JsonArray();
        for (JsonElement e : sent) {
            JsonObject v = e.getAsJsonObject();
            String vid = HomeCalls.str(v, "VID");
            if (!hasSentence(c, vid)) {
                return Reply.error(-1, "no sentence " + vid + " in course " + qid);
            }
            Request.Upload up = req.file(HomeCalls.str(v, "UpfileName"));
            if (up == null) {
                return Reply.error(-1, "recording " + HomeCalls.str(v, "UpfileName") + " missing");
            }
            double score;
            try {
                score = Double.parseDouble(HomeCalls.str(v, "Score"));
            } catch (NumberFormatException ex) {
                return Reply.error(-1, "bad score for sentence " + vid);
            }
            String name = "practice_" + recordId + "_" + vid + ".pcm";
            store.putFile(name, up);
            JsonObject voice = new JsonObject();
            voice.addProperty("VID", Integer.parseInt(vid));
            voice.addProperty("Score", score);
            voice.addProperty("File", "/files/" + name);
            voices.add(voice);
            voiceList.add("/files/" + name);
            scores.add(score);
        }
        double total = total(scores);
        JsonObject p = new JsonObject();
        p.addProperty("RecordId", recordId);
        p.addProperty("UID", uid);
        p.addProperty("QID", Integer.parseInt(qid));
        p.addProperty("TotalScore", total);
        p.addProperty("FinishedTime", LocalDateTime.now().format(TIME));
        p.add("Voices", voices);
        store.list("coursePractices").add(p);
        JsonObject out = new JsonObject();
        out.addProperty("TotalScore", total);
        out.addProperty("ResultFlag", total >= 60 ? 1 : 0);
        out.addProperty("ResultDescription", description(total));
        out.add("VoiceList", voiceList);
        return Reply.ok(out);
    }

    private static boolean hasSentence(JsonObject course, String vid) {
        for (JsonElement s : course.getAsJsonArray("Sentences")) {
            if (HomeCalls.str(s.getAsJsonObject(), "VID").equals(vid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * X5, the Youdao dictionary (fanyi.youdao.com/openapi.do?q&only=dict, doctype json): the
     * entry of the store's "dictionary" for the word (any case), errorCode 0 with its phonetics,
     * speech links and explains; a word it lacks gives errorCode 60 (no dictionary result), an
     * empty query 30.
     */
    static Reply youdao(Request req, Store store) {
        // The public Youdao openapi needs keyfrom and key parameters and rejects a request with an
        // invalid key, but this stub reads neither of them, so it answers every request without
        // any key check.
        String q = req.param("q", "").trim();
        JsonObject out = new JsonObject();
        if (q.isEmpty()) {
            out.addProperty("errorCode", 30);
            return Reply.json(out);
        }
        out.addProperty("query", q);
        JsonObject entry = null;
        for (JsonElement e : store.list("dictionary")) {
            if (HomeCalls.str(e.getAsJsonObject(), "word").equalsIgnoreCase(q)) {
                entry = e.getAsJsonObject();
                break;
            }
        }
        if (entry == null) {
            out.addProperty("errorCode", 60);
            return Reply.json(out);
        }
        out.addProperty("errorCode", 0);
        JsonArray translation = new JsonArray();
        translation.add(entry.getAsJsonArray("explains").get(0));
        out.add("translation", translation);
        JsonObject basic = new JsonObject();
        for (String key : new String[]{"phonetic", "uk-phonetic", "us-phonetic", "uk-speech", "us-speech"}) {
            if (entry.has(key)) {
                basic.add(key, entry.get(key));
            }
        }
        basic.add("explains", entry.getAsJsonArray("explains").deepCopy());
        out.add("basic", basic);
        return Reply.json(out);
    }
}
