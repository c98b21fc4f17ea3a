/*
 * Throttles repeated requests by storing, for each key, the time of the last run in milliseconds.
 * Callers test canInvoke or one of its variants with a minimum gap, do the work, then call
 * saveRefreshTime. resetRefreshTime stores 0, so the next check passes. The constants are the key
 * names in use.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.constants.SpecialAccount;

public class ReqLimitPref extends UserPreferences{

    public static final String REFRESH_MICO_HELP_CENTER = "REFRESH_MICO_HELP_CENTER";
    public static final String REFRESH_MICO_HELP_CENTER_NEW = "REFRESH_MICO_HELP_CENTER_NEW";

    public static final String REFRESH_LATESTNOTICE = "REFRESH_LATESTNOTICE";
    public static final String REFRESH_STICKER_GUIDE = "REFRESH_STICKER_GUIDE";

    public static final String REFRESH_SUB_FOLLOW = "REFRESH_SUB_FOLLOW";
    public static final String REFRESH_DISCOVERY = "REFRESH_DISCOVERY";
    public static final String REFRESH_SAYHI_TEMPLATES = "REFRESH_SAYHI_TEMPLATES";
    public static final String REFRESH_STICKER_RECOMMEND = "REFRESH_STICKER_RECOMMEND";

    public static final String REFRESH_ROAM_CITY = "REFRESH_ROAM_CITY";

    public static final String UPDATE_USER_RELATION = "UPDATE_USER_RELATION";

    public static final String UPDATE_SCHOOLS = "UPDATE_SCHOOLS";

    public static final String UPDATE_LIVED_PLACE = "UPDATE_LIVED_PLACE";

    public static final String UPDATE_LABELS = "UPDATE_LABELS";

    public static final String REFRESH_RELATION = "REFRESH_RELATION";

    public static final String REFRESH_RICH_AD = "REFRESH_RICH_AD";

    public static final String REFRESH_PUSH_SEQ = "REFRESH_PUSH_SEQ";

    public static final String AD_INTERSTITIAL = "AD_INTERSTITIAL";
    public static final String AD_INTERSTITIAL_BACK = "AD_INTERSTITIAL_BACK";

    public static final String REFRESH_MANAGER = "REFRESH_MANAGER";

    public static final String REFRESH_APP_DAY_UNREAD = "REFRESH_APP_DAY_UNREAD";

    /**
     * Special accounts always pass. For other accounts the result is true only when strictly more
     * than refreshTime ms have passed. Example: with a save at 1000 and refreshTime 500, now=1500
     * gives false and now=1501 gives true. A key that was never saved reads 0, so the first check
     * passes.
     */
    public static boolean canInvoke(String pref,long refreshTime) {
        boolean canInvoke = true;
        if (!SpecialAccount.isMeSpecialAccount()) {
            long curTime = System.currentTimeMillis();
            long preTime = getRefreshTime(pref);
            canInvoke = curTime - preTime > refreshTime;
        }
        return canInvoke;
    }

    /**
     * Same check, but only a core special account is exempt.
     */
    public static boolean canInvokeTest(String pref,long refreshTime) {
        boolean canInvoke = true;
        if (!SpecialAccount.isMeCoreSpecialAccount()) {
            long curTime = System.currentTimeMillis();
            long preTime = getRefreshTime(pref);
            canInvoke = curTime - preTime > refreshTime;
        }
        return canInvoke;
    }

    /**
     * Same check with no account exemption.
     */
    public static boolean canInvokeNoAdmin(String pref,long refreshTime) {
        boolean canInvoke = true;
        long curTime = System.currentTimeMillis();
        long preTime = getRefreshTime(pref);
        canInvoke = curTime - preTime > refreshTime;
        return canInvoke;
    }

    /**
     * Marks now as the last run for this key; after this, the checks above return false until
     * refreshTime ms have passed.
     */
    public static void saveRefreshTime(String pref){
        saveLongUserKey(pref,System.currentTimeMillis());
    }

    private static long getRefreshTime(String pref){
        return getLongUserKey(pref,0);
    }

    public static void resetRefreshTime(String pref) {
        saveLongUserKey(pref,0);
    }

}
