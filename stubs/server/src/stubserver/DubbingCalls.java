package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Dubbing area (server-api.md section 2.3, plus the favourites and history lists and the Youdao
 * dictionary): lessons ("dubVideos", "dubCategories", "dubSentences"), learners' dubs
 * ("practiceRecords"), favourites, likes and comments, all from data/dubbing.json.
 */
final class DubbingCalls {
    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private DubbingCalls() {
    }

    static void register(Registry r) {
        r.action("DubbingClassIndexPage", DubbingCalls::indexPage);
        r.action("GetCategoryInfo", DubbingCalls::categoryInfo);
        r.action("GetQuestionListByDifficulty", DubbingCalls::byDifficulty);
        r.action("GetQuestionListByDifferentSort", DubbingCalls::bySort);
        r.action("GetVideoInfoDetail", DubbingCalls::videoDetail);
        r.action("GetCollectionList", DubbingCalls::collectionList);
        r.action("GetLearningHistory", DubbingCalls::learningHistory);
        r.action("GetUserPracticeRecord", DubbingCalls::practiceRecord);
        r.action("SetUserLike", (req, store) -> like(req, store, true));
        r.action("RemoveUserLike", (req, store) -> like(req, store, false));
        r.action("SetUserRemark", DubbingCalls::setRemark);
        r.action("GetUserRemarkList", DubbingCalls::remarkList);
        r.action("GetContentList", DubbingCalls::contentList);
        r.action("SendContent", DubbingCalls::sendContent);
    }

    // ---- lessons ----

    /** KYX DubbingClassIndexPage?top: banners, categories, VideoList[0] newest, VideoList[1] recommended. */
    static Reply indexPage(Request req, Store store) {
        int top = req.intParam("top", 20);
        JsonObject out = new JsonObject();
        out.add("BannerList", store.list("dubBanners").deepCopy());
        JsonArray cats = new JsonArray();
        for (JsonElement e : store.list("dubCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.add("CatID", c.get("CatID"));
            o.add("CatName", c.get("CatName"));
            o.add("CoverImg", c.get("CoverImg"));
            cats.add(o);
        }
        out.add("CategoryList", cats);
        List<JsonObject> newest = videos(store, v -> true);
        newest.sort(Comparator.comparing((JsonObject v) -> HomeCalls.str(v, "OnlineTime")).reversed());
        List<JsonObject> pushed = videos(store, v -> v.get("Recommended").getAsBoolean());
        JsonArray groups = new JsonArray();
        groups.add(group("最新", newest, top, store));
        groups.add(group("推荐", pushed, top, store));
        out.add("VideoList", groups);
        return Reply.ok(out);
    }

    private static JsonObject group(String name, List<JsonObject> list, int top, Store store) {
        JsonObject g = new JsonObject();
        g.addProperty("Name", name);
        JsonArray data = new JsonArray();
        for (JsonObject v : list.subList(0, Math.min(top, list.size()))) {
            data.add(tile(v, store));
        }
        g.add("Data", data);
        return g;
    }

    /** One lesson as the lists show it (beans DubHome.DataBean and CategoryList). */
    private static JsonObject tile(JsonObject v, Store store) {
        JsonObject o = new JsonObject();
        o.add("VideoID", v.get("VideoID"));
        o.add("VideoTitle", v.get("VideoTitle"));
        o.add("VideoTitleEnglish", v.get("VideoTitleEnglish"));
        o.add("VideoImg", v.get("VideoImg"));
        o.add("VideoDesc", v.get("VideoDesc"));
        o.add("Difficulty", v.get("Difficulty"));
        o.addProperty("DubbingCount", records(store, r -> same(r, "QID", v.get("VideoID"))).size());
        o.addProperty("IsNew", HomeCalls.str(v, "OnlineTime").compareTo("2026-11-12") > 0 ? 1 : 0);
        o.addProperty("CategoryName", categoryName(store, HomeCalls.num(v, "CatID")));
        return o;
    }

    private static String categoryName(Store store, int catId) {
        JsonObject c = store.find("dubCategories", "CatID", String.valueOf(catId));
        if (c != null) {
            return HomeCalls.str(c, "CatName");
        }
        return "";
    }

    /** KYX GetCategoryInfo?CatID&pageSize: the category and its lessons (CatID 0: every lesson). */
    static Reply categoryInfo(Request req, Store store) {
        int catId = req.intParam("CatID", 0);
        JsonObject c = store.find("dubCategories", "CatID", String.valueOf(catId));
        JsonObject out = new JsonObject();
        out.addProperty("CatID", catId);
        out.addProperty("CatName", c == null ? (catId == 0 ? "全部课程" : "") : HomeCalls.str(c, "CatName"));
        out.addProperty("CatDescription", HomeCalls.str(c, "CatDescription"));
        out.addProperty("CoverImg", HomeCalls.str(c, "CoverImg"));
        out.add("VideoList", tiles(videos(store, v -> catId == 0 || HomeCalls.num(v, "CatID") == catId), req, store));
        return Reply.ok(out);
    }

    /** KYX GetQuestionListByDifficulty?difficultys&pageSize: lessons of these levels (none: all). */
    static Reply byDifficulty(Request req, Store store) {
        String levels = req.param("difficultys", "0");
        List<String> wanted = new ArrayList<>();
        for (String s : levels.split(",")) {
            if (!s.trim().isEmpty() && !s.trim().equals("0")) {
                wanted.add(s.trim());
            }
        }
        JsonObject out = new JsonObject();
        out.add("VideoList", tiles(videos(store, v -> wanted.isEmpty() || wanted.contains(HomeCalls.str(v, "Difficulty"))), req, store));
        return Reply.ok(out);
    }

    /** KYX GetQuestionListByDifferentSort?SortType&pageSize: 1 newest first, 2 most dubbed first. */
    static Reply bySort(Request req, Store store) {
        List<JsonObject> list = videos(store, v -> true);
        if (req.intParam("SortType", 1) == 2) {
            list.sort(Comparator.comparingInt((JsonObject v) -> records(store, r -> same(r, "QID", v.get("VideoID"))).size()).reversed());
        } else {
            list.sort(Comparator.comparing((JsonObject v) -> HomeCalls.str(v, "OnlineTime")).reversed());
        }
        JsonObject out = new JsonObject();
        out.add("VideoList", tiles(list, req, store));
        return Reply.ok(out);
    }

    private static JsonArray tiles(List<JsonObject> list, Request req, Store store) {
        int size = req.intParam("pageSize", req.intParam("pagesize", 20));
        JsonArray a = new JsonArray();
        for (JsonObject v : list.subList(0, Math.min(size, list.size()))) {
            a.add(tile(v, store));
        }
        return a;
    }

    /** KYX GetVideoInfoDetail?QID: the lesson with its sentences, and the caller's collect and like state. */
    static Reply videoDetail(Request req, Store store) {
        JsonObject v = store.find("dubVideos", "VideoID", req.param("QID", ""));
        if (v == null) {
            return Reply.error(-3, "no such lesson");
        }
        Integer uid = Security.uidOf(req, store);
        JsonElement qid = v.get("VideoID");
        JsonObject out = new JsonObject();
        out.add("VideoID", qid);
        out.addProperty("CatID", HomeCalls.str(v, "CatID"));
        out.add("VideoTitle", v.get("VideoTitle"));
        out.add("VideoImg", v.get("VideoImg"));
        out.add("VideoSrt", v.get("VideoSrt"));
        out.add("VideoUrl", v.get("VideoUrl"));
        out.addProperty("CategoryName", categoryName(store, HomeCalls.num(v, "CatID")));
        out.addProperty("CollectState", uid != null && collected(store, uid, qid.getAsInt()) ? "COLLECTED" : "NOTCOLLECT");
        out.addProperty("LikeNum", count(store, "dubVideoLikes", o -> same(o, "QID", qid)));
        out.addProperty("IsLike", uid != null && count(store, "dubVideoLikes", o -> same(o, "QID", qid) && o.get("UID").getAsInt() == uid) > 0 ? 1 : 0);
        out.addProperty("RemarkNum", count(store, "dubRemarks", o -> same(o, "QID", qid)));
        out.add("VideoDetail", sentenceList(store, qid.getAsInt()));
        return Reply.ok(out);
    }

    /** KYX GetCrsVoiceList?QID: the sentences to dub (bean VideoPlay). */
    static Reply sentences(Request req, Store store) {
        return Reply.ok(sentenceList(store, req.intParam("QID", 0)));
    }

    private static JsonArray sentenceList(Store store, int qid) {
        JsonArray a = new JsonArray();
        for (JsonElement e : store.list("dubSentences")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("QID").getAsInt() == qid) {
                JsonObject o = s.deepCopy();
                o.remove("QID");
                a.add(o);
            }
        }
        return a;
    }

    // ---- learners' dubs ----

    /**
     * KYX GetChallengeList?QID&start&pageSize: each learner's best dub of the lesson, best first;
     * MyLearing is the caller's own (RecordId 0 when none).
     */
    static Reply challengeList(Request req, Store store) {
        int qid = req.intParam("QID", 0);
        Integer uid = Security.uidOf(req, store);
        List<JsonObject> best = bestPerUser(store, qid);
        JsonObject mine = new JsonObject();
        mine.addProperty("RecordId", 0);
        JsonArray list = new JsonArray();
        int start = req.intParam("start", 0);
        int size = req.intParam("pageSize", 100);
        for (int i = 0; i < best.size(); i++) {
            JsonObject r = best.get(i);
            int owner = r.get("UID").getAsInt();
            if (uid != null && owner == uid) {
                mine.add("RecordId", r.get("RecordId"));
                mine.addProperty("Ranking", i + 1);
                mine.addProperty("TotalScore", (int) r.get("TotalScore").getAsDouble());
                mine.add("FinishedTime", r.get("FinishedTime"));
                mine.add("UserVoice", r.get("Voices"));
                mine.addProperty("IsLike", recordLiked(store, uid, qid, owner) ? 1 : 0);
            }
            if (i < start || i >= start + size) {
                continue;
            }
            JsonObject user = store.find("users", "UID", String.valueOf(owner));
            JsonObject o = new JsonObject();
            o.addProperty("UID", owner);
            o.addProperty("Nick", HomeCalls.str(user, "UserName"));
            o.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
            o.add("UserVoice", r.get("Voices"));
            o.addProperty("IsLike", uid != null && recordLiked(store, uid, qid, owner) ? 1 : 0);
            o.addProperty("RecordId", r.get("RecordId").getAsString());
            o.add("FinishedTime", r.get("FinishedTime"));
            o.addProperty("TotalScore", String.valueOf(r.get("TotalScore").getAsDouble()));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("MyLearing", mine);
        out.add("ChallengeList", list);
        JsonObject v = store.find("dubVideos", "VideoID", String.valueOf(qid));
        JsonObject info = new JsonObject();
        info.addProperty("VideoTitle", HomeCalls.str(v, "VideoTitle"));
        info.addProperty("VideoImg", HomeCalls.str(v, "VideoImg"));
        out.add("VideoInfo", info);
        return Reply.ok(out);
    }

    /** Legacy GetOtherUserLearn?QID&UID&start&pageSize: other learners' latest dubs; -2 when nobody else has one. */
    static Reply otherUserLearn(Request req, Store store) {
        int qid = req.intParam("QID", 0);
        int uid = req.intParam("UID", 0);
        Map<Integer, JsonObject> latest = new LinkedHashMap<>();
        List<JsonObject> recs = records(store, r -> r.get("QID").getAsInt() == qid && r.get("UID").getAsInt() != uid);
        recs.sort(Comparator.comparing((JsonObject r) -> HomeCalls.str(r, "FinishedTime")).reversed());
        for (JsonObject r : recs) {
            latest.putIfAbsent(r.get("UID").getAsInt(), r);
        }
        if (latest.isEmpty()) {
            return Reply.error(-2, "还没有其他人学习");
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : page(new ArrayList<>(latest.values()), req.intParam("start", 0), req.intParam("pageSize", 10))) {
            JsonObject user = store.find("users", "UID", r.get("UID").getAsString());
            JsonObject o = new JsonObject();
            o.add("UID", r.get("UID"));
            o.addProperty("Name", HomeCalls.str(user, "UserName"));
            o.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
            o.add("Times", r.get("FinishedTime"));
            o.add("UserVoice", r.get("Voices"));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** KYX GetUserPracticeRecord?QID: the caller's latest dub of the lesson; no data when none. */
    static Reply practiceRecord(Request req, Store store) {
        Integer uid = Security.uidOf(req, store);
        int qid = req.intParam("QID", 0);
        JsonObject latest = null;
        for (JsonObject r : records(store, r -> uid != null && r.get("UID").getAsInt() == uid && r.get("QID").getAsInt() == qid)) {
            if (latest == null || HomeCalls.str(r, "FinishedTime").compareTo(HomeCalls.str(latest, "FinishedTime")) > 0) {
                latest = r;
            }
        }
        JsonObject v = store.find("dubVideos", "VideoID", String.valueOf(qid));
        if (latest == null || v == null) {
            return Reply.ok(null);
        }
        JsonObject out = new JsonObject();
        out.add("VideoID", v.get("VideoID"));
        out.add("VideoTitle", v.get("VideoTitle"));
        out.add("VideoUrl", v.get("VideoUrl"));
        out.add("VideoSrt", v.get("VideoSrt"));
        out.add("VideoImg", v.get("VideoImg"));
        out.add("UserVoiceList", latest.get("Voices"));
        return Reply.ok(out);
    }

    /** Legacy GetLearningHistory?UID&start&pageSize: the user's dubs, latest first. */
    static Reply learningHistory(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        List<JsonObject> recs = records(store, r -> r.get("UID").getAsInt() == uid);
        recs.sort(Comparator.comparing((JsonObject r) -> HomeCalls.str(r, "FinishedTime")).reversed()
                .thenComparing(Comparator.comparingInt((JsonObject r) -> r.get("RecordId").getAsInt()).reversed()));
        JsonArray data = new JsonArray();
        for (JsonObject r : page(recs, req.intParam("start", 0), req.intParam("pageSize", 20))) {
            JsonObject v = store.find("dubVideos", "VideoID", r.get("QID").getAsString());
            JsonObject o = new JsonObject();
            o.add("QID", r.get("QID"));
            o.addProperty("CrsName", HomeCalls.str(v, "VideoTitle"));
            o.addProperty("CrsImgUrl", HomeCalls.str(v, "VideoImg"));
            o.add("Status", r.get("Status"));
            o.add("LearnTime", r.get("FinishedTime"));
            o.addProperty("TotalScore", (int) Math.round(r.get("TotalScore").getAsDouble()));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /**
     * /api/KouYuXiu/SumbitMyVoice, multipart: QID, json [{VID, Score, UpfileName}] and the .pcm
     * parts named by UpfileName. Stores the recordings and a practice record of the caller; the
     * total is the mean of the sentence scores.
     */
    static Reply submitVoice(Request req, Store store) {
        Integer uid = Security.uidOf(req, store);
        if (uid == null) {
            return Reply.error(-10, "please log in");
        }
        int qid = req.intParam("QID", 0);
        if (store.find("dubVideos", "VideoID", String.valueOf(qid)) == null) {
            return Reply.error(-3, "no such lesson");
        }
        JsonArray items = new JsonParser().parse(req.param("json", "[]")).getAsJsonArray();
        if (items.size() == 0) {
            return Reply.error(-3, "no recordings");
        }
        int recordId = store.nextId("practiceRecords", "RecordId");
        double sum = 0;
        JsonArray voices = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            sum += Double.parseDouble(HomeCalls.str(item, "Score").trim());
            Request.Upload up = req.file(HomeCalls.str(item, "UpfileName"));
            if (up != null) {
                String name = "voice_" + recordId + "_" + HomeCalls.str(item, "VID") + ".pcm";
                store.putFile(name, up);
                voices.add("/files/" + name);
            }
        }
        double total = Math.round(sum / items.size() * 10) / 10.0;
        JsonObject rec = new JsonObject();
        rec.addProperty("RecordId", recordId);
        rec.addProperty("UID", uid);
        rec.addProperty("QID", qid);
        rec.addProperty("TotalScore", total);
        rec.addProperty("FinishedTime", LocalDateTime.now().format(MINUTES));
        rec.addProperty("Status", 1);
        rec.add("Voices", voices);
        store.list("practiceRecords").add(rec);
        JsonObject out = new JsonObject();
        out.addProperty("TotalScore", total);
        out.addProperty("ResultFlag", total >= 60 ? 1 : 0);
        out.addProperty("ResultDescription", total >= 90 ? "太棒了，发音很地道！" : total >= 60 ? "不错，继续练习会更好。" : "继续加油，多听多读。");
        out.add("VoiceList", voices);
        return Reply.ok(out);
    }

    // ---- favourites ----

    /** Legacy CollectionCrs / CancelCollection?QID&UID. */
    static Reply collect(Request req, Store store, boolean on) {
        int uid = req.intParam("UID", 0);
        int qid = req.intParam("QID", 0);
        if (store.find("users", "UID", String.valueOf(uid)) == null) {
            return Reply.error(-10, "please log in");
        }
        if (store.find("dubVideos", "VideoID", String.valueOf(qid)) == null) {
            return Reply.error(-3, "no such lesson");
        }
        boolean have = collected(store, uid, qid);
        if (on == have) {
            return Reply.error(-1, on ? "已经收藏过了" : "还没有收藏");
        }
        if (on) {
            JsonObject c = new JsonObject();
            c.addProperty("UID", uid);
            c.addProperty("QID", qid);
            c.addProperty("Time", LocalDateTime.now().format(MINUTES));
            store.list("dubCollections").add(c);
        } else {
            remove(store.list("dubCollections"), o -> o.get("UID").getAsInt() == uid && o.get("QID").getAsInt() == qid);
        }
        return Reply.ok(null, on ? "收藏成功" : "取消收藏");
    }

    /** Legacy GetCollectionList?UID&start&pageSize: latest first. */
    static Reply collectionList(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("dubCollections")) {
            if (e.getAsJsonObject().get("UID").getAsInt() == uid) {
                mine.add(0, e.getAsJsonObject());
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : page(mine, req.intParam("start", 0), req.intParam("pageSize", 20))) {
            JsonObject v = store.find("dubVideos", "VideoID", c.get("QID").getAsString());
            JsonObject o = new JsonObject();
            o.add("QID", c.get("QID"));
            o.addProperty("CrsName", HomeCalls.str(v, "VideoTitle"));
            o.addProperty("CrsImgUrl", HomeCalls.str(v, "VideoImg"));
            data.add(o);
        }
        return Reply.ok(data);
    }

    // ---- likes and comments ----

    /**
     * SetUserLike / RemoveUserLike. Legacy ies_base.ashx?UID&QID: the lesson itself, answered as
     * {code, msg, data:{data:1, msg}}. KYX qid&type&likeid: another learner's dub of the lesson,
     * answered with the MesCode bean {code, msg, data:1}; data 0 when it was already so.
     */
    static Reply like(Request req, Store store, boolean on) {
        JsonObject mes = new JsonObject();
        if (req.style() == Request.Style.API) {
            Integer uid = Security.uidOf(req, store);
            int qid = req.intParam("qid", 0);
            int likeId = req.intParam("likeid", 0);
            if (uid == null) {
                return Reply.error(-10, "please log in");
            }
            boolean have = recordLiked(store, uid, qid, likeId);
            mes.addProperty("code", on != have ? "success" : "fail");
            mes.addProperty("msg", on != have ? (on ? "点赞成功" : "已取消点赞") : (on ? "已经赞过了" : "还没有点赞"));
            mes.addProperty("data", on != have ? 1 : 0);
            if (on && !have) {
                JsonObject l = new JsonObject();
                l.addProperty("UID", uid);
                l.addProperty("QID", qid);
                l.addProperty("LikeID", likeId);
                store.list("dubRecordLikes").add(l);
            } else if (!on && have) {
                remove(store.list("dubRecordLikes"), o -> o.get("UID").getAsInt() == uid
                        && o.get("QID").getAsInt() == qid && o.get("LikeID").getAsInt() == likeId);
            }
            return Reply.ok(mes);
        }
        int uid = req.intParam("UID", 0);
        int qid = req.intParam("QID", 0);
        if (store.find("users", "UID", String.valueOf(uid)) == null) {
            return Reply.error(-10, "please log in");
        }
        boolean have = count(store, "dubVideoLikes", o -> o.get("UID").getAsInt() == uid && o.get("QID").getAsInt() == qid) > 0;
        mes.addProperty("code", on != have ? "success" : "fail");
        mes.addProperty("msg", on != have ? (on ? "点赞成功" : "已取消点赞") : (on ? "已经赞过了" : "还没有点赞"));
        mes.addProperty("data", on != have ? 1 : 0);
        if (on && !have) {
            JsonObject l = new JsonObject();
            l.addProperty("UID", uid);
            l.addProperty("QID", qid);
            store.list("dubVideoLikes").add(l);
        } else if (!on && have) {
            remove(store.list("dubVideoLikes"), o -> o.get("UID").getAsInt() == uid && o.get("QID").getAsInt() == qid);
        }
        return Reply.ok(mes);
    }

    /** Legacy SetUserRemark?UID&QID&Content: a comment on the lesson. */
    static Reply setRemark(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        String text = req.param("Content", "").trim();
        if (store.find("users", "UID", String.valueOf(uid)) == null) {
            return Reply.error(-10, "please log in");
        }
        JsonObject mes = new JsonObject();
        if (text.isEmpty()) {
            mes.addProperty("code", "fail");
            mes.addProperty("msg", "内容不能为空");
            mes.addProperty("data", 0);
            return Reply.ok(mes);
        }
        JsonObject r = new JsonObject();
        r.addProperty("Id", store.nextId("dubRemarks", "Id"));
        r.addProperty("QID", req.intParam("QID", 0));
        r.addProperty("UID", uid);
        r.addProperty("CMContent", text);
        r.addProperty("CreateTime", LocalDateTime.now().withNano(0).toString());
        store.list("dubRemarks").add(r);
        mes.addProperty("code", "success");
        mes.addProperty("msg", "评论成功");
        mes.addProperty("data", 1);
        return Reply.ok(mes);
    }

    /** Legacy GetUserRemarkList?QID&start&pageSize: the lesson's comments, latest first; -2 when none. */
    static Reply remarkList(Request req, Store store) {
        int qid = req.intParam("QID", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("dubRemarks")) {
            if (e.getAsJsonObject().get("QID").getAsInt() == qid) {
                list.add(0, e.getAsJsonObject());
            }
        }
        List<JsonObject> shown = page(list, req.intParam("start", 0), req.intParam("pageSize", 10));
        if (shown.isEmpty()) {
            return Reply.error(-2, list.isEmpty() ? "暂无评论" : "没有更多评论了");
        }
        JsonArray data = new JsonArray();
        for (JsonObject r : shown) {
            JsonObject user = store.find("users", "UID", r.get("UID").getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("facePic", HomeCalls.str(user, "UserPic"));
            o.addProperty("userName", HomeCalls.str(user, "UserName"));
            o.add("CMContent", r.get("CMContent"));
            o.add("createTime", r.get("CreateTime"));
            data.add(o);
        }
        return Reply.ok(data);
    }

    /** KYX GetContentList?WSID&WPID&pageIndex&pageSize: comments on one dub (bean ConmentBean). */
    static Reply contentList(Request req, Store store) {
        int wpid = req.intParam("WPID", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : store.list("dubRecordComments")) {
            if (e.getAsJsonObject().get("WPID").getAsInt() == wpid) {
                list.add(0, e.getAsJsonObject());
            }
        }
        int size = req.intParam("pageSize", 10);
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(list, req.intParam("pageIndex", 0) * size, size)) {
            JsonObject o = new JsonObject();
            o.add("FacePic", c.get("FacePic"));
            o.add("UserName", c.get("UserName"));
            o.add("CMContent", c.get("CMContent"));
            o.add("CreateTime", c.get("CreateTime"));
            rows.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("ContentList", rows);
        return Reply.ok(out);
    }

    /** KYX SendContent?WSID&WPID&CMTitle&UserName&CMContent: a comment on a dub (the app sends spaces as %20). */
    static Reply sendContent(Request req, Store store) {
        Integer uid = Security.uidOf(req, store);
        String text = req.param("CMContent", "").replace("%20", " ").trim();
        int wpid = req.intParam("WPID", 0);
        if (uid == null) {
            return Reply.error(-10, "please log in");
        }
        if (text.isEmpty() || store.find("practiceRecords", "RecordId", String.valueOf(wpid)) == null) {
            return Reply.error(-3, "评论失败");
        }
        JsonObject user = store.find("users", "UID", String.valueOf(uid));
        JsonObject c = new JsonObject();
        c.addProperty("Id", store.nextId("dubRecordComments", "Id"));
        c.addProperty("WPID", wpid);
        c.addProperty("UserName", HomeCalls.str(user, "UserName"));
        c.addProperty("FacePic", HomeCalls.str(user, "UserPic"));
        c.addProperty("CMContent", text);
        c.addProperty("CreateTime", LocalDateTime.now().format(MINUTES));
        store.list("dubRecordComments").add(c);
        return Reply.ok("success");
    }

    // ---- helpers ----

    private static List<JsonObject> videos(Store store, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("dubVideos")) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> records(Store store, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("practiceRecords")) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Each user's best record of the lesson, best score first. */
    private static List<JsonObject> bestPerUser(Store store, int qid) {
        Map<Integer, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject r : records(store, r -> r.get("QID").getAsInt() == qid && r.get("Status").getAsInt() == 1)) {
            JsonObject have = best.get(r.get("UID").getAsInt());
            if (have == null || r.get("TotalScore").getAsDouble() > have.get("TotalScore").getAsDouble()) {
                best.put(r.get("UID").getAsInt(), r);
            }
        }
        List<JsonObject> list = new ArrayList<>(best.values());
        list.sort(Comparator.comparingDouble((JsonObject r) -> r.get("TotalScore").getAsDouble()).reversed());
        return list;
    }

    private static boolean collected(Store store, int uid, int qid) {
        return count(store, "dubCollections", o -> o.get("UID").getAsInt() == uid && o.get("QID").getAsInt() == qid) > 0;
    }

    private static boolean recordLiked(Store store, int uid, int qid, int owner) {
        return count(store, "dubRecordLikes", o -> o.get("UID").getAsInt() == uid && o.get("QID").getAsInt() == qid
                && o.get("LikeID").getAsInt() == owner) > 0;
    }

    private static boolean same(JsonObject o, String key, JsonElement value) {
        return o.get(key) != null && o.get(key).getAsString().equals(value.getAsString());
    }

    private static int count(Store store, String list, Predicate<JsonObject> keep) {
        int n = 0;
        for (JsonElement e : store.list(list)) {
            if (keep.test(e.getAsJsonObject())) {
                n++;
            }
        }
        return n;
    }

    private static void remove(JsonArray list, Predicate<JsonObject> match) {
        for (Iterator<JsonElement> it = list.iterator(); it.hasNext(); ) {
            if (match.test(it.next().getAsJsonObject())) {
                it.remove();
            }
        }
    }

    private static <T> List<T> page(List<T> list, int start, int size) {
        int from = Math.max(0, Math.min(start, list.size()));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + Math.max(0, size))));
    }
}
