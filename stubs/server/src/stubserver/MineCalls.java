package stubserver;

import com.google.gson.JsonObject;

/** Mine, settings and feedback (server-api.md sections 2.10, 2.11 and the Mine rows of 2.1). */
final class MineCalls {
    private MineCalls() {
    }

    static void register(Registry r) {
        r.action("PrimarySchool_V_3_2_MyPersonalInformation", MineCalls::myPersonalInformation);
        r.action("PrimarySchool_V_3_2_UpdateUserInfo", MineCalls::updateUserInfo);
    }

    /** The user of the Bearer token, or null without a (known) token. */
    static JsonObject signedInUser(Request req, Store store) {
        String token = Security.bearer(req);
        Integer uid = token == null ? null : Security.uidOf(token, store);
        return uid == null ? null : store.find("users", "UID", String.valueOf(uid));
    }

    /**
     * L11, PS PrimarySchool_V_3_2_MyPersonalInformation, sign only: the profile of the signed-in
     * user as GetUserInfoBean (Nick is the user name, FacePic the avatar path, Sex "0" female).
     */
    static Reply myPersonalInformation(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        JsonObject out = new JsonObject();
        out.add("UID", user.get("UID"));
        out.addProperty("Nick", HomeCalls.str(user, "UserName"));
        out.addProperty("RealName", HomeCalls.str(user, "UserName"));
        out.addProperty("Age", HomeCalls.str(user, "Age"));
        out.addProperty("Sex", HomeCalls.str(user, "Sex"));
        out.addProperty("QQ", HomeCalls.str(user, "QQ"));
        out.addProperty("ProvinceCity", HomeCalls.str(user, "ProvinceCity"));
        out.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
        out.addProperty("FacePic", HomeCalls.str(user, "UserPic"));
        return Reply.ok(out);
    }

    /**
     * L12, multipart PrimarySchool_V_3_2_UpdateUserInfo: either the avatar as file part UpFileName
     * (kept and served at /files/avatar_&lt;UID&gt;_&lt;n&gt;.jpg) or one text field nick / Age /
     * Sex (0/1) / QQ / CityID. Answers {code, msg}: 0 when stored, -1 for an empty value or
     * nothing to change.
     */
    static Reply updateUserInfo(Request req, Store store) {
        JsonObject user = signedInUser(req, store);
        if (user == null) {
            return Reply.error(-10, "not logged in");
        }
        Request.Upload pic = req.file("UpFileName");
        if (pic != null) {
            String name = "avatar_" + HomeCalls.str(user, "UID") + "_" + store.nextId("avatars", "Id") + ".jpg";
            JsonObject record = new JsonObject();
            record.addProperty("Id", store.nextId("avatars", "Id"));
            record.addProperty("Name", name);
            store.list("avatars").add(record);
            store.putFile(name, pic);
            user.addProperty("UserPic", "/files/" + name);
            return Reply.ok(null, "修改资料成功");
        }
        String[][] fields = {{"nick", "UserName"}, {"Age", "Age"}, {"Sex", "Sex"}, {"QQ", "QQ"}, {"CityID", "ProvinceCity"}};
        for (String[] f : fields) {
            String value = req.param(f[0]);
            if (value == null) {
                continue;
            }
            if (value.trim().isEmpty()) {
                return Reply.error(-1, "请输入修改资料");
            }
            user.addProperty(f[1], value.trim());
            return Reply.ok(null, "修改资料成功");
        }
        return Reply.error(-1, "nothing to change");
    }
}
