package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/** Rewards and engagement (server-api.md, sign-in rows). */
final class RewardCalls {
    /** A-beans a daily sign-in earns. */
    static final int SIGN_IN_ABEANS = 5;

    private RewardCalls() {
    }

    static void register(Registry r) {
        r.action("ABeanSignIn", RewardCalls::aBeanSignIn);
    }

    /** S3, legacy ABeanSignIn?AppUID: null data on success, -9 when already signed in today, -10 for no such user. */
    static Reply aBeanSignIn(Request req, Store store) {
        JsonObject user = store.find("users", "UID", req.param("AppUID", ""));
        if (user == null) {
            return Reply.error(-10, "sign-in failed: unknown user");
        }
        String today = LocalDate.now().toString();
        for (JsonElement e : store.list("signIns")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("UID").getAsString().equals(user.get("UID").getAsString())
                    && s.get("Date").getAsString().equals(today)) {
                return Reply.error(-9, "already signed in today");
            }
        }
        JsonObject s = new JsonObject();
        s.add("UID", user.get("UID"));
        s.addProperty("Date", today);
        store.list("signIns").add(s);
        user.addProperty("ABeans", user.get("ABeans").getAsInt() + SIGN_IN_ABEANS);
        return Reply.ok(null);
    }
}
