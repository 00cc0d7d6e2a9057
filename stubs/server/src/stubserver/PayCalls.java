package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.TreeMap;

/**
 * Purchase, orders, coupons, A-beans and the free trial (server-api.md section 2.7, the
 * User_Pay.ashx order calls and SynchronousData of FreeListenActivity).
 *
 * <p>Store: "packages" {Type 1|2, description, title, Month_pack[], Second_pack[] of {id, titie,
 * course, des, price, saveprice}}; "abeanPackages" {id, titie, price}; "orders" (packages bought:
 * {COID, UID, CourseName, ..., Paid}); "payOrders" (orders made for WeChat / Alipay, never paid
 * here: no payment service calls back); "coupons" {UID, Amount, Date, Days} (RewardCalls adds the
 * day-5 one); "abeanRecords" (RewardCalls.addBeans); "freeTrials"; "smsCodes" {Phone, Code}.
 */
final class PayCalls {
    /** The key the stand-in signs a WeChat order's fields with (a key of our own). */
    static final String WX_KEY = "lae-wxpay-key-2c81";
    static final String WX_APPID = "wx-app-of-our-own";
    static final String WX_PARTNER = "1900000109";

    private PayCalls() {
    }

    static void register(Registry r) {
        r.action("PrimarySchool_GetNewClassCourse", PayCalls::getNewClassCourse);
        r.action("GetMyOrders", PayCalls::getMyOrders);
        r.action("GetUserHBList", PayCalls::getUserHBList);
        r.action("GetABeanCourse", PayCalls::getABeanCourse);
        r.action("PrimarySchool_GetStudentABeanData", PayCalls::getStudentABeanData);
        r.action("GetAppWXPayUrl", PayCalls::wxOrder);
        r.action("GetAppABeanWXPayUrl", PayCalls::wxOrder);
        r.action("GetAppAliPayUrl", PayCalls::aliOrder);
        r.action("GetAppABeanAliPayUrl", PayCalls::aliOrder);
        r.action("SynchronousData", PayCalls::synchronousData);
        r.path("/lps/appzhuanxiang/App_index.htm", PayCalls::freeCovenantPage);
    }

    /** B2, PrimarySchool_GetNewClassCourse(type): the packages of that type, [{description, title, Month_pack, Second_pack}]. */
    static Reply getNewClassCourse(Request req, Store store) {
        JsonArray out = new JsonArray();
        int type = req.intParam("type", 0);
        for (JsonElement e : store.list("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (HomeCalls.num(p, "Type") == type) {
                JsonObject o = p.deepCopy();
                o.remove("Type");
                out.add(o);
            }
        }
        return out.size() == 0 ? Reply.ok(null) : Reply.ok(out);
    }

    /** B4, GetMyOrders(Start, PageSize): the token user's paid orders from row Start on; no data past the end. */
    static Reply getMyOrders(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        JsonArray mine = new JsonArray();
        for (JsonElement e : store.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (sameUser(o, user) && o.has("Paid") && o.get("Paid").getAsBoolean()) {
                JsonObject row = o.deepCopy();
                row.remove("UID");
                row.remove("Paid");
                mine.add(row);
            }
        }
        return Reply.ok(page(mine, Math.max(0, req.intParam("Start", 0)), req.intParam("PageSize", 20)));
    }

    /**
     * B5, legacy GetUserHBList?AppUID: {RedPacker[amounts], ValidityDate} of the coupons still
     * valid; -4 when the user has no phone bound, -5 when there are none.
     */
    static Reply getUserHBList(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("AppUID", ""));
        if (user == null) {
            return Reply.error(-3, "unknown user");
        }
        if (HomeCalls.str(user, "Phone").isEmpty()) {
            return Reply.error(-4, "请先绑定手机号码，绑定后可领取红包");
        }
        JsonArray amounts = new JsonArray();
        LocalDate until = null;
        for (JsonElement e : store.list("coupons")) {
            JsonObject c = e.getAsJsonObject();
            LocalDate end = LocalDate.parse(couponDate(c)).plusDays(HomeCalls.num(c, "Days"));
            if (sameUser(c, user) && !end.isBefore(LocalDate.now())) {
                amounts.add(HomeCalls.num(c, "Amount"));
                until = until == null || end.isBefore(until) ? end : until;
            }
        }
        if (amounts.size() == 0) {
            return Reply.error(-5, "您还没有红包哦");
        }
        JsonObject data = new JsonObject();
        data.add("RedPacker", amounts);
        data.addProperty("ValidityDate", until.toString());
        return Reply.ok(data);
    }

    /** B6, GetABeanCourse: {title, CourseList[{id, titie, price}]}. */
    static Reply getABeanCourse(Request req, Store store) {
        JsonObject out = new JsonObject();
        out.addProperty("title", "A豆充值");
        out.add("CourseList", store.list("abeanPackages").deepCopy());
        return Reply.ok(out);
    }

    /**
     * B9, PrimarySchool_GetStudentABeanData(PageIndex, PageSize): the token user's balance and
     * one page of each record list (got, used, given), newest first, with their totals.
     */
    static Reply getStudentABeanData(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        JsonArray get = new JsonArray();
        JsonArray use = new JsonArray();
        JsonArray give = new JsonArray();
        JsonArray records = store.list("abeanRecords");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            if (!sameUser(r, user)) {
                continue;
            }
            String kind = HomeCalls.str(r, "Kind");
            String count = String.valueOf(HomeCalls.num(r, "Count"));
            JsonObject o = new JsonObject();
            if ("get".equals(kind)) {
                o.addProperty("GetCount", count);
                o.addProperty("GetType", HomeCalls.str(r, "Type"));
                o.addProperty("GetTime", HomeCalls.str(r, "Time"));
                get.add(o);
            } else if ("use".equals(kind)) {
                o.addProperty("UseCount", count);
                o.addProperty("UseType", HomeCalls.str(r, "Type"));
                o.addProperty("UseTime", HomeCalls.str(r, "Time"));
                use.add(o);
            } else {
                o.addProperty("RewardType", HomeCalls.str(r, "Type"));
                o.addProperty("RewardObject", HomeCalls.str(r, "Object"));
                o.addProperty("RewardTime", HomeCalls.str(r, "Time"));
                o.addProperty("RewardCount", count);
                give.add(o);
            }
        }
        int size = req.intParam("PageSize", 10);
        int start = (Math.max(1, req.intParam("PageIndex", 1)) - 1) * size;
        JsonObject out = new JsonObject();
        out.addProperty("StudentABeanCount", HomeCalls.num(user, "ABeans"));
        out.addProperty("UseRecordTotalCount", use.size());
        out.addProperty("GetRecordTotalCount", get.size());
        out.addProperty("RewardRecordTotalCount", give.size());
        out.add("UseRecordData", page(use, start, size));
        out.add("GetRecordData", page(get, start, size));
        out.add("RewardData", page(give, start, size));
        return Reply.ok(out);
    }

    /**
     * GetAppWXPayUrl (a package, PayArgumentActivity) and GetAppABeanWXPayUrl (A-beans,
     * AbeanBuyActivity), legacy GET AppUID, cid: makes an unpaid order and answers the fields
     * WeChat's PayReq takes, signed with the stand-in's key. -3 for an unknown user or package.
     */
    static Reply wxOrder(Request req, Store store) {
        JsonObject order = newOrder(req, store, "WeChat");
        if (order == null) {
            return Reply.error(-3, "没有这个套餐");
        }
        Map<String, String> f = new TreeMap<>();
        f.put("appid", WX_APPID);
        f.put("partnerid", WX_PARTNER);
        // The prepay id is built here from the local order number ("wx" followed by OrderNo).
        // WeChat's own pay service returns a prepay id from its order call, so the stub never
        // hands out one that WeChat issued.
        f.put("prepayid", "wx" + HomeCalls.str(order, "OrderNo"));
        f.put("package", "Sign=WXPay");
        // The nonce is not random, as WeChat asks for, but the hex of OrderNo's String.hashCode.
        // The same order number therefore always gives the same nonce. The result has at most
        // eight hex digits, and a negative hash gives the full eight through its two's-complement
        // form.
        f.put("noncestr", Integer.toHexString(HomeCalls.str(order, "OrderNo").hashCode()));
        f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        f.put("paySign", paySign(f));
        JsonObject data = new JsonObject();
        for (Map.Entry<String, String> e : f.entrySet()) {
            data.addProperty(e.getKey(), e.getValue());
        }
        return Reply.ok(data);
    }

    /** GetAppAliPayUrl / GetAppABeanAliPayUrl: an unpaid order and its Alipay order string {SignEncode}. */
    static Reply aliOrder(Request req, Store store) {
        JsonObject order = newOrder(req, store, "Alipay");
        if (order == null) {
            return Reply.error(-3, "没有这个套餐");
        }
        JsonObject data = new JsonObject();
        // A real Alipay app-pay order string carries app_id, method, charset, timestamp, version
        // and biz_content, and is RSA-signed and URL-encoded. This stub's string holds only
        // out_trade_no, subject and total_amount, joined raw with no signature.
        data.addProperty("SignEncode", "out_trade_no=" + HomeCalls.str(order, "OrderNo")
                + "&subject=" + HomeCalls.str(order, "Title") + "&total_amount=" + HomeCalls.str(order, "Price"));
        return Reply.ok(data);
    }

    /**
     * SynchronousData (legacy GET on User_Base.ashx: UID, Code, Phone, UserName, UserIP, Source):
     * with the code sent to that phone, binds the phone to the user and stores the free trial
     * request. -7 for a wrong code, -3 for an unknown user.
     */
    static Reply synchronousData(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("UID", ""));
        if (user == null) {
            return Reply.error(-3, "unknown user");
        }
        String phone = req.param("Phone", "").trim();
        if (!OpenClassCalls.takeCode(store, phone, req.param("Code", "").trim())) {
            return Reply.error(-7, "手机验证码不对");
        }
        user.addProperty("Phone", phone);
        if (HomeCalls.num(user, "Uc_Uid") <= 0) {
            user.addProperty("Uc_Uid", store.nextId("users", "Uc_Uid"));
        }
        JsonObject t = new JsonObject();
        t.add("UID", user.get("UID"));
        t.addProperty("UserName", req.param("UserName", ""));
        t.addProperty("Phone", phone);
        t.addProperty("Source", req.param("Source", ""));
        t.addProperty("Time", LocalDateTime.now().format(RewardCalls.TIME));
        store.list("freeTrials").add(t);
        return Reply.ok(null);
    }

    /** The free appointment page (App_index.htm?search=&uid=): the user's free trial requests so far. */
    static Reply freeCovenantPage(Request req, Store store) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Free trial</title></head><body>");
        html.append("<h1>Book a free 1-on-1 trial lesson</h1>");
        int n = 0;
        for (JsonElement e : store.list("freeTrials")) {
            n += e.getAsJsonObject().get("UID").getAsString().equals(req.param("uid", "")) ? 1 : 0;
        }
        html.append("<p>Requests so far: ").append(n).append("</p></body></html>");
        return Reply.raw(200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** An unpaid order of the user (AppUID) for the package or A-bean package cid, or null. */
    private static JsonObject newOrder(Request req, Store store, String method) {
        JsonObject user = store.find("users", "UID", req.param("AppUID", ""));
        JsonObject item = req.action().contains("ABean") ? store.find("abeanPackages", "id", req.param("cid", ""))
                : packageOf(store, req.param("cid", ""));
        if (user == null || item == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("OrderNo", String.format("%08d", store.nextId("payOrders", "Id") + 20240000));
        o.addProperty("Id", store.nextId("payOrders", "Id"));
        o.add("UID", user.get("UID"));
        o.addProperty("Kind", req.action().contains("ABean") ? "abeans" : "package");
        o.add("cid", item.get("id"));
        o.addProperty("Title", HomeCalls.str(item, "titie"));
        o.addProperty("Price", HomeCalls.str(item, "price"));
        o.addProperty("Method", method);
        o.addProperty("Paid", false);
        store.list("payOrders").add(o);
        return o;
    }

    private static JsonObject packageOf(Store store, String id) {
        for (JsonElement e : store.list("packages")) {
            for (String pack : new String[]{"Month_pack", "Second_pack"}) {
                JsonElement list = e.getAsJsonObject().get(pack);
                for (JsonElement i : list == null ? new JsonArray() : list.getAsJsonArray()) {
                    if (i.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return i.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** WeChat's sign: MD5 of the sorted k=v pairs and the key, upper case. */
    private static String paySign(Map<String, String> sorted) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(WX_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String couponDate(JsonObject c) {
        if (!c.has("Date")) {
            c.addProperty("Date", LocalDate.now().minusDays(HomeCalls.num(c, "DaysAgo")).toString());
        }
        return c.get("Date").getAsString();
    }

    private static boolean sameUser(JsonObject o, JsonObject user) {
        return o.has("UID") && o.get("UID").getAsString().equals(user.get("UID").getAsString());
    }

    private static JsonArray page(JsonArray all, int start, int size) {
        JsonArray out = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + Math.max(size, 0)); i++) {
            out.add(all.get(i));
        }
        return out;
    }
}
