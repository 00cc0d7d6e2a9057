package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Message centre (server-api.md section 2.8): the messages of a user, read or unread; and the push
 * registration id that logins carry.
 */
final class MessageCalls {
    private MessageCalls() {
    }

    static void register(Registry r) {
        r.action("GetMyMessage", MessageCalls::getMyMessage);
        r.action("UpdateMessageStatus", MessageCalls::updateMessageStatus);
    }

    /**
     * M3/M4, course_base.ashx Action=GetMyMessage&RedFlag&Start&PageSize&UID (the tutoring uid):
     * the user's read (RedFlag 1) or unread (RedFlag 0) messages, newest first, from offset Start,
     * at most PageSize of them, as ReadMsg {MID, MsgTitle, MsgTime, MsgContent}.
     */
    static Reply getMyMessage(Request req, Store store) {
        String uid = req.param("UID", "");
        boolean read = req.intParam("RedFlag", 0) == 1;
        int start = Math.max(0, req.intParam("Start", 0));
        int size = Math.max(1, req.intParam("PageSize", 20));
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : store.list("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (HomeCalls.str(m, "UID").equals(uid) && m.get("Read").getAsBoolean() == read) {
                mine.add(m);
            }
        }
        mine.sort((a, b) -> {
            int byTime = HomeCalls.str(b, "MsgTime").compareTo(HomeCalls.str(a, "MsgTime"));
            return byTime != 0 ? byTime : HomeCalls.num(b, "MID") - HomeCalls.num(a, "MID");
        });
        JsonArray page = new JsonArray();
        for (int i = start; i < mine.size() && i < start + size; i++) {
            JsonObject m = mine.get(i);
            JsonObject out = new JsonObject();
            out.add("MID", m.get("MID"));
            out.addProperty("MsgTitle", HomeCalls.str(m, "MsgTitle"));
            out.addProperty("MsgTime", HomeCalls.str(m, "MsgTime"));
            out.addProperty("MsgContent", HomeCalls.str(m, "MsgContent"));
            page.add(out);
        }
        return Reply.ok(page);
    }

    /** M5, course_base.ashx POST Action=UpdateMessageStatus&MID: marks the message read; -3 for no such message. */
    static Reply updateMessageStatus(Request req, Store store) {
        JsonObject m = store.find("messages", "MID", req.param("MID", ""));
        if (m == null) {
            return Reply.error(-3, "no such message");
        }
        m.addProperty("Read", true);
        return Reply.ok(null);
    }

    /**
     * The RegId a login sends (BaseApp.regid, the device token of push registration) is
     * kept on the user record as "RegId", for pushes to that device. For the login handlers (L3,
     * L4, L5, L14) to call with the user who logged in; an empty RegId keeps the one stored.
     */
    static void keepRegId(Request req, JsonObject user) {
        String regId = req.param("RegId", "");
        if (user != null && !regId.isEmpty()) {
            user.addProperty("RegId", regId);
        }
    }
}
