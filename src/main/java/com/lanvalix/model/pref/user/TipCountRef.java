/*
 * Tracks per user how often each keyed tip was shown; a tip shows while its stored count, 0 if
 * unset, stays below the given limit.
 */
package com.lanvalix.model.pref.user;

public class TipCountRef extends UserPreferences {

    public static final String TIPS_COUNT_DISCOVER_FEED_CREATE_GUIDE = "TIPS_COUNT_DISCOVER_FEED_CREATE_GUIDE";
    public static final int TIPS_COUNT_DISCOVER_FEED_CREATE_GUIDE_COUNT = 3;

    public static boolean isShowTip(String key, int tipsCount) {
        return getIntUserKey(key, 0) < tipsCount;
    }

    public static void tipsCountAdd(String key) {
        int tipsCount = getIntUserKey(key, 0);
        saveIntUserKey(key, tipsCount + 1);
    }
}
