package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lyrics training (server-api.md section 2.4, LYCTAPI_Base.ashx LYCT_V1_*) and the subtitles its
 * screens download. Store: "lyricsSongs" (a song with its timed lyric lines), "lyricsDiffs" (a
 * difficulty of a song: the words it blanks out, each with four options) and "lyricsPractices"
 * (one round of the game; finished ones have an EndTime and a Score).
 */
final class LyricsCalls {
    /** Where the subtitles are served: song/&lt;QID&gt;.srt (the lyrics) and question/&lt;DID&gt;.srt (with blanks). */
    static final String SRT_PATH = "/ECI/LYCT/srt/";
    /** What the game shows in place of a blanked word (WordInfoUtil.BLANK). */
    static final String BLANK = "__";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private LyricsCalls() {
    }

    static void register(Registry r) {
        r.action("LYCT_V1_GetVideoList", LyricsCalls::getVideoList);
        r.action("LYCT_V1_GetVideoInfo", LyricsCalls::getVideoInfo);
        r.action("LYCT_V1_GetVideoDiffList", LyricsCalls::getVideoDiffList);
        r.action("LYCT_V1_BeginPractice", LyricsCalls::beginPractice);
        r.action("LYCT_V1_GetPracticeInfo", LyricsCalls::getPracticeInfo);
        r.action("LYCT_V1_EndPractice", LyricsCalls::endPractice);
        r.action("LYCT_V1_RankingList", LyricsCalls::rankingList);
        r.path(SRT_PATH, LyricsCalls::srt);
    }

    /** Y1, pageIndex (from 0), pageSize, Sort: 1 = most played first, otherwise newest (highest QID) first. */
    static Reply getVideoList(Request req, Store store) {
        JsonObject out = new JsonObject();
        out.add("QuestionList", cards(page(songs(store, "1".equals(req.param("Sort"))), req)));
        return Reply.ok(out);
    }

    /** The lyrics cards of the home feed (H1): the songs, most played first. */
    static JsonArray mostPlayed(Store store) {
        return cards(songs(store, true));
    }

    /** The songs, most played first or else newest (highest QID) first. */
    private static List<JsonObject> songs(Store store, boolean mostPlayed) {
        List<JsonObject> songs = new ArrayList<>();
        for (JsonElement e : store.list("lyricsSongs")) {
            songs.add(e.getAsJsonObject());
        }
        Comparator<JsonObject> order = mostPlayed
                ? Comparator.comparingInt((JsonObject s) -> HomeCalls.num(s, "PlayerCount")).reversed()
                : Comparator.comparingInt((JsonObject s) -> HomeCalls.num(s, "QID")).reversed();
        songs.sort(order);
        return songs;
    }

    /** A song as the lists show it, without its lyrics and video. */
    private static JsonArray cards(List<JsonObject> songs) {
        JsonArray list = new JsonArray();
        for (JsonObject s : songs) {
            JsonObject o = new JsonObject();
            o.addProperty("QID", HomeCalls.num(s, "QID"));
            o.addProperty("Title", HomeCalls.str(s, "Title"));
            o.addProperty("Video_Image", HomeCalls.str(s, "Video_Image"));
            o.addProperty("SingerName", HomeCalls.str(s, "SingerName"));
            o.addProperty("Video_Length", HomeCalls.num(s, "Video_Length"));
            o.addProperty("PlayerCount", HomeCalls.num(s, "PlayerCount"));
            o.addProperty("TV_vertical_image", HomeCalls.str(s, "TV_vertical_image"));
            o.addProperty("TV_cross_image", HomeCalls.str(s, "TV_cross_image"));
            list.add(o);
        }
        return list;
    }

    /** Y2, QID: the song, with the absolute URL of its lyrics (SRT) on the host asked. Unknown QID: no data. */
    static Reply getVideoInfo(Request req, Store store) {
        JsonObject s = store.find("lyricsSongs", "QID", req.param("QID", ""));
        if (s == null) {
            return Reply.ok(null);
        }
        JsonObject o = new JsonObject();
        o.addProperty("QID", HomeCalls.num(s, "QID"));
        o.addProperty("PlayerCount", HomeCalls.num(s, "PlayerCount"));
        o.addProperty("Title", HomeCalls.str(s, "Title"));
        o.addProperty("SingerName", HomeCalls.str(s, "SingerName"));
        o.addProperty("Video_Image", HomeCalls.str(s, "Video_Image"));
        o.addProperty("TV_vertical_image", HomeCalls.str(s, "TV_vertical_image"));
        o.addProperty("TV_cross_image", HomeCalls.str(s, "TV_cross_image"));
        o.addProperty("Video_Url", HomeCalls.str(s, "Video_Url"));
        o.addProperty("Video_Srt", base(req) + SRT_PATH + "song/" + HomeCalls.num(s, "QID") + ".srt");
        return Reply.ok(o);
    }

    /** Y3, QID: the song, its word count and its difficulties by level (newbie first). */
    static Reply getVideoDiffList(Request req, Store store) {
        JsonObject s = store.find("lyricsSongs", "QID", req.param("QID", ""));
        if (s == null) {
            return Reply.ok(null);
        }
        List<JsonObject> diffs = diffsOf(store, HomeCalls.num(s, "QID"));
        diffs.sort(Comparator.comparingInt(d -> HomeCalls.num(d, "Diff_Level")));
        JsonArray list = new JsonArray();
        for (JsonObject d : diffs) {
            JsonObject o = new JsonObject();
            o.addProperty("DID", HomeCalls.num(d, "DID"));
            o.addProperty("Diff_Name", HomeCalls.str(d, "Diff_Name"));
            o.addProperty("Diff_Level", HomeCalls.num(d, "Diff_Level"));
            o.addProperty("Question_Count", d.getAsJsonArray("Blanks").size());
            list.add(o);
        }
        int words = 0;
        for (JsonElement l : s.getAsJsonArray("Lines")) {
            words += words(HomeCalls.str(l.getAsJsonObject(), "Text")).length;
        }
        JsonObject o = new JsonObject();
        o.addProperty("QID", HomeCalls.num(s, "QID"));
        o.addProperty("CodeCount", words);
        o.addProperty("PlayerCount", HomeCalls.num(s, "PlayerCount"));
        o.addProperty("Title", HomeCalls.str(s, "Title"));
        o.addProperty("Video_Image", HomeCalls.str(s, "Video_Image"));
        o.addProperty("SingerName", HomeCalls.str(s, "SingerName"));
        o.add("DiffList", list);
        return Reply.ok(o);
    }

    /**
     * Y4, QID, DID, AppUID: a new round of that user (its SPID); the song counts one more play.
     * -10 for an unknown user, -3 for a difficulty that is not the song's.
     */
    static Reply beginPractice(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("AppUID", ""));
        if (user == null) {
            return Reply.error(-10, "not signed in");
        }
        JsonObject d = store.find("lyricsDiffs", "DID", req.param("DID", ""));
        if (d == null || !String.valueOf(HomeCalls.num(d, "QID")).equals(req.param("QID", ""))) {
            return Reply.error(-3, "no such difficulty for this song");
        }
        JsonObject s = store.find("lyricsSongs", "QID", String.valueOf(HomeCalls.num(d, "QID")));
        s.addProperty("PlayerCount", HomeCalls.num(s, "PlayerCount") + 1);
        JsonObject p = new JsonObject();
        p.addProperty("SPID", store.nextId("lyricsPractices", "SPID"));
        p.add("UID", user.get("UID"));
        p.add("QID", d.get("QID"));
        p.add("DID", d.get("DID"));
        p.addProperty("BeginTime", LocalDateTime.now().format(TIME));
        store.list("lyricsPractices").add(p);
        JsonObject out = new JsonObject();
        out.add("SPID", p.get("SPID"));
        return Reply.ok(out);
    }

    /**
     * Y5, DID: the round's questions. The question SRT is the song's lyrics with each blanked word
     * replaced by "__"; SubList holds, in the order the blanks appear, the four options and the
     * right one (RightOptionCode 1..4 = A..D).
     */
    static Reply getPracticeInfo(Request req, Store store) {
        JsonObject d = store.find("lyricsDiffs", "DID", req.param("DID", ""));
        if (d == null) {
            return Reply.ok(null);
        }
        JsonObject s = store.find("lyricsSongs", "QID", String.valueOf(HomeCalls.num(d, "QID")));
        JsonArray subs = new JsonArray();
        int sort = 1;
        for (JsonObject b : blanksInOrder(s, d)) {
            JsonArray opts = b.getAsJsonArray("Options");
            JsonObject o = new JsonObject();
            o.add("Aoption", opts.get(0));
            o.add("Boption", opts.get(1));
            o.add("Coption", opts.get(2));
            o.add("Doption", opts.get(3));
            int right = 0;
            for (int i = 0; i < opts.size(); i++) {
                if (opts.get(i).getAsString().equals(HomeCalls.str(b, "Word"))) {
                    right = i + 1;
                }
            }
            o.addProperty("RightOptionCode", right);
            o.addProperty("RightOptionStr", HomeCalls.str(b, "Word"));
            o.addProperty("Sort", sort++);
            subs.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("DiffLevel", HomeCalls.num(d, "Diff_Level"));
        out.addProperty("QID", HomeCalls.num(s, "QID"));
        out.addProperty("QuestionCount", subs.size());
        out.addProperty("QuestionSrt_Url", base(req) + SRT_PATH + "question/" + HomeCalls.num(d, "DID") + ".srt");
        out.addProperty("Video_Url", HomeCalls.str(s, "Video_Url"));
        out.add("SubList", subs);
        return Reply.ok(out);
    }

    /**
     * Y6, SPID, APPUID, AllScore, RightCount, ErrorCount, RightProportion (question count),
     * RemainTime: ends the user's round and stores its result; null data on success. -10 for a
     * round that is not this user's, -9 for one already ended.
     */
    static Reply endPractice(Request req, Store store) {
        JsonObject p = store.find("lyricsPractices", "SPID", req.param("SPID", ""));
        if (p == null || !p.get("UID").getAsString().equals(req.param("APPUID", ""))) {
            return Reply.error(-10, "no such practice of this user");
        }
        if (p.has("EndTime")) {
            return Reply.error(-9, "practice already ended");
        }
        p.addProperty("Score", req.intParam("AllScore", 0));
        p.addProperty("RightCount", req.intParam("RightCount", 0));
        p.addProperty("ErrorCount", req.intParam("ErrorCount", 0));
        p.addProperty("QuestionCount", req.intParam("RightProportion", 0));
        p.addProperty("RemainTime", req.intParam("RemainTime", 0));
        p.addProperty("EndTime", LocalDateTime.now().format(TIME));
        return Reply.ok(null);
    }

    /**
     * Y7, DID (+ pageIndex, pageSize): each user's best ended round of that difficulty, highest
     * score first; of equal scores the earlier one first.
     */
    static Reply rankingList(Request req, Store store) {
        Map<String, JsonObject> best = new LinkedHashMap<>();
        for (JsonElement e : store.list("lyricsPractices")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("EndTime") || !String.valueOf(HomeCalls.num(p, "DID")).equals(req.param("DID", ""))) {
                continue;
            }
            String uid = p.get("UID").getAsString();
            JsonObject had = best.get(uid);
            if (had == null || HomeCalls.num(p, "Score") > HomeCalls.num(had, "Score")) {
                best.put(uid, p);
            }
        }
        List<JsonObject> rows = new ArrayList<>(best.values());
        rows.sort(Comparator.comparingInt((JsonObject p) -> HomeCalls.num(p, "Score")).reversed()
                .thenComparing(p -> HomeCalls.str(p, "EndTime"))
                .thenComparingInt(p -> HomeCalls.num(p, "SPID")));
        JsonArray list = new JsonArray();
        for (JsonObject p : page(rows, req)) {
            JsonObject user = store.find("users", "UID", p.get("UID").getAsString());
            String pic = HomeCalls.str(user, "UserPic");
            JsonObject o = new JsonObject();
            o.add("UID", p.get("UID"));
            o.addProperty("UserName", HomeCalls.str(user, "UserName"));
            o.addProperty("FaceImg", pic.startsWith("/") ? base(req) + pic : pic);
            o.addProperty("Score", HomeCalls.num(p, "Score"));
            o.add("SPID", p.get("SPID"));
            o.addProperty("EndTime", HomeCalls.str(p, "EndTime"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("RankList", list);
        return Reply.ok(out);
    }

    /** GET srt/song/&lt;QID&gt;.srt (the lyrics) or srt/question/&lt;DID&gt;.srt (the lyrics with blanks). */
    static Reply srt(Request req, Store store) {
        String[] seg = req.path.substring(SRT_PATH.length()).split("/");
        if (seg.length != 2 || !seg[1].endsWith(".srt")) {
            return Reply.text(404, "no such subtitles");
        }
        String id = seg[1].substring(0, seg[1].length() - 4);
        JsonObject song;
        JsonObject diff = null;
        if (seg[0].equals("song")) {
            song = store.find("lyricsSongs", "QID", id);
        } else if (seg[0].equals("question")) {
            diff = store.find("lyricsDiffs", "DID", id);
            song = diff == null ? null : store.find("lyricsSongs", "QID", String.valueOf(HomeCalls.num(diff, "QID")));
        } else {
            song = null;
        }
        if (song == null) {
            return Reply.text(404, "no such subtitles");
        }
        JsonArray lines = song.getAsJsonArray("Lines");
        List<String[]> texts = new ArrayList<>();
        for (JsonElement l : lines) {
            texts.add(words(HomeCalls.str(l.getAsJsonObject(), "Text")));
        }
        if (diff != null) {
            for (JsonObject b : blanksInOrder(song, diff)) {
                texts.get(HomeCalls.num(b, "Line"))[HomeCalls.num(b, "At")] = BLANK;
            }
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            JsonObject l = lines.get(i).getAsJsonObject();
            out.append(i + 1).append("\r\n")
                    .append(clock(HomeCalls.num(l, "Begin"))).append(" --> ").append(clock(HomeCalls.num(l, "End")))
                    .append("\r\n").append(String.join(" ", texts.get(i))).append("\r\n\r\n");
        }
        return Reply.raw(200, "text/plain; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The difficulty's blanks in the order they appear in the lyrics, each with "At", the index of
     * its word in its line (the first occurrence not blanked already).
     */
    private static List<JsonObject> blanksInOrder(JsonObject song, JsonObject diff) {
        JsonArray lines = song.getAsJsonArray("Lines");
        List<JsonObject> out = new ArrayList<>();
        List<String> taken = new ArrayList<>();
        for (JsonElement e : diff.getAsJsonArray("Blanks")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            int line = HomeCalls.num(b, "Line");
            String[] w = words(HomeCalls.str(lines.get(line).getAsJsonObject(), "Text"));
            for (int i = 0; i < w.length; i++) {
                if (w[i].equals(HomeCalls.str(b, "Word")) && !taken.contains(line + ":" + i)) {
                    b.addProperty("At", i);
                    taken.add(line + ":" + i);
                    break;
                }
            }
            if (b.has("At")) {
                out.add(b);
            }
        }
        out.sort(Comparator.comparingInt((JsonObject b) -> HomeCalls.num(b, "Line"))
                .thenComparingInt(b -> HomeCalls.num(b, "At")));
        return out;
    }

    private static List<JsonObject> diffsOf(Store store, int qid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.list("lyricsDiffs")) {
            if (HomeCalls.num(e.getAsJsonObject(), "QID") == qid) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static String[] words(String text) {
        String t = text.trim();
        return t.isEmpty() ? new String[0] : t.split("\\s+");
    }

    /** pageIndex counts from 0; pageSize defaults to 100, the size the app asks for. */
    private static <T> List<T> page(List<T> all, Request req) {
        int size = Math.max(1, req.intParam("pageSize", 100));
        int from = Math.max(0, req.intParam("pageIndex", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** The scheme and host the request came to, for the absolute URLs the app downloads. */
    private static String base(Request req) {
        return "https://" + req.host;
    }

    private static String clock(int ms) {
        return String.format("%02d:%02d:%02d,%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
