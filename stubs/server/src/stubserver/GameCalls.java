package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The level game (server-api.md section 2.3, G1-G8, on the game's own BCallback layer, section
 * 1.7: {code, msg, data} where data is an object or null) and the new-words notebook (section
 * 2.11, X1-X2). The game calls name the user by the UID that UrlUtil.getUrl appends.
 *
 * <p>Store: "gameCategories" {Category_Id, Category_Name, ImgUrl}; "gameLevels" {GameLevel_Id,
 * Category_Id, GameLevel_Name, Question_Id, ImgUrl, Label}, in play order per category;
 * "gameQuestions" {QID, VideoTitle, VideoImg, VideoUrl, VideoSrt}; "gameProgress" {UID,
 * Category_Id, Location (1-based; none means 1)}; "gamePasses" {UID, GameLevel_Id, IsPassFirst,
 * IsPassSecond, IsPassThird}; "gameScores" {UID, GameLevel_Id, RecordId, Oral_Score,
 * Listening_Score, TestTime}; "newWords" {Id, UID, Title, Content, AmericanPhoneticSymbol,
 * BritishPhoneticSymbol, State, CreateTime}; users' "ABeans".
 */
final class GameCalls {
    /** A-beans per unfinished stage of a skipped level (BGuideAty's mABeanEachStar). */
    static final int ABEANS_PER_STAGE = 20;
    /** Not enough A-beans to skip (BGuideAty.onLoadDataFailed). */
    static final int NOT_ENOUGH_ABEANS = -20;
    /** Not allowed: a locked level, a skip of more than one level, no such record. */
    static final int NOT_ALLOWED = -7;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private GameCalls() {
    }

    static void register(Registry r) {
        r.action("GetGameList", GameCalls::getGameList);
        r.action("GetGameLevelList", GameCalls::getGameLevelList);
        r.action("UpdateUserGameLocation", GameCalls::updateUserGameLocation);
        r.action("GameGetVideoInfo", GameCalls::gameGetVideoInfo);
        r.action("GameVideoCompletion", GameCalls::gameVideoCompletion);
        r.action("GameGetVoice", GameCalls::gameGetVoice);
        r.action("GameSumbitMyVoice", GameCalls::gameSumbitMyVoice);
        r.action("GetNewWordsList", GameCalls::getNewWordsList);
        r.action("DeleteNewWords", GameCalls::deleteNewWords);
    }

    /** G1: every category, as {CategoryList: [...]}. */
    static Reply getGameList(Request req, Store store) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("gameCategories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("Category_Id", HomeCalls.num(c, "Category_Id"));
            o.addProperty("Category_Name", HomeCalls.str(c, "Category_Name"));
            o.addProperty("ImgUrl", HomeCalls.str(c, "ImgUrl"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("CategoryList", list);
        return Reply.ok(out);
    }

    /** G2: the user's Location in the category and its levels with the user's three stage flags. */
    static Reply getGameLevelList(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        int cat = req.intParam("Category_Id", 0);
        if (store.find("gameCategories", "Category_Id", String.valueOf(cat)) == null) {
            return Reply.error(-3, "no such category");
        }
        JsonArray levels = new JsonArray();
        for (JsonObject l : levels(store, cat)) {
            JsonObject o = new JsonObject();
            o.addProperty("GameLevel_Id", HomeCalls.num(l, "GameLevel_Id"));
            o.addProperty("GameLevel_Name", HomeCalls.str(l, "GameLevel_Name"));
            o.addProperty("Question_Id", HomeCalls.num(l, "Question_Id"));
            o.addProperty("ImgUrl", HomeCalls.str(l, "ImgUrl"));
            o.addProperty("Label", HomeCalls.str(l, "Label"));
            JsonObject pass = pass(store, uid, HomeCalls.num(l, "GameLevel_Id"), false);
            o.addProperty("IsPassFirst", HomeCalls.num(pass, "IsPassFirst"));
            o.addProperty("IsPassSecond", HomeCalls.num(pass, "IsPassSecond"));
            o.addProperty("IsPassThird", HomeCalls.num(pass, "IsPassThird"));
            levels.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("Location", location(store, uid, cat));
        out.add("GameLevelList", levels);
        return Reply.ok(out);
    }

    /**
     * G3, a skip: Location is the level after the user's current one (GameLevelId). It costs
     * ABEANS_PER_STAGE for each stage of the current level not yet passed; -20 when the user has
     * fewer A-beans, -7 for any other target. Answers the A-beans spent.
     */
    static Reply updateUserGameLocation(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        int cat = req.intParam("Category_Id", 0);
        int target = req.intParam("Location", 0);
        JsonObject user = store.find("users", "UID", String.valueOf(uid));
        List<JsonObject> levels = levels(store, cat);
        int current = location(store, uid, cat);
        if (user == null || target != current + 1 || target > levels.size()
                || HomeCalls.num(levels.get(current - 1), "GameLevel_Id") != req.intParam("GameLevelId", 0)) {
            return Reply.error(NOT_ALLOWED, "only the next level can be skipped to");
        }
        int cost = ABEANS_PER_STAGE * (3 - stars(pass(store, uid, req.intParam("GameLevelId", 0), false)));
        int beans = HomeCalls.num(user, "ABeans");
        if (beans < cost) {
            return Reply.error(NOT_ENOUGH_ABEANS, "not enough A-beans");
        }
        user.addProperty("ABeans", beans - cost);
        setLocation(store, uid, cat, target);
        JsonObject out = new JsonObject();
        out.addProperty("ACCount", cost);
        return Reply.ok(out);
    }

    /**
     * G4: the level's video with the user's latest Top scores; a level past the user's Location
     * is locked (-7).
     */
    static Reply gameGetVideoInfo(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        int cat = req.intParam("Category_Id", 0);
        int levelId = req.intParam("GameLevel_Id", 0);
        JsonObject level = store.find("gameLevels", "GameLevel_Id", String.valueOf(levelId));
        if (level == null || HomeCalls.num(level, "Category_Id") != cat) {
            return Reply.error(-3, "no such level");
        }
        if (levels(store, cat).indexOf(level) + 1 > location(store, uid, cat)) {
            return Reply.error(NOT_ALLOWED, "this level is locked");
        }
        JsonObject q = store.find("gameQuestions", "QID", req.param("QID", ""));
        if (q == null) {
            return Reply.error(-3, "no such video");
        }
        JsonObject category = store.find("gameCategories", "Category_Id", String.valueOf(cat));
        List<JsonObject> scores = new ArrayList<>();
        for (JsonElement e : store.list("gameScores")) {
            JsonObject s = e.getAsJsonObject();
            if (HomeCalls.num(s, "UID") == uid && HomeCalls.num(s, "GameLevel_Id") == levelId) {
                scores.add(s);
            }
        }
        scores.sort(Comparator.comparing((JsonObject s) -> HomeCalls.str(s, "TestTime")).reversed());
        JsonArray top = new JsonArray();
        for (JsonObject s : scores.subList(0, Math.min(scores.size(), req.intParam("Top", 3)))) {
            JsonObject o = new JsonObject();
            o.add("Oral_Score", s.get("Oral_Score"));
            o.add("Listening_Score", s.get("Listening_Score"));
            o.add("TestTime", s.get("TestTime"));
            top.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("CatID", cat);
        out.addProperty("CategoryName", HomeCalls.str(category, "Category_Name"));
        out.addProperty("VideoID", HomeCalls.num(q, "QID"));
        out.addProperty("VideoTitle", HomeCalls.str(q, "VideoTitle"));
        out.addProperty("VideoImg", HomeCalls.str(q, "VideoImg"));
        out.addProperty("VideoUrl", HomeCalls.str(q, "VideoUrl"));
        out.addProperty("VideoSrt", HomeCalls.str(q, "VideoSrt"));
        out.addProperty("CollectState", "False");
        out.addProperty("ACCount", 0);
        out.add("TestScoreList", top);
        return Reply.ok(out);
    }

    /** G5: the level's video was watched to the end: its first stage is passed. */
    static Reply gameVideoCompletion(Request req, Store store) {
        JsonObject pass = passOf(req, store);
        if (pass == null) {
            return Reply.error(-3, "no such level");
        }
        pass.addProperty("IsPassFirst", 1);
        return Reply.ok(null);
    }

    /** G6: the voice step of a level opens; it costs nothing here. */
    static Reply gameGetVoice(Request req, Store store) {
        if (passOf(req, store) == null) {
            return Reply.error(-3, "no such level");
        }
        JsonObject out = new JsonObject();
        out.addProperty("ACCount", 0);
        return Reply.ok(out);
    }

    /**
     * G7/G8: the level's recordings (files aa_i, listed in VoiceJson with their scores). They are
     * kept and served under /files/ (VoiceList: their paths, in VoiceJson's order); the total is
     * their average score. The level's second stage is passed, the last one the server learns of
     * (the listening step after it reports nothing), so the user's Location moves past this level
     * when it was the current one. A new score record is kept (its id is RecordId).
     */
    static Reply gameSumbitMyVoice(Request req, Store store) {
        int uid = req.intParam("UID", 0);
        JsonObject level = store.find("gameLevels", "GameLevel_Id", req.param("GameLevel_Id", ""));
        if (level == null || store.find("users", "UID", String.valueOf(uid)) == null) {
            return Reply.error(-3, "no such level or user");
        }
        JsonArray voices;
        try {
            voices = new com.google.gson.JsonParser().parse(req.param("VoiceJson", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.error(-3, "VoiceJson is not a list");
        }
        int recordId = store.nextId("gameScores", "RecordId");
        double sum = 0;
        JsonArray voiceList = new JsonArray();
        for (JsonElement e : voices) {
            JsonObject v = e.getAsJsonObject();
            double score = parse(HomeCalls.str(v, "Score"));
            sum += score;
            Request.Upload up = req.file(HomeCalls.str(v, "UpfileName"));
            String name = "game_" + recordId + "_" + HomeCalls.str(v, "VID") + ".pcm";
            if (up != null) {
                store.putFile(name, up);
            }
            voiceList.add(up == null ? "" : "/files/" + name);
        }
        double total = voices.size() == 0 ? 0 : Math.round(sum / voices.size() * 10) / 10.0;
        int levelId = HomeCalls.num(level, "GameLevel_Id");
        int cat = HomeCalls.num(level, "Category_Id");
        if ("1".equals(req.param("IsPassSecond"))) {
            pass(store, uid, levelId, true).addProperty("IsPassSecond", 1);
            List<JsonObject> levels = levels(store, cat);
            int index = levels.indexOf(level) + 1;
            if (index == location(store, uid, cat) && index < levels.size()) {
                setLocation(store, uid, cat, index + 1);
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("UID", uid);
        record.addProperty("GameLevel_Id", levelId);
        record.addProperty("RecordId", recordId);
        record.addProperty("Oral_Score", total);
        record.addProperty("Listening_Score", 0);
        record.addProperty("TestTime", LocalDateTime.now().format(TIME));
        record.add("VoiceList", voiceList);
        store.list("gameScores").add(record);
        JsonObject out = new JsonObject();
        out.addProperty("TotalScore", total);
        out.addProperty("ResultDescription", rating(total));
        out.addProperty("ACCount", 0);
        out.addProperty("ACAcount", 0);
        out.addProperty("RecordId", recordId);
        out.add("VoiceList", voiceList);
        return Reply.ok(out);
    }

    /** X1: the user's words, newest first (IsDesc=1), the first Top of them; none is an empty list. */
    static Reply getNewWordsList(Request req, Store store) {
        String uid = req.param("UID", "");
        List<JsonObject> words = new ArrayList<>();
        for (JsonElement e : store.list("newWords")) {
            JsonObject w = e.getAsJsonObject();
            if (HomeCalls.str(w, "UID").equals(uid)) {
                words.add(w);
            }
        }
        Comparator<JsonObject> byTime = Comparator.comparing((JsonObject w) -> HomeCalls.str(w, "CreateTime"));
        words.sort("1".equals(req.param("IsDesc")) ? byTime.reversed() : byTime);
        JsonArray out = new JsonArray();
        for (JsonObject w : words.subList(0, Math.min(words.size(), Math.max(0, req.intParam("Top", 10))))) {
            out.add(w.deepCopy());
        }
        return Reply.ok(out);
    }

    /** X2: removes the word with that Id; -7 when there is none. Answers the Id. */
    static Reply deleteNewWords(Request req, Store store) {
        JsonObject w = store.find("newWords", "Id", req.param("ID", ""));
        if (w == null) {
            return Reply.error(NOT_ALLOWED, "no such word");
        }
        store.list("newWords").remove(w);
        return Reply.ok(HomeCalls.str(w, "Id"));
    }

    private static List<JsonObject> levels(Store store, int cat) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("gameLevels")) {
            if (HomeCalls.num(e.getAsJsonObject(), "Category_Id") == cat) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int location(Store store, int uid, int cat) {
        for (JsonElement e : store.list("gameProgress")) {
            JsonObject p = e.getAsJsonObject();
            if (HomeCalls.num(p, "UID") == uid && HomeCalls.num(p, "Category_Id") == cat) {
                return Math.max(1, HomeCalls.num(p, "Location"));
            }
        }
        return 1;
    }

    private static void setLocation(Store store, int uid, int cat, int location) {
        for (JsonElement e : store.list("gameProgress")) {
            JsonObject p = e.getAsJsonObject();
            if (HomeCalls.num(p, "UID") == uid && HomeCalls.num(p, "Category_Id") == cat) {
                p.addProperty("Location", location);
                return;
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("UID", uid);
        p.addProperty("Category_Id", cat);
        p.addProperty("Location", location);
        store.list("gameProgress").add(p);
    }

    /** The user's stage flags of a level; with create, a record of zeros is added when none exists. */
    private static JsonObject pass(Store store, int uid, int levelId, boolean create) {
        for (JsonElement e : store.list("gamePasses")) {
            JsonObject p = e.getAsJsonObject();
            if (HomeCalls.num(p, "UID") == uid && HomeCalls.num(p, "GameLevel_Id") == levelId) {
                return p;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject p = new JsonObject();
        p.addProperty("UID", uid);
        p.addProperty("GameLevel_Id", levelId);
        p.addProperty("IsPassFirst", 0);
        p.addProperty("IsPassSecond", 0);
        p.addProperty("IsPassThird", 0);
        store.list("gamePasses").add(p);
        return p;
    }

    /** The flags of the level named by GameLevel_ld (sic, as the app spells it) for UID; null for no such level. */
    private static JsonObject passOf(Request req, Store store) {
        String id = req.param("GameLevel_ld", req.param("GameLevel_Id", ""));
        if (store.find("gameLevels", "GameLevel_Id", id) == null) {
            return null;
        }
        return pass(store, req.intParam("UID", 0), Integer.parseInt(id), true);
    }

    /** Stages passed, counted as BGuideAty.getStarNum counts them: the highest stage passed. */
    private static int stars(JsonObject pass) {
        if (HomeCalls.num(pass, "IsPassThird") != 0) return 3;
        if (HomeCalls.num(pass, "IsPassSecond") != 0) return 2;
        if (HomeCalls.num(pass, "IsPassFirst") != 0) return 1;
        return 0;
    }

    private static String rating(double total) {
        if (total >= 85) return "Excellent: your speaking in this level is clear and complete.";
        if (total >= 60) return "Good: most of the level was said; practise the missed words.";
        return "Keep practising: say each sentence of the level in full.";
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
