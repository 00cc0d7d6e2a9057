/*
 * Keeps the signed-in user's state in SharedPreferences and turns strings into hex ciphertext for
 * storage. Login status comes only from the stored access token, so resetUser makes isLogin return
 * false afterwards. Some keys go to the default preference file and others to the "user_info"
 * file, so a reader must use the same file and key as the writer. encipher URL-encodes the text,
 * encrypts it with DES in CBC mode through encrypt, and hex-encodes the bytes with toHexString,
 * while the save methods delegate to DesUtil and persist its result.
 */
package com.syvotix.apps.utils;

import android.content.Context;
import android.text.TextUtils;

import com.syvotix.base.httpretrofit.config.ConfigsForHttpretrofitSDK;
import com.syvotix.common.config.ConfigsCommon;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UserUtils {

    /**
     * Signed in means only that the stored token is non-empty; resetUser empties it last.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(ConfigsForHttpretrofitSDK.getLoacalToken());
    }

    /**
     * 清除用户信息
     */
    public static void resetUser() {
        SPUtil spUtils = SPUtil.getSpUtil("user_info", Context.MODE_PRIVATE);

        spUtils.putSPValue("uid", 0);
        spUtils.putSPValue("Uc_Uid", 0);
        spUtils.putSPValue("u_email", "");

        Constants.Extra.setUIdNew(0);
        Constants.Extra.setWaiJiaoUIdNew(0);

        // Switches to the separate "setting_info" file, where the "open" flag is set back to true
        // instead of being removed.
        spUtils = SPUtil.getSpUtil("setting_info", Context.MODE_PRIVATE);
        spUtils.putSPValue("open", true);

        ConfigsForHttpretrofitSDK.setToken("");//清空accessToken
    }

    /**
     * @return 用户Id
     */
    public static int getWaiJiaoUIdNew() {
        // Reads key "Uc_UidNew" from the default preference file, not the "Uc_Uid" key in
        // "user_info" that resetUser zeroes.
        return SPStaticUtils.getInt("Uc_UidNew");
    }

    /**
     * 设置登录方式
     *
     * @param type 登录方式
     */
    public static void setLoginType(int type) {
        SPStaticUtils.put("loginType", type);
    }


    /**
     * 设置登录人名称
     *
     * @param UName 登录人名称
     */
    public static void setName(String UName) {
        SPStaticUtils.put("uname", UName, SPUtils.getInstance("user_info"));
    }

    public static final String USER_PASSWORD20140101 = "u_pw20140101";
    /**
     * 保存用户密码
     *
     * @return 加密后的字符串
     */
    public static String savePwEncrypted20140101(String userPw) {
        String userPw_encrypted = DesUtil.encipher20140101(userPw);
        // Stored under this constant key, while savePwEncrypted20170407 writes to "u_pw", so both
        // ciphertexts can sit side by side in "user_info".
        SPStaticUtils.put(USER_PASSWORD20140101, userPw_encrypted, SPUtils.getInstance("user_info"));
        return userPw_encrypted;
    }

    /**
     * 保存用户密码
     *
     * @return 加密后的字符串
     */
    public static String savePwEncrypted20170407(String userPw) {
        String userPw_encrypted = DesUtil.encipher20170407(userPw);
        SPStaticUtils.put("u_pw", userPw_encrypted, SPUtils.getInstance("user_info"));
        return userPw_encrypted;
    }
    /**
     * 使用20170407加密
     *
     * @param dataToEncrip 需要加密的字符串
     */
    public static String encipher20170407(String dataToEncrip) {
        // The fixed key is exactly 8 ASCII characters, which encrypt needs because it uses the
        // same bytes as the 8-byte CBC IV.
        return encipher(dataToEncrip, "20170407");
    }

    /**
     * 加密
     *
     * @param encryptString 需要加密的字符串
     * @param encryptKey    加密Key
     * @return 十六进制密文，失败时为null
     */
    public static String encipher(String encryptString, String encryptKey) {
        try {
            // URL-encoding happens before encryption, so decrypted output must be URL-decoded, as
            // the debug log does; for example "a b" becomes "a+b", 3 bytes padded to one 8-byte
            // block, giving 16 hex characters.
            String encryptStr = toHexString(encrypt(URLEncoder.encode(encryptString, "utf-8"), encryptKey));
            if (ConfigsCommon.isOpenWhenTest) {
                LogUtils.e("DES--待加密：" + encryptString + " 加密后：" + encryptStr + " 解密后：" + URLDecoder.decode(DesUtil.decrypt(encryptStr, encryptKey), "utf-8"));
            }
            return encryptStr;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure ends here with null, for example a null input or a key that is not
            // exactly 8 UTF-8 bytes.
            return null;
        }
    }

    public static String toHexString(byte[] b) {
        StringBuffer buffer = new StringBuffer();

        for (int i = 0; i < b.length; ++i) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff" instead of "ffffffff",
            // and byte 10 gives "a", padded below to "0a", so each byte is always two characters.
            String plainText = Integer.toHexString(b[i] & 0xFF);
            if (plainText.length() < 2) {
                plainText = "0" + plainText;
            }

            buffer.append(plainText);
        }

        return buffer.toString();
    }

    /**
     * 加密
     *
     * @param datasource 需要加密的文本
     * @param password   加密Key
     * @return 密文字节
     */
    public static byte[] encrypt(String datasource, String password) throws Exception {
        // The same password bytes serve as DES key and IV, and a CBC IV must be exactly 8 bytes,
        // so longer or shorter keys throw; PKCS5 padding always adds 1 to 8 bytes, so 8 input
        // bytes produce 16 output bytes.
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        // 创建一个DESKeySpec对象
        DESKeySpec desKey = new DESKeySpec(password.getBytes("UTF-8"));
        // 创建一个密匙工厂
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        // 将DESKeySpec对象转换成SecretKey对象
        SecretKey securekey = keyFactory.generateSecret(desKey);
        // 用密匙初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, new IvParameterSpec(password.getBytes("UTF-8")));
        // 现在，获取数据并加密
        // 正式执行加密操作
        return cipher.doFinal(datasource.getBytes("UTF-8"));
    }
}
