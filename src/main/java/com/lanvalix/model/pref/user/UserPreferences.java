/*
 * Base for the per-user preference classes: each typed getter and setter prefixes its key with the
 * current uid from MeService and a colon, then calls the matching DevicePref method, so one key
 * holds separate values for different uids.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.model.pref.DevicePref;
import com.lanvalix.model.service.MeService;

public class UserPreferences extends DevicePref {

    protected static String getUserKey(String key) {
        // The uid is read on every call, so a value saved under one uid is not seen once it
        // changes; for uid 42 and key TAG_NEARBY the stored key is 42:TAG_NEARBY.
        return MeService.getMeUid() + ":" + key;
    }

    protected static void saveLongUserKey(String key, long value) {
        saveLong(getUserKey(key), value);
    }

    protected static long getLongUserKey(String key, long defValue) {
        return getLong(getUserKey(key), defValue);
    }

    protected static void saveBooleanUserKey(String key, boolean value) {
        saveBoolean(getUserKey(key), value);
    }

    protected static boolean getBooleanUserKey(String key, boolean defValue) {
        return getBoolean(getUserKey(key), defValue);
    }

    protected static void saveIntUserKey(String key, int value) {
        saveInt(getUserKey(key), value);
    }

    protected static int getIntUserKey(String key, int defValue) {
        return getInt(getUserKey(key), defValue);
    }

    protected static void saveFloatUserKey(String key, float value) {
        saveFloat(getUserKey(key), value);
    }

    protected static float getFloatUserKey(String key, float defValue) {
        return getFloat(getUserKey(key), defValue);
    }

    protected static String getStringUserKey(String key, String defValue) {
        return getString(getUserKey(key), defValue);
    }

    protected static void saveStringUserKey(String key, String value) {
        saveString(getUserKey(key), value);
    }
}
