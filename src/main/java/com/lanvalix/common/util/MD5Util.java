/*
 * Makes MD5 digests and hex text; FileMD5 and MD5 share the package-private helpers.
 */
package com.lanvalix.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of bytes as 32 lowercase hex characters.
 */
public class MD5Util {

    public static String md5(byte[] data) {
        MessageDigest digest = newDigest();
        return toHex(digest.digest(data));
    }

    /**
     * MD5 is required on every Java platform, so the checked exception is rethrown unchecked.
     */
    static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two digits, high half first; masking drops the sign, so byte -1
            // gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
