/*
 * Keeps the rate-app prompt state for each user: whether a prompt is pending, whether the user has
 * rated, and when the prompt timer was last started.
 */
package com.lanvalix.model.pref.user;

public class RatePref extends UserPreferences{

    private static final String TAG_RATE_US = "TAG_RATE_US";
    private static final String TAG_NEED_RATE_US = "TAG_NEED_RATE_US";

    private static final String TAG_USER_RATE_TIMESTAMP = "TAG_USER_RATE_TIMESTAMP";

    public static Boolean isNeedShowRate() {
        return getBooleanUserKey(TAG_NEED_RATE_US, false);
    }

    public static void saveNeedShowRate(boolean isNeedShow){
        saveBooleanUserKey(TAG_NEED_RATE_US, isNeedShow);
    }

    public static Boolean hasRate() {
        return getBooleanUserKey(TAG_RATE_US, false);
    }

    public static void saveRateUs() {
        saveBooleanUserKey(TAG_RATE_US, true);
    }

    public static void saveRateTimestamp() {
        saveLongUserKey(TAG_USER_RATE_TIMESTAMP, System.currentTimeMillis());
    }

    /**
     * With no saved timestamp the start reads as 0, so the check passes; otherwise, for a
     * timestamp saved at T, it is true only once the clock passes T plus 129600000 ms.
     */
    public static boolean isInRateTime() {
        long ratePromptTime = getLongUserKey(TAG_USER_RATE_TIMESTAMP, 0);
        // 36 hours
        long condition = 129600000L;
        return System.currentTimeMillis() - ratePromptTime > condition;
    }
}
