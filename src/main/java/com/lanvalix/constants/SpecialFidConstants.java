/*
 * Tests a string id against a public, mutable set. An id that Utils.isEmptyString calls empty
 * returns false without any lookup.
 */
package com.lanvalix.constants;

import com.lanvalix.common.util.Utils;

import java.util.HashSet;

/**
 * 特殊ＦＩＤ常量
 *
 */

public class SpecialFidConstants {

    public static HashSet<String> specialFids = new HashSet<String>();

    /**
     * 是否特殊的ＦＩＤ
     * @param fid
     * @return
     */
    public static boolean isSpecialFid(String fid) {
        if (!Utils.isEmptyString(fid)) {
            return specialFids.contains(fid);
        } else {
            return false;
        }
    }
}
