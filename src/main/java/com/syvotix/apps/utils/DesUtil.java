/*
 * Each public method picks a fixed key for one kind of field and returns printable text. The DES
 * helpers delegate to UserUtils, while decrypt and encipherAES2Base64 call javax.crypto directly
 * here. Keys are taken as UTF-8 bytes, so the DES keys must stay at 8 characters and the AES key
 * and IV at 16 for the cipher setup to accept them.
 */
package com.syvotix.apps.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Field encryption. The DES ones go through UserUtils.encipher (URL-encode, DES/CBC/PKCS5Padding
 * with the key as IV, hex); encipherAES2Base64 is AES/CBC/PKCS5Padding, Base64 without wrap.
 * All keys here are our own; the backend stand-in uses the same ones to read the fields.
 */
public class DesUtil {
    /** DES keys (8 bytes) */
    private static final String KEY_PHONE = "Ph9x4Lq2";
    private static final String KEY_TIME = "Tm5v1Kc8";
    private static final String KEY_20140101 = "Pw7r3Hd6";
    /** AES-128 key and IV (16 bytes each) */
    private static final String AES_KEY = "LavRreYxm0546b12";
    private static final String AES_IV = "LaeAesIv00000001";

    /**
     * Phone number (or password) for the legacy login calls.
     */
    public static String encipherPhone(String phone) {
        return UserUtils.encipher(phone, KEY_PHONE);
    }

    /**
     * Time stamp for the legacy AuthTime field.
     */
    public static String enciphertime(String time) {
        return UserUtils.encipher(time, KEY_TIME);
    }

    public static String encipher20140101(String data) {
        return UserUtils.encipher(data, KEY_20140101);
    }

    public static String encipher20170407(String data) {
        return UserUtils.encipher20170407(data);
    }

    /**
     * Reverses UserUtils.encipher: hex DES/CBC/PKCS5Padding with key as IV; the result is still
     * URL-encoded.
     */
    public static String decrypt(String hexString, String key) throws Exception {
        // Each pair of hex digits becomes one byte; for example, "0aFF" gives 0x0A and 0xFF. An
        // odd trailing digit is dropped by the integer division, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // DESKeySpec uses only the first 8 bytes of the key, while the same bytes serve as the IV,
        // which must be exactly 8 bytes long or init throws.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8")));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(key.getBytes("UTF-8")));
        return new String(cipher.doFinal(bytes), "UTF-8");
    }

    /**
     * Phone numbers and passwords for the /api calls; null when data is null.
     */
    public static String encipherAES2Base64(String data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(AES_IV.getBytes("UTF-8")));
            // Any failure, including the NullPointerException a null data raises inside the try,
            // is printed and turned into a null result.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
