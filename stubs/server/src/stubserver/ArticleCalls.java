package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Articles (server-api.md section 2.2, H6 and H7): the paged list and one article's content; and
 * their pictures, which the screens load from {host}/admin/uploads/ (files from stubs/server/files).
 */
final class ArticleCalls {
    private ArticleCalls() {
    }

    static void register(Registry r, Path filesDir) {
        r.action("GetArticeList", ArticleCalls::getArticeList);
        r.action("GetOneArtice", ArticleCalls::getOneArtice);
        r.path("/admin/uploads/", (req, store) -> picture(req, filesDir));
    }

    /** GET /admin/uploads/&lt;name&gt;: the file of that name in the stand-in's files folder. */
    static Reply picture(Request req, Path dir) throws Exception {
        String name = req.path.substring("/admin/uploads/".length());
        Path f = dir.resolve(name);
        if (!name.matches("[A-Za-z0-9._-]+") || name.startsWith(".") || !Files.isRegularFile(f)) {
            return Reply.text(404, "no such file");
        }
        return Reply.raw(200, FileCalls.typeOf(name), Files.readAllBytes(f));
    }

    /** H6, KYX GetArticeList start, length: that slice of "articles" (newest first); [] past the end. */
    static Reply getArticeList(Request req, Store store) {
        return Reply.ok(page(store, req.intParam("start", 0), req.intParam("length", 20)));
    }

    /**
     * Articles from start, at most length, in the shape of bean Homedata.ArticleBean; the content
     * is left empty, so the reader fetches it with GetOneArtice.
     */
    static JsonArray page(Store store, int start, int length) {
        JsonArray all = store.list("articles");
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, start); i < all.size() && out.size() < length; i++) {
            JsonObject a = all.get(i).getAsJsonObject().deepCopy();
            a.addProperty("A_Content", "");
            out.add(a);
        }
        return out;
    }

    /**
     * H7, KYX GetOneArtice aid (App_AId, or ArticeId): the article with its HTML content (bean
     * Essayexcellent_Detail_Activity.Essay); reading it counts one more click. No data for an
     * unknown id.
     */
    static Reply getOneArtice(Request req, Store store) {
        String aid = req.param("aid", "");
        JsonObject a = store.find("articles", "App_AId", aid);
        if (a == null) {
            a = store.find("articles", "ArticeId", aid);
        }
        if (a == null) {
            return Reply.ok(null);
        }
        a.addProperty("ClickNumber", HomeCalls.num(a, "ClickNumber") + 1);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"CreateTime", "A_Title", "A_Content", "A_Img", "Introduction"}) {
            out.addProperty(key, HomeCalls.str(a, key));
        }
        out.addProperty("IsTop", 0);
        out.addProperty("IsRecommend", 0);
        return Reply.ok(out);
    }
}
