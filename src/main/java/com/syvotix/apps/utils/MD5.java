/*
 * Hashes a byte array with MD5 and formats the digest through UserUtils.toHexString.
 */
package com.syvotix.apps.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /** The MD5 digest of the bytes as lower-case hex. */
    public static String getMessageDigest(byte[] buffer) {
        try {
            return UserUtils.toHexString(MessageDigest.getInstance("MD5").digest(buffer));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this case is rethrown unchecked rather than
            // passed on to callers.
            throw new IllegalStateException(e);
        }
    }
}
