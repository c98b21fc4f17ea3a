/*
 * Thin wrappers over the per-user preference store for manager settings, and the shared home of
 * the key names that AdSourceStrategy reads. Values are looked up by key alone, so each key string
 * must be read and written with the same type; the long, string and int setters log every write.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class ManagerPref extends UserPreferences {

    public static final String MANAGER_REFRESH_TIME = "freshTime";

    /**
     * Key names only; the keys ending in Pre hold JSON weight maps read through getManagerString,
     * and the keys ending in Frq hold longs read through getManagerLong.
     */
    public static final String NearbyAdFirst = "NearbyAdFirst";
    public static final String NearbyAdEnd = "NearbyAdEnd";
    public static final String NearbyAdFrom = "NearbyAdFrom";
    public static final String NearbyAdDistance = "NearbyAdDistance";
    public static final String NearbyAdUIType = "NearbyAdUIType";

    public static final String AdEnterPre = "AdEnterPre";
    public static final String AdReturnPre = "AdReturnPre";

    public static final String AdReturnFrq = "AdReturnFrq";
    public static final String AdEnterFrq = "AdEnterFrq";

    public static final String AdAppDayPre = "AdAppDayPre";
    public static final String AdPhotoPre = "AdPhotoPre";
    public static final String AdNearbyAdPre = "AdNearbyAdPre";


    public static void saveManagerBool(String key, boolean value) {
        saveBooleanUserKey(key, value);
    }

    /**
     * A missing boolean reads as false.
     */
    public static boolean getManagerBool(String key) {
        return getBooleanUserKey(key, false);
    }

    /**
     * A missing long reads as 0 here; use the two-argument form to choose another default.
     */
    public static long getManagerLong(String key){
        return getManagerLong(key, 0);
    }

    /**
     * A stored 0 counts as unset, so the default comes back both for a missing key and for an
     * explicit zero; for example, a saved 0 with a default of 60000 returns 60000.
     */
    public static long getRefreshTime(String key, long defaultTime) {
        long time = getLongUserKey(key, defaultTime);
        if (!Utils.isZeroLong(time)) {
            return time;
        }
        return defaultTime;
    }

    public static long getManagerLong(String key,long defaultValue) {
        return getLongUserKey(key, defaultValue);
    }

    public static void saveManagerLong(String key, long value) {
        Ln.d("saveManagerLong key:" + key + ",value:" + value);
        saveLongUserKey(key, value);
    }

    /**
     * A missing string comes back empty, which AdSourceStrategy treats as having no config.
     */
    public static String getManagerString(String key) {
        return getStringUserKey(key, "");
    }

    public static void saveManagerString(String key, String value) {
        Ln.d("saveManagerString key:" + key + ",value:" + value);
        saveStringUserKey(key, value);
    }

    public static int getManagerInt(String key, int defaultValue) {
        return getIntUserKey(key, defaultValue);
    }

    public static void saveManagerInt(String key, int value) {
        Ln.d("saveManagerInt key:" + key + ",value:" + value);
        saveIntUserKey(key, value);
    }
}
