/*
 * Counts uses of a named daily quota, keeping the count under the name plus -Count and the time of
 * the last use under the name plus -Update. Callers check hasQuota before an action and call
 * consumeQuota after it. When TimeUtils.isNewDay judges the last-use time to be from an earlier
 * day, the count is set back to zero.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.date.TimeUtils;

public class QuotaDayPref extends UserPreferences {

    /**
     * On a new day the count is reset and true is returned without comparing, even when maxCount
     * is 0. Example: a count of 3 with maxCount 3 on the same day gives false.
     */
    public static boolean hasQuota(String quotaPref,int maxCount){

        boolean hasQuota = true;
        if (TimeUtils.isNewDay(getLastUpdate(quotaPref))) {
            saveQuotaCount(quotaPref, 0);
        } else {
            hasQuota = getQuotaCount(quotaPref) < maxCount;
        }
        return hasQuota;
    }

    /**
     * Also records the current time, which hasQuota later uses to detect the next day.
     */
    public static void consumeQuota(String quotaPref){

        int quota = getQuotaCount(quotaPref);
        saveQuotaCount(quotaPref, (quota + 1));
        setLastUpdate(quotaPref);
    }

    public static void setLastUpdate(String quotaPre) {
        saveLongUserKey(getQuotaUpdateKey(quotaPre), System.currentTimeMillis());
    }

    public static void resetLastUpdate(String quotaPre) {
        saveLongUserKey(getQuotaUpdateKey(quotaPre), 0);
    }

    public static long getLastUpdate(String quotaPre) {
        return getLongUserKey(getQuotaUpdateKey(quotaPre), 0);
    }

    public static void saveQuotaCount(String quotaPref, int count) {
        saveIntUserKey(getQuotaCountKey(quotaPref), count);
    }

    public static int getQuotaCount(String quotaPref) {
        return getIntUserKey(getQuotaCountKey(quotaPref), 0);
    }

    private static String getQuotaCountKey(String quotaPref) {
        return quotaPref + "-Count";
    }

    private static String getQuotaUpdateKey(String quotaPref) {
        return quotaPref + "-Update";
    }
}
