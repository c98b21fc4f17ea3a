/*
 * Both directions use android.util.Base64 with NO_WRAP; decoding throws IllegalArgumentException
 * on malformed input.
 */
package com.lanvalix.common.util;

/**
 * Standard Base64 without line breaks.
 */
public class Base64 {

    public static String encodeBase64String(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String text) {
        return android.util.Base64.decode(text, android.util.Base64.NO_WRAP);
    }
}
