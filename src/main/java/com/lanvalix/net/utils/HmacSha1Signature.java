/*
 * Computes an HMAC-SHA1 signature of a string and returns it as 40 lowercase hex characters.
 */
package com.lanvalix.net.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 of a UTF-8 string under a UTF-8 key, as lowercase hex.
 */
public class HmacSha1Signature {

    public static String sign(String data, String key) throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
            return toHex(mac.doFinal(data.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, and wrapping the error keeps the method's
            // declared exceptions as they are.
            throw new SignatureException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf masks the sign extension of negative bytes, so byte -1 (0xff) becomes "ff"
            // and not a negative digit.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
