/*
 * Stores per-user boolean flags for one-off hints, keyed by the tags declared here or by any
 * string a caller passes.
 */
package com.lanvalix.model.pref.user;

public class TipPointPref extends UserPreferences {

    public final static String TAG_PROFILE_REMARK = "TAG_PROFILE_REMARK";
    public final static String TAG_PROFILE_REMARK_HAS_TIP = "TAG_PROFILE_REMARK_HAS_TIP";
    public final static String TAG_SAYHI_GUIDE = "TAG_SAYHI_GUIDE";
    public final static String CHAT_PROFILE_GUIDE = "TAG_PROFILE_GUIDE";
    public final static String VIP_PROFILE_TIPS = "VIP_PROFILE_TIPS";
    public final static String TAG_FEATURE_INTRO = "TAG_FEATURE_INTRO";
    public final static String TAG_FB_RATE = "TAG_FB_RATE";
    public final static String TAG_SHOW_GIFT_GUIDE = "TAG_SHOW_GIFT_GUIDE";
    public final static String TAG_SHOW_OPEN_GUIDE = "TAG_SHOW_OPEN_GUIDE";

    /**
     * Returns true until saveTipsFirst stores false for this tag, because an unset flag reads as
     * true; resetTipsFirst brings it back to true.
     */
    public static boolean isTipsFirst(String tag) {
        return getBooleanUserKey(tag, true);
    }

    public static void saveTipsFirst(String tag) {
        saveBooleanUserKey(tag, false);
    }
    public static void resetTipsFirst(String tag) {
        saveBooleanUserKey(tag, true);
    }

    /**
     * Reads the same stored flag as isTipsFirst but with default false, so an unset tag gives
     * false here and true there.
     */
    public static boolean isTips(String tag) {
        return getBooleanUserKey(tag, false);
    }
    public static void saveTips(String tag, boolean isTips) {
        saveBooleanUserKey(tag, isTips);
    }
}
