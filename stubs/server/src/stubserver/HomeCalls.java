package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.Iterator;

/**
 * Home area (server-api.md section 2.2): start-up ad, the home feed, the promotional pop-up; and
 * the lesson reminders of section 2.8 (MsgsActivity, reached from the home tab's message icon).
 */
final class HomeCalls {
    private HomeCalls() {
    }

    static void register(Registry r) {
        r.action("GetStartAd", HomeCalls::getStartAd);
        r.action("DefaultPageNew", HomeCalls::defaultPageNew);
        r.action("PrimarySchool_GetPopBanner", HomeCalls::getPopBanner);
        r.action("PrimarySchool_ClosePop", HomeCalls::closePop);
        r.action("GetUserRemindInfoList", HomeCalls::getUserRemindInfoList);
        r.action("DeleteMessage", HomeCalls::deleteMessage);
        r.path("/stub/outage", HomeCalls::outage);
        r.path("/stub/lateBlankAd", HomeCalls::lateBlankAd);
    }

    /** Open classes the home feed shows. */
    static final int HOME_OPEN_CLASSES = 4;

    /**
     * H1, legacy DefaultPageNew?UID&top: the home feed (bean Homedata) for the user: the banners,
     * the open classes that have not ended (with the user's sign-up), the newest articles (at most
     * top), the lyrics area's songs as the lyrics cards and the count of the user's unread
     * reminders. Fails with HTTP 503 while a test has set an outage for it.
     */
    static Reply defaultPageNew(Request req, Store store) {
        if (takeOutage(store, "DefaultPageNew")) {
            return Reply.envelope(503, -3, "service unavailable", null);
        }
        int uid = req.intParam("UID", 0);
        JsonObject out = new JsonObject();
        out.add("Banner", store.list("homeBanners").deepCopy());
        JsonArray classes = new JsonArray();
        for (JsonElement e : store.list("openClasses")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "Status") != 1 || classes.size() == HOME_OPEN_CLASSES) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("OpenClassid", c.get("OpenClassid"));
            o.add("Title", c.get("Title"));
            o.add("FullName", c.get("TeacherName"));
            o.add("BeginLiveTime", c.get("DateTime"));
            o.add("PathImg", c.get("PathImg"));
            o.addProperty("ParticipantsNumber", OpenClassCalls.signUpCount(store, num(c, "OpenClassid")));
            o.addProperty("IsSignUp", OpenClassCalls.signedUp(store, uid, num(c, "OpenClassid")) ? 1 : 0);
            o.addProperty("IsEnd", 0);
            classes.add(o);
        }
        out.add("OpenClass", classes);
        out.add("Article", ArticleCalls.page(store, 0, req.intParam("top", 20)));
        out.add("lyctList", LyricsCalls.mostPlayed(store));
        int unread = 0;
        JsonObject user = store.find("users", "UID", String.valueOf(uid));
        for (JsonElement e : store.list("remindMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (user != null && str(m, "UID").equals(str(user, "Uc_Uid")) && num(m, "IsRead") == 0) {
                unread++;
            }
        }
        out.addProperty("UnreadNumber", unread);
        return Reply.ok(out);
    }

    /**
     * H2, PrimarySchool_GetPopBanner?UID (tutoring id)&UserType (1 VIP, 2 not): the first pop-up
     * for this kind of user (UserType 0 in the store: everyone) that the user has not closed yet;
     * no data when there is none.
     */
    static Reply getPopBanner(Request req, Store store) {
        String uid = req.param("UID", "0");
        int userType = req.intParam("UserType", 0);
        for (JsonElement e : store.list("popBanners")) {
            JsonObject b = e.getAsJsonObject();
            int forType = num(b, "UserType");
            if ((forType == 0 || forType == userType) && !popClosed(store, num(b, "BID"), uid)) {
                JsonObject out = b.deepCopy();
                out.remove("UserType");
                return Reply.ok(out);
            }
        }
        return Reply.ok(null);
    }

    private static boolean popClosed(Store store, int bid, String uid) {
        for (JsonElement e : store.list("popCloses")) {
            JsonObject c = e.getAsJsonObject();
            if (num(c, "BID") == bid && str(c, "UID").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** H3, PrimarySchool_ClosePop?BID&UType&UID&CloseType: records why the user closed the pop-up. */
    static Reply closePop(Request req, Store store) {
        JsonObject c = new JsonObject();
        c.addProperty("BID", req.intParam("BID", 0));
        c.addProperty("UID", req.param("UID", "0"));
        c.addProperty("UType", req.intParam("UType", 0));
        c.addProperty("CloseType", req.intParam("CloseType", 0));
        store.list("popCloses").add(c);
        return Reply.ok(null);
    }

    /**
     * M1, legacy GetUserRemindInfoList?UID (tutoring id)&pageindex (from 0)&pagesize: one page of
     * the user's lesson reminders (bean MsgsActivity.Msgs), newest first; an empty page past the
     * end.
     */
    static Reply getUserRemindInfoList(Request req, Store store) {
        String uid = req.param("UID", "0");
        int size = Math.max(1, req.intParam("pagesize", 10));
        int from = Math.max(0, req.intParam("pageindex", 0)) * size;
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.list("remindMessages")) {
            if (str(e.getAsJsonObject(), "UID").equals(uid)) {
                mine.add(e);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = mine.size() - 1 - from; i >= 0 && page.size() < size; i--) {
            page.add(mine.get(i).deepCopy());
        }
        return Reply.ok(page);
    }

    /**
     * M2, legacy DeleteMessage?MID&UID (app id): removes the user's reminder; null data when it is
     * gone, -2 when the user has no such reminder.
     */
    static Reply deleteMessage(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("UID", ""));
        String mid = req.param("MID", "");
        if (user != null) {
            for (Iterator<JsonElement> it = store.list("remindMessages").iterator(); it.hasNext(); ) {
                JsonObject m = it.next().getAsJsonObject();
                if (str(m, "Id").equals(mid) && str(m, "UID").equals(str(user, "Uc_Uid"))) {
                    it.remove();
                    return Reply.ok(null);
                }
            }
        }
        return Reply.error(-2, "no such message");
    }

    /**
     * GET /stub/outage?action=X&count=n, called by a test (never by the app): the next n calls of
     * action X answer HTTP 503, as a server that is down would.
     */
    static Reply outage(Request req, Store store) {
        store.object("outages").addProperty(req.param("action", ""), req.intParam("count", 1));
        return Reply.text(200, "ok");
    }

    /**
     * GET /stub/lateBlankAd?ms=n, called by a test (never by the app): the next GetStartAd answers
     * n ms late with no ad (an empty AdImg), as a slow server without an ad would.
     */
    static Reply lateBlankAd(Request req, Store store) {
        store.object("outages").addProperty("GetStartAd late", req.intParam("ms", 0));
        return Reply.text(200, "ok");
    }

    static boolean takeOutage(Store store, String action) {
        JsonObject outages = store.object("outages");
        int left = num(outages, action);
        if (left <= 0) {
            return false;
        }
        outages.addProperty(action, left - 1);
        return true;
    }

    /**
     * H5, KYX GetStartAd, sign-only body. The first enabled record of "startAds" in the shape of
     * bean HomeAd. With none enabled, or on the call a test made late with /stub/lateBlankAd, the
     * ad has an empty AdImg, which the splash takes as "skip".
     */
    static Reply getStartAd(Request req, Store store) throws InterruptedException {
        JsonElement late = store.object("outages").remove("GetStartAd late");
        if (late != null) {
            Thread.sleep(late.getAsInt());
        }
        JsonObject ad = null;
        for (JsonElement e : store.list("startAds")) {
            JsonObject o = e.getAsJsonObject();
            if (late == null && (!o.has("Enabled") || o.get("Enabled").getAsBoolean())) {
                ad = o;
                break;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("AdTitle", str(ad, "AdTitle"));
        out.addProperty("AdImg", str(ad, "AdImg"));
        out.addProperty("LinkUrl", str(ad, "LinkUrl"));
        out.addProperty("AdAssType", num(ad, "AdAssType"));
        out.addProperty("AdAssID", str(ad, "AdAssID"));
        out.addProperty("ActivityIsStart", num(ad, "ActivityIsStart"));
        JsonElement con = ad == null ? null : ad.get("ActivityAdCon");
        if (con != null && con.isJsonObject()) {
            JsonObject c = con.getAsJsonObject();
            JsonObject attr = new JsonObject();
            attr.addProperty("title", str(c, "title"));
            attr.addProperty("img", str(c, "img"));
            attr.addProperty("link", str(c, "link"));
            out.add("ActivityAdCon", attr);
        } else {
            out.add("ActivityAdCon", JsonNull.INSTANCE);
        }
        return Reply.ok(out);
    }

    static String str(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        if (o == null) {
            return 0;
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
