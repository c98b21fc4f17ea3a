/*
 * Static checks that treat null the same as empty: each isEmpty method returns true for a null
 * reference or for a size or length of zero, and the isZero methods compare a primitive exactly
 * with zero.
 */
package com.lanvalix.common.util;

import java.util.Collection;
import java.util.Map;

/**
 * Null, empty and zero checks.
 */
public class Utils {

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyArray(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyByte(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isZero(int value) {
        return value == 0;
    }

    public static boolean isZeroLong(long value) {
        return value == 0L;
    }

    /**
     * The comparison is exact: 0.0 and -0.0 both count as zero, but a tiny nonzero result such as
     * 1e-12 does not.
     */
    public static boolean isZeroDouble(double value) {
        return value == 0d;
    }
}
