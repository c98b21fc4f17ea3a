package com.lanvalix.common.util;

import java.nio.charset.Charset;

/**
 * MD5 of a string's UTF-8 bytes as 32 lowercase hex characters.
 */
public class MD5 {

    public static String getMD5(String text) {
        return MD5Util.md5(text.getBytes(Charset.forName("UTF-8")));
    }
}
