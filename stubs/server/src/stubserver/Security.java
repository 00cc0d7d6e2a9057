package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * What the app signs and encrypts with keys of our own (URLUtils.SIGN_KEY, DesUtil's AES key): the
 * /api/* calls carry "sign" over their fields, and a Bearer token once logged in.
 */
final class Security {
    static final String SIGN_KEY = "lae-sign-key-7f3c91d2";
    private static final byte[] AES_KEY = "LaeAesKey2024v01".getBytes(StandardCharsets.UTF_8);
    private static final byte[] AES_IV = "LaeAesIv00000001".getBytes(StandardCharsets.UTF_8);
    static final int CODE_TOKEN_INVALID = 401;

    private Security() {
    }

    /** Null when an /api/* call may go on, else the refusal: a wrong sign, or a token nobody holds. */
    static Reply check(Request req, Store store) {
        String sign = req.param("sign");
        if (sign == null || !sign.equalsIgnoreCase(sign(req.params))) {
            return Reply.error(-1, "invalid sign");
        }
        String token = bearer(req);
        if (token != null && uidOf(token, store) == null) {
            return Reply.error(CODE_TOKEN_INVALID, "token invalid, please log in again");
        }
        return null;
    }

    static String sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(SIGN_KEY);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A field the app sent through DesUtil.encipherAES2Base64; null when it doesn't decrypt. */
    static String aes(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY, "AES"), new IvParameterSpec(AES_IV));
            return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String bearer(Request req) {
        String h = req.headers.getFirst("Authorization");
        if (h == null || !h.startsWith("Bearer ") || h.length() <= 7) {
            return null;
        }
        return h.substring(7).trim();
    }

    /** The uid of the call's Bearer token, or null. */
    static Integer uidOf(Request req, Store store) {
        String token = bearer(req);
        return token == null ? null : uidOf(token, store);
    }

    /** The user record of the call's Bearer token, or null. */
    static JsonObject userOf(Request req, Store store) {
        Integer uid = uidOf(req, store);
        return uid == null ? null : store.find("users", "UID", String.valueOf(uid));
    }

    static Integer uidOf(String token, Store store) {
        JsonObject s = store.find("sessions", "token", token);
        JsonElement uid = s == null ? null : s.get("UID");
        return uid == null ? null : uid.getAsInt();
    }
}
