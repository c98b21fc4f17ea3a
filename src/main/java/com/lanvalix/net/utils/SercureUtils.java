/*
 * Hashing and signing helpers: an MD5 digest string through MD5Util, and an HMAC-SHA1 signature
 * through HmacSha1Signature. Signing exceptions are logged and give a null result.
 */
package com.lanvalix.net.utils;

import android.util.Log;

import com.lanvalix.common.util.MD5Util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SignatureException;

public class SercureUtils {

    private static SecureRandom random = new SecureRandom();

    public static String md5Of(String info) {
        // The bytes come from the platform default charset, so non-ASCII input hashes according to
        // that charset.
        return MD5Util.md5(info.getBytes());
    }

    /**
     * Returns null when signing throws any of the three caught exceptions, so callers must handle
     * a null signature.
     */
    public static String hmacSha1Sign(String baseString, String keyString) {
        String oauthSignature = null;
        try {
            oauthSignature = HmacSha1Signature.sign(baseString, keyString);
        } catch (SignatureException e) {
            Log.e("getSign", "SignatureException", e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("getSign", "NoSuchAlgorithmException", e);
        } catch (InvalidKeyException e) {
            Log.e("getSign", "InvalidKeyException", e);
        }
        return oauthSignature;
    }
}
