/*
 * Keeps device-level settings as static key-value entries through the inherited DevicePref
 * accessors, so there is no instance state. The settings include the last known location, when it
 * was last refreshed, login markers, a per-user distance unit, social binding values, screen
 * width, keyboard height and app version strings. The one shared in-memory state is the cached
 * keyboard height, which getDefKeyboardHeight and setDefKeyboardHeight keep in step with storage.
 * Location goes in as two decimal strings and comes back only when both parse.
 */
package com.lanvalix.model.pref.dev;

import android.util.Log;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.DevicePref;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;

public class DeviceInfoPref extends DevicePref {
    private static final String SCREEN_WIDTH = "screen_width";
    private static final String TAG_REINSTALL = "TAG_REINSTALL"; // 重新安装
    private static final String TAG_LATITUDE = "TAG_LATITUDE";
    private static final String TAG_LONGITUDE = "TAG_LONGITUDE";
    private static final String TAG_LOCATE_REFRESH = "TAG_LOCATE_REFRESH";
    private static final String TAG_ECHO_0 = "TAG_ECHO_0";
    private static final String TAG_LOGIN_TYPE = "TAG_LOGIN_TYPE";
    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String TAG_SHORTCUT_IS_INSTALL = "TAG_SHORTCUT_IS_INSTALL";
    private static final String HAS_NEW_VERSION = "HAS_NEW_VERSION";
    private static final String DEF_KEYBOARD_HEIGHT = "def_keyboard_height";
    /**
     * In-memory keyboard height. It starts at 300 and changes only when a positive stored value or
     * an explicit set replaces it.
     */
    private static int sDefKeyboardHeight = 300;
    private static final String ANDROID_VERSION_NAME = "ANDROID_VERSION_NAME";
    private static final String ANDROID_VERSION_CODE = "ANDROID_VERSION_CODE";

    // 读取
    public static LocationVO getLocalLocation() {
        // Returns null unless both coordinates are stored non-empty and parse as doubles. A parse
        // failure is logged and also yields null.
        LocationVO localLocation = null;

        String longitude = DeviceInfoPref.getString(TAG_LONGITUDE, "");
        String latitude = DeviceInfoPref.getString(TAG_LATITUDE, "");

        if (!Utils.isEmptyString(longitude) && !Utils.isEmptyString(latitude)) {
            try {
                // Double.valueOf throws on non-numeric text, which the catch below handles. The
                // object is built only after both values parse, so a half-filled location is never
                // returned.
                double longitudeDouble = Double.valueOf(longitude);
                double latitudeDouble = Double.valueOf(latitude);

                localLocation = new LocationVO();
                localLocation.setLongitude(longitudeDouble);
                localLocation.setLatitude(latitudeDouble);
            } catch (Exception e) {
                Log.e("STORE", "getLocalLocation fail", e);
            }
        }
        return localLocation;
    }

    public static void setLocalLocation(LocationVO localLocation) {
        // A null location is ignored and the stored coordinates stay as they were. Each value is
        // written with String.valueOf, so 116.4 is stored as "116.4", which getLocalLocation
        // parses back.
        if (!Utils.isNull(localLocation)) {
            DeviceInfoPref.saveString(TAG_LONGITUDE, String.valueOf(localLocation.getLongitude()));
            DeviceInfoPref.saveString(TAG_LATITUDE, String.valueOf(localLocation.getLatitude()));
        }
    }

    public static void saveLocateRefreshTs() {
        long timestampMS = System.currentTimeMillis();
        DeviceInfoPref.saveLong(TAG_LOCATE_REFRESH, timestampMS);
    }

    public static boolean isOverRefreshLocationTime() {
        // With no stored timestamp the default 0 makes the difference the whole epoch time, so the
        // first check returns true.
        long lastRefreshTS = DeviceInfoPref.getLong(TAG_LOCATE_REFRESH, 0);
        long currentTS = System.currentTimeMillis();
        // 4 * 60 * 1000 = 240000 ms, which is four minutes. The comparison is strict, so exactly
        // four minutes after saveLocateRefreshTs still gives false.
        if (currentTS - lastRefreshTS > 4 * 60 * 1000) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isLoginedOnce() {
        // True while logged in, or once saveEcho has set its flag. Nothing in this class clears
        // that flag, so the result stays true after logout.
        return UserPref.isLogined() || getEcho();
    }

    /**
     * 加入shortCut
     */
    public static void setInstalled() {
        DeviceInfoPref.saveBoolean(TAG_SHORTCUT_IS_INSTALL, true);
    }

    public static boolean getIsInstalled() {
        return DeviceInfoPref.getBoolean(TAG_SHORTCUT_IS_INSTALL, false);
    }

    public static boolean isHasNewVersion() {
        return getBoolean(HAS_NEW_VERSION, false);
    }

    public static void saveHasNewVersion(boolean hasNew) {
        saveBoolean(HAS_NEW_VERSION, hasNew);
    }

    public static void saveEcho() {
        DeviceInfoPref.saveBoolean(TAG_ECHO_0, true);
    }

    public static boolean getEcho() {
        return DeviceInfoPref.getBoolean(TAG_ECHO_0, false);
    }

    public static void setLoginUserId(long userId) {
        saveLong(TAG_USER_ID, userId);
    }

    public static long getLoginUserId() {
        return getLong(TAG_USER_ID, 0);
    }

    public static void setLoginType(int loginType) {
        saveInt(TAG_LOGIN_TYPE, loginType);
    }

    public static int getLoginType() {
        // Defaults to 1 when no login type has been saved.
        return getInt(TAG_LOGIN_TYPE, 1);
    }

    private static String distanceKey() {
        // Builds "du_" plus the current user id, so user 42 gives "du_42". Each user has a
        // separate unit entry, and the key changes when MeService reports another user.
        StringBuilder sb = new StringBuilder();
        sb.append("du_");
        sb.append(MeService.getMeUid());
        return sb.toString();
    }

    /**
     * 设置公里或英里
     */
    public static void saveDistanceIn(String distanceUnit) {
        saveString(distanceKey(), distanceUnit);
    }

    /**
     * 取公里或英里
     */
    public static String getDistanceIn() {
        return getString(distanceKey(), "");
    }

    private static final String ACCOUNT_EMAIL = "account_email";

    public static void saveAccountEmail(String accountEmail) {
        saveString(ACCOUNT_EMAIL, accountEmail);
    }

    public static String getAccountEmail() {
        return getString(ACCOUNT_EMAIL, "");
    }

    public static void saveSocialBind(String socialKey, String socialValue) {
        // socialKey is used directly as the storage key. A key equal to one of the fixed keys
        // above would overwrite that entry.
        saveString(socialKey, socialValue);

    }

    public static String getSocialBind(String socialKey) {
        return getString(socialKey, "");

    }

    public static void clearSocialBind(String socialKey) {
        remove(socialKey);
    }

    /**
     * 屏幕宽度
     */
    public static int getScreenWidth() {
        return getInt(SCREEN_WIDTH, 0);
    }

    public static void saveScreenWidth(int screenWidth) {
        saveInt(SCREEN_WIDTH, screenWidth);
    }

    public static void saveReInstall() {
        DeviceInfoPref.saveBoolean(TAG_REINSTALL, true);
    }

    public static boolean isReInstall() {
        return DeviceInfoPref.getBoolean(TAG_REINSTALL, false);
    }

    /**
     * 默认软键盘的高度
     */
    public static int getDefKeyboardHeight() {

        // A stored 0 means nothing has been saved, and only a positive stored value overrides the
        // cache.
        int height = getInt(DEF_KEYBOARD_HEIGHT, 0);

        if (height > 0) {
            if (sDefKeyboardHeight != height) {
                // Brings the cache in line with storage. For example, with the cache at 300 and
                // 420 stored, the cache becomes 420 and 420 is returned; the inner write is
                // skipped because the stored value already matches.
                setDefKeyboardHeight(height);
            }
        }
        return sDefKeyboardHeight;
    }

    /**
     * Storage is written only when the height differs from the stored value. The cache is always
     * updated.
     */
    public static void setDefKeyboardHeight(int height) {
        // A zero or negative height is stored as well, but getDefKeyboardHeight ignores
        // non-positive stored values and returns the cache.
        if (getInt(DEF_KEYBOARD_HEIGHT, 0) != height) {
            saveInt(DEF_KEYBOARD_HEIGHT, height);
        }

        sDefKeyboardHeight = height;
    }

    public static void setAndroidVersionName(String versionName, int versionCode) {
        // Both values get an "android-" prefix, so name "2.3" and code 57 are stored as
        // "android-2.3" and "android-57". The code getter therefore returns a String.
        saveString(ANDROID_VERSION_NAME, "android-" + versionName);
        saveString(ANDROID_VERSION_CODE, "android-" + versionCode);
    }

    public static String getAndroidVersionName() {
        return getString(ANDROID_VERSION_NAME, "");
    }

    public static String getAndroidVersionCode() {
        return getString(ANDROID_VERSION_CODE, "");
    }
}
