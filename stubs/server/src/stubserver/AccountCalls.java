package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.UUID;

/**
 * Start-up and account area (server-api.md section 2.1): SMS codes, quick, password and legacy
 * login, password reset, the privacy consent, the user's two ids and the new-user questionnaire.
 * A sent SMS code goes to the log and to &lt;workdir&gt;/sms/&lt;phone&gt;.txt.
 */
final class AccountCalls {
    /** smsType of the quick login (and registration) and of the password reset. */
    static final int SMS_LOGIN = 6;
    static final int SMS_RESET = 1;
    /** How long a code stays good. */
    static final long CODE_MILLIS = 10 * 60 * 1000L;

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountCalls() {
    }

    static void register(Registry r) {
        r.action("UserBase_SendSms", AccountCalls::sendSms);
        r.action("UserBase_QuickLogin", AccountCalls::quickLogin);
        r.action("UserBase_PassWordLogin", AccountCalls::passwordLogin);
        r.action("UserBase_ForgetPassword", AccountCalls::forgetPassword);
        r.action("AddUserAgrePrivacyPolicy", AccountCalls::agreePrivacyPolicy);
        r.action("GetCurrentUserAPPUID", AccountCalls::currentAppUid);
        r.action("GetCurrentUserUID", AccountCalls::currentTutorUid);
        r.action("InsertUserTagsAndUpdateUserInfo", AccountCalls::insertUserTags);
        r.action("SuperApp_Login", AccountCalls::superAppLogin);
    }

    /**
     * L1, UserBase_SendSms: Phone (AES), smsType. The BaseAesBean envelope: 0 sent, -1 no such
     * phone number, -2 an account is needed (reset of a number nobody registered).
     */
    static Reply sendSms(Request req, Store store) throws Exception {
        String phone = Security.aes(req.param("Phone", ""));
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.error(-1, "not a mobile phone number");
        }
        int type = req.intParam("smsType", SMS_LOGIN);
        if (type == SMS_RESET && store.find("users", "Phone", phone) == null) {
            return Reply.error(-2, "no account has this phone number");
        }
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        JsonObject sms = new JsonObject();
        sms.addProperty("Phone", phone);
        sms.addProperty("Type", type);
        sms.addProperty("Code", code);
        sms.addProperty("Time", System.currentTimeMillis());
        sms.addProperty("Used", false);
        store.list("smsCodes").add(sms);
        text(phone, code);
        return Reply.ok(null, "sent");
    }

    /** "Sends" an SMS code: to the log and to &lt;workdir&gt;/sms/&lt;phone&gt;.txt, where a test or a user reads it. */
    static void text(String phone, String code) throws IOException {
        Path dir = Paths.get(System.getProperty("stub.work", "target/server")).resolve("sms");
        Files.createDirectories(dir);
        Files.write(dir.resolve(phone + ".txt"), code.getBytes(StandardCharsets.UTF_8));
        System.out.println("[stub] SMS to " + phone + ": your code is " + code);
    }

    /** Takes the newest unused, unexpired code of this phone and type if it matches (GetSMSCode's records have no type). */
    static boolean useCode(Store store, String phone, int type, String code) {
        JsonObject newest = null;
        for (JsonElement e : store.list("smsCodes")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("Phone").getAsString().equals(phone) && s.has("Type") && s.get("Type").getAsInt() == type) {
                newest = s;
            }
        }
        if (newest == null || newest.get("Used").getAsBoolean()
                || System.currentTimeMillis() - newest.get("Time").getAsLong() > CODE_MILLIS
                || !newest.get("Code").getAsString().equals(code)) {
            return false;
        }
        newest.addProperty("Used", true);
        return true;
    }

    /**
     * L3, UserBase_QuickLogin: Phone (AES) and the SMS code. A phone nobody has becomes a new
     * user (UserType 1), a known one logs in (UserType 0); both get a new session token. A wrong
     * code is -7.
     */
    static Reply quickLogin(Request req, Store store) {
        String phone = Security.aes(req.param("Phone", ""));
        if (phone == null || !useCode(store, phone, SMS_LOGIN, req.param("Code", ""))) {
            return Reply.error(-7, "wrong or expired verification code");
        }
        JsonObject user = store.find("users", "Phone", phone);
        int type = 0;
        if (user == null) {
            type = 1;
            user = new JsonObject();
            user.addProperty("UID", store.nextId("users", "UID"));
            user.addProperty("Uc_Uid", store.nextId("users", "Uc_Uid"));
            String name = req.param("UserName", "");
            user.addProperty("UserName", name.isEmpty() ? "User " + phone.substring(7) : name);
            user.addProperty("Phone", phone);
            user.addProperty("Password", "");
            user.addProperty("Email", "");
            user.addProperty("UserPic", "");
            user.addProperty("isVip", 0);
            user.addProperty("ABeans", 0);
            user.addProperty("Channel", req.param("SourceType", ""));
            store.list("users").add(user);
        }
        MessageCalls.keepRegId(req, user);
        return Reply.ok(loginBean(store, user, type));
    }

    /** L4, UserBase_PassWordLogin: Phone and UserPwd (both AES). Wrong pair: -7. */
    static Reply passwordLogin(Request req, Store store) {
        String phone = Security.aes(req.param("Phone", ""));
        String pwd = Security.aes(req.param("UserPwd", ""));
        JsonObject user = phone == null || phone.isEmpty() ? null : store.find("users", "Phone", phone);
        if (user == null || pwd == null || pwd.isEmpty() || !pwd.equals(HomeCalls.str(user, "Password"))) {
            return Reply.error(-7, "wrong phone number or password");
        }
        MessageCalls.keepRegId(req, user);
        return Reply.ok(loginBean(store, user, 0));
    }

    /**
     * L5, SuperApp_Login (the legacy login screen): UserAccount, a phone number or an email, and
     * UserPwd (both AES). The bean Register with a new session; a wrong pair is -7.
     */
    static Reply superAppLogin(Request req, Store store) {
        String account = Security.aes(req.param("UserAccount", ""));
        String pwd = Security.aes(req.param("UserPwd", ""));
        JsonObject user = null;
        if (account != null && !account.isEmpty()) {
            user = store.find("users", account.contains("@") ? "Email" : "Phone", account);
        }
        if (user == null || pwd == null || pwd.isEmpty() || !pwd.equals(HomeCalls.str(user, "Password"))) {
            return Reply.error(-7, "wrong account or password");
        }
        MessageCalls.keepRegId(req, user);
        JsonObject login = loginBean(store, user, 0);
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"UID", "UserName", "Email", "UserPic", "isVip", "UserToken"}) {
            bean.add(key, login.get(key));
        }
        bean.addProperty("Uc_Uid", HomeCalls.num(user, "Uc_Uid"));
        bean.addProperty("IsShow", true);
        bean.addProperty("FacePic", HomeCalls.str(user, "UserPic"));
        return Reply.ok(bean);
    }

    /** The LoginBean of a user with a new session. */
    static JsonObject loginBean(Store store, JsonObject user, int userType) {
        JsonObject session = new JsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        session.addProperty("token", token);
        session.add("UID", user.get("UID"));
        store.list("sessions").add(session);
        user.addProperty("LoginNum", HomeCalls.num(user, "LoginNum") + 1);
        JsonObject bean = new JsonObject();
        bean.add("UID", user.get("UID"));
        bean.addProperty("UserName", HomeCalls.str(user, "UserName"));
        bean.addProperty("Email", HomeCalls.str(user, "Email"));
        bean.addProperty("UserPic", HomeCalls.str(user, "UserPic"));
        bean.addProperty("UserToken", token);
        bean.addProperty("isVip", HomeCalls.num(user, "isVip"));
        bean.addProperty("LoginNum", HomeCalls.num(user, "LoginNum"));
        bean.addProperty("IsFillUserInfo", user.has("Tags") ? 1 : 0);
        bean.addProperty("UserType", userType);
        return bean;
    }

    /** L9, UserBase_ForgetPassword: Phone, Pwd (AES) and the reset code (smsType 1). Null data = done. */
    static Reply forgetPassword(Request req, Store store) {
        String phone = Security.aes(req.param("Phone", ""));
        String pwd = Security.aes(req.param("Pwd", ""));
        JsonObject user = phone == null || phone.isEmpty() ? null : store.find("users", "Phone", phone);
        if (user == null) {
            return Reply.error(-2, "no account has this phone number");
        }
        if (!useCode(store, phone, SMS_RESET, req.param("Code", ""))) {
            return Reply.error(-7, "wrong or expired verification code");
        }
        if (pwd == null || pwd.length() < 6 || pwd.length() > 16) {
            return Reply.error(-3, "the password must have 6 to 16 characters");
        }
        user.addProperty("Password", pwd);
        return Reply.ok(null, "password changed");
    }

    private static Reply noSession() {
        return Reply.error(Security.CODE_TOKEN_INVALID, "no token, please log in");
    }

    /** L6, AddUserAgrePrivacyPolicy: IsAgree 1/0 of the logged-in user, recorded; null data. */
    static Reply agreePrivacyPolicy(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return noSession();
        }
        int agree = req.intParam("IsAgree", 0) == 1 ? 1 : 0;
        JsonObject consent = new JsonObject();
        consent.add("UID", user.get("UID"));
        consent.addProperty("IsAgree", agree);
        consent.addProperty("Time", System.currentTimeMillis());
        store.list("privacyConsents").add(consent);
        user.addProperty("IsAgreePrivacyPolicy", agree);
        return Reply.ok(null);
    }

    /** L7, GetCurrentUserAPPUID: the app user id as scalar data. */
    static Reply currentAppUid(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        return user == null ? noSession() : Reply.ok(user.get("UID").getAsInt());
    }

    /** L8, GetCurrentUserUID: the tutoring ("waijiao") user id, 0 while no phone is bound. */
    static Reply currentTutorUid(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        return user == null ? noSession() : Reply.ok(HomeCalls.num(user, "Uc_Uid"));
    }

    /** L13, InsertUserTagsAndUpdateUserInfo: Sex, IDCards, Tags ("a,b,") stored on the user; null data. */
    static Reply insertUserTags(Request req, Store store) {
        JsonObject user = Security.userOf(req, store);
        if (user == null) {
            return noSession();
        }
        String tags = req.param("Tags", "");
        if (tags.replace(",", "").trim().isEmpty()) {
            return Reply.error(-3, "pick at least one interest");
        }
        user.addProperty("Sex", req.param("Sex", ""));
        user.addProperty("IDCards", req.param("IDCards", ""));
        user.addProperty("Tags", tags);
        return Reply.ok(null);
    }
}
