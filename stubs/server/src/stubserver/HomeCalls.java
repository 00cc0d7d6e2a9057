package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** Home area: start-up ad (server-api.md section 2.2). */
final class HomeCalls {
    private HomeCalls() {
    }

    static void register(Registry r) {
        r.action("GetStartAd", HomeCalls::getStartAd);
    }

    /**
     * H5, KYX GetStartAd, sign-only body. The first enabled record of "startAds" in the shape of
     * bean HomeAd. With none enabled the ad has an empty AdImg, which the splash takes as "skip".
     */
    static Reply getStartAd(Request req, Store store) {
        JsonObject ad = null;
        for (JsonElement e : store.list("startAds")) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("Enabled") || o.get("Enabled").getAsBoolean()) {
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
