package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Rewards and engagement (server-api.md section 2.9 and the sign-in rows of 2.7): the daily
 * sign-in with its seven-day streak, the rules, prize records, the delivery address of a prize and
 * the lottery page.
 *
 * <p>Store: "signIns" {UID, Date (yyyy-MM-dd) or DaysAgo (seed), Days, Beans, Coupon,
 * LuckDrawActivityId}; the balance is the user's "ABeans", every change of it is also written to
 * "abeanRecords" {UID, Kind get|use|reward, Count, Type, Object, Time} (read by PayCalls' wallet);
 * a day-5 coupon goes to "coupons" {UID, Amount, Days}; a day-7 lottery chance adds one to the
 * user's "LuckDrawChances"; "prizes" {LuckDrawId, UID, PrizeType, Title, ..., CreateTime or
 * DaysAgo (seed), State 0/1, Name, Phone, Address}; "signRule" {SignRule, SignReward}.
 */
final class RewardCalls {
    /** A-beans a daily sign-in earns; days 5 and 7 of the streak earn twice as many. */
    static final int SIGN_IN_ABEANS = 5;
    /** The lucky red packet (yuan) that day 5 of the streak adds to the user's coupons. */
    static final int DAY5_COUPON = 20;
    /** How long (days) that coupon is valid. */
    static final int COUPON_DAYS = 30;
    /** The lottery activity a day-7 sign-in gives a chance in. */
    static final int LUCK_DRAW_ACTIVITY = 1;

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private RewardCalls() {
    }

    static void register(Registry r) {
        r.action("ABeanSignIn", RewardCalls::aBeanSignIn);
        r.action("PrimarySchool_UserSignIn", RewardCalls::userSignIn);
        r.action("IsABeanSignInToday", RewardCalls::isSignedInToday);
        r.action("GetSignRule", RewardCalls::getSignRule);
        r.action("GetRewardRecord", RewardCalls::getRewardRecord);
        r.action("AddRewardAddress", RewardCalls::addRewardAddress);
        r.path("/lps/app_lp/appcj.htm", RewardCalls::lotteryPage);
    }

    /** S3, legacy ABeanSignIn?AppUID: null data on success, -9 when already signed in today, -10 for no such user. */
    static Reply aBeanSignIn(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("AppUID", ""));
        if (user == null) {
            return Reply.error(-10, "sign-in failed: unknown user");
        }
        if (today(user, store) != null) {
            return Reply.error(-9, "already signed in today");
        }
        signIn(user, store);
        return Reply.ok(null);
    }

    /**
     * S1, PrimarySchool_UserSignIn (the user of the Bearer token): 0 with the new sign-in, -9 with
     * today's when already signed in, -10 for no user. Body {AcAmount, ContinueSignDays,
     * CouponsAmount, LuckDrawActivityId}.
     */
    static Reply userSignIn(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "sign-in failed: not logged in");
        }
        JsonObject s = today(user, store);
        if (s != null) {
            return Reply.envelope(200, -9, "already signed in today", signInBody(s));
        }
        return Reply.ok(signInBody(signIn(user, store)));
    }

    /** S2, IsABeanSignInToday: code -9 (signed in today) or -10 (not yet), as both callers read it. */
    static Reply isSignedInToday(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user != null && today(user, store) != null) {
            return Reply.error(-9, "已签到");
        }
        return Reply.error(-10, "未签到");
    }

    /** S4, legacy GetSignRule: {SignRule, SignReward} of the store's "signRule". */
    static Reply getSignRule(Request req, Store store) {
        JsonObject rule = store.object("signRule");
        JsonObject out = new JsonObject();
        out.addProperty("SignRule", HomeCalls.str(rule, "SignRule"));
        out.addProperty("SignReward", HomeCalls.str(rule, "SignReward"));
        return Reply.ok(out);
    }

    /**
     * S5 (KYX, the token's user) and S6 (legacy, AppUID): {LuckDrawPrizeList} of the user's prizes
     * in the order they were won.
     */
    static Reply getRewardRecord(Request req, Store store) {
        JsonObject user = req.style() == Request.Style.API ? Security.userOf(req, store)
                : store.find("users", "UID", req.param("AppUID", ""));
        if (user == null) {
            return Reply.error(-10, "unknown user");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("UID").getAsString().equals(user.get("UID").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("LuckDrawId", HomeCalls.num(p, "LuckDrawId"));
                o.addProperty("PrizeType", HomeCalls.num(p, "PrizeType"));
                o.addProperty("Title", HomeCalls.str(p, "Title"));
                o.addProperty("MinimumConsumption", HomeCalls.num(p, "MinimumConsumption"));
                o.addProperty("TermOfValidity", HomeCalls.num(p, "TermOfValidity"));
                o.addProperty("CreateTime", createTime(p));
                o.addProperty("PrizeUrl", HomeCalls.str(p, "PrizeUrl"));
                o.addProperty("ActivityTitle", HomeCalls.str(p, "ActivityTitle"));
                o.addProperty("PhoneCode", HomeCalls.str(p, "PhoneCode"));
                o.addProperty("State", HomeCalls.num(p, "State"));
                list.add(o);
            }
        }
        JsonObject out = new JsonObject();
        out.add("LuckDrawPrizeList", list);
        return Reply.ok(out);
    }

    /**
     * AddRewardAddress (legacy POST: AppUID, LuckDrawID, Name, Phone, Address): stores the address
     * on the user's prize and marks it claimed (State 1); null data. -4 when the user has no such
     * prize, -9 when its address was already given, -10 when a field is missing.
     */
    static Reply addRewardAddress(Request req, Store store) {
        String name = req.param("Name", "");
        String phone = req.param("Phone", "");
        String address = req.param("Address", "");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            return Reply.error(-10, "name, phone and address are needed");
        }
        JsonObject prize = null;
        for (JsonElement e : store.list("prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("LuckDrawId").getAsString().equals(req.param("LuckDrawID", ""))
                    && p.get("UID").getAsString().equals(req.param("AppUID", ""))) {
                prize = p;
            }
        }
        if (prize == null) {
            return Reply.error(-4, "no such prize");
        }
        if (HomeCalls.num(prize, "State") == 1) {
            return Reply.error(-9, "this prize has been claimed already");
        }
        prize.addProperty("Name", name);
        prize.addProperty("Phone", phone);
        prize.addProperty("Address", address);
        prize.addProperty("State", 1);
        return Reply.ok(null);
    }

    /**
     * The lottery page (appcj.htm?UID=, the user's Uc_Uid): the chances left and the links the app
     * intercepts: the win records ("Tutors"), the packages ("learningsystem") and, per physical
     * prize still waiting for its address, its claim link ("course...LuckDrawId=").
     */
    static Reply lotteryPage(Request req, Store store) {
        JsonObject user = store.find("users", "Uc_Uid", req.param("UID", ""));
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Lottery</title></head><body>");
        if (user == null) {
            html.append("<p>Please log in to draw.</p>");
        } else {
            html.append("<p>Draws left: ").append(HomeCalls.num(user, "LuckDrawChances")).append("</p>");
            html.append("<a href=\"https://www.company.example/lps/app_lp/Tutors.htm\">My wins</a>");
            html.append("<a href=\"https://www.company.example/lps/learningsystem/index.htm\">Packages</a>");
            for (JsonElement e : store.list("prizes")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("UID").getAsString().equals(user.get("UID").getAsString())
                        && HomeCalls.num(p, "PrizeType") == 5 && HomeCalls.num(p, "State") == 0) {
                    html.append("<a href=\"https://www.company.example/lps/app_lp/course.htm?LuckDrawId=")
                            .append(HomeCalls.num(p, "LuckDrawId")).append("\">")
                            .append(HomeCalls.str(p, "Title")).append("</a>");
                }
            }
        }
        html.append("</body></html>");
        return Reply.raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The user's sign-in of the given day, or null. */
    private static JsonObject signInOn(JsonObject user, Store store, LocalDate day) {
        for (JsonElement e : store.list("signIns")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("UID").getAsString().equals(user.get("UID").getAsString()) && date(s).equals(day)) {
                return s;
            }
        }
        return null;
    }

    static JsonObject today(JsonObject user, Store store) {
        return signInOn(user, store, LocalDate.now());
    }

    /** A seed record may give DaysAgo instead of a Date; it is fixed to a date on first use. */
    private static LocalDate date(JsonObject s) {
        if (!s.has("Date")) {
            s.addProperty("Date", LocalDate.now().minusDays(HomeCalls.num(s, "DaysAgo")).toString());
        }
        return LocalDate.parse(s.get("Date").getAsString());
    }

    /** A seed prize may give DaysAgo instead of a CreateTime; it is fixed on first use. */
    private static String createTime(JsonObject p) {
        if (!p.has("CreateTime")) {
            p.addProperty("CreateTime", LocalDateTime.now().minusDays(HomeCalls.num(p, "DaysAgo")).format(TIME));
        }
        return p.get("CreateTime").getAsString();
    }

    /**
     * Today's sign-in: the streak goes on from yesterday's (day 7 starts a new week), else starts
     * at 1; day 5 adds a coupon, day 7 a lottery chance; the beans go onto the balance.
     */
    private static JsonObject signIn(JsonObject user, Store store) {
        JsonObject yesterday = signInOn(user, store, LocalDate.now().minusDays(1));
        int days = yesterday == null ? 1 : HomeCalls.num(yesterday, "Days") % 7 + 1;
        int beans = days == 5 || days == 7 ? 2 * SIGN_IN_ABEANS : SIGN_IN_ABEANS;
        JsonObject s = new JsonObject();
        s.add("UID", user.get("UID"));
        s.addProperty("Date", LocalDate.now().toString());
        s.addProperty("Days", days);
        s.addProperty("Beans", beans);
        s.addProperty("Coupon", days == 5 ? DAY5_COUPON : 0);
        s.addProperty("LuckDrawActivityId", days == 7 ? LUCK_DRAW_ACTIVITY : 0);
        store.list("signIns").add(s);
        addBeans(store, user, "get", beans, "签到", "");
        if (days == 5) {
            JsonObject c = new JsonObject();
            c.addProperty("Id", store.nextId("coupons", "Id"));
            c.add("UID", user.get("UID"));
            c.addProperty("Amount", DAY5_COUPON);
            c.addProperty("Date", LocalDate.now().toString());
            c.addProperty("Days", COUPON_DAYS);
            store.list("coupons").add(c);
        }
        if (days == 7) {
            user.addProperty("LuckDrawChances", HomeCalls.num(user, "LuckDrawChances") + 1);
        }
        return s;
    }

    /**
     * Moves the user's A-bean balance ("get" adds, "use" and "reward" take) and writes the
     * record the wallet lists.
     */
    static void addBeans(Store store, JsonObject user, String kind, int count, String type, String object) {
        int sign = "get".equals(kind) ? 1 : -1;
        user.addProperty("ABeans", HomeCalls.num(user, "ABeans") + sign * count);
        JsonObject r = new JsonObject();
        r.add("UID", user.get("UID"));
        r.addProperty("Kind", kind);
        r.addProperty("Count", count);
        r.addProperty("Type", type);
        r.addProperty("Object", object);
        r.addProperty("Time", LocalDateTime.now().format(TIME));
        store.list("abeanRecords").add(r);
    }

    private static JsonObject signInBody(JsonObject s) {
        JsonObject b = new JsonObject();
        b.addProperty("AcAmount", HomeCalls.num(s, "Beans"));
        b.addProperty("ContinueSignDays", HomeCalls.num(s, "Days"));
        b.addProperty("CouponsAmount", HomeCalls.num(s, "Coupon"));
        b.addProperty("LuckDrawActivityId", HomeCalls.num(s, "LuckDrawActivityId"));
        return b;
    }
}
