package com.lanvalix.common.util;

import android.util.Patterns;

/**
 * String checks and conversions.
 */
public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isEmail(String string) {
        return string != null && Patterns.EMAIL_ADDRESS.matcher(string).matches();
    }

    /**
     * 0 when the text is null or not a whole number.
     */
    public static long toLong(String string) {
        try {
            return Long.parseLong(string);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
