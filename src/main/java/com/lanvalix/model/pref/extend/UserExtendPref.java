/*
 * Persists per-account settings in a private SharedPreferences file named USER_EXTEND_PREF.
 * Subclasses call the protected *UserKey methods, which prepend the current account id from
 * MeService.getMeUid() through getUserKey and then hand off to the private typed get/save helpers.
 * Values for different accounts therefore sit side by side in the one file. Every save goes
 * through apply(), so a new value is visible to later reads at once while the disk write happens
 * in the background.
 */
package com.lanvalix.model.pref.extend;

import android.content.SharedPreferences;

import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.service.MeService;

/**
 * 所有的Key必须加上@MeService.getMeUid()前缀，保护账号的隔离性
 *
 */

public class UserExtendPref {

    private static final String USER_EXTEND_PREF = "USER_EXTEND_PREF";
    /**
     * The file is looked up on each call rather than cached, and mode 0 is Context.MODE_PRIVATE.
     * StoreService must already hold an application context.
     */
    private static SharedPreferences getPreference() {
        return StoreService.INSTANCE.getApplicationContext().getSharedPreferences(USER_EXTEND_PREF, 0);
    }

    /**
     * Because all accounts share one file, this removes every account's entries, not just the
     * current account's.
     */
    public static void clearAll() {
        SharedPreferences sp = getPreference();

        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.apply();
    }

    // 保存一个int值
    private static int getInt(String key, int defaultValue){
        return getPreference().getInt(key, defaultValue);
    }

    /**
     * These typed helpers take raw keys; only the protected wrappers below add the account prefix.
     */
    private static void saveInt(String key, int value) {
        SharedPreferences.Editor mEditor = getPreference().edit();
        mEditor.putInt(key, value);
        mEditor.apply();
    }


    // 保存一个long值
    private static long getLong(String key, long defaultValue){
        return getPreference().getLong(key, defaultValue);
    }

    private static void saveLong(String key, long value) {
        SharedPreferences.Editor mEditor = getPreference().edit();
        mEditor.putLong(key, value);
        mEditor.apply();
    }

    // 保存一个float值
    private static float getFloat(String name, float defaultValue) {
        return getPreference().getFloat(name, defaultValue);
    }

    private static void saveFloat(String name, float value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putFloat(name, value);
        editor.apply();
    }

    // 保存一个boolean值
    private static boolean getBoolean(String name, boolean defaultValue) {
        return getPreference().getBoolean(name, defaultValue);
    }

    private static void saveBoolean(String name, boolean value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putBoolean(name, value);
        editor.apply();
    }

    // 保存一个String值
    private static String getString(String name, String defaultValue) {
        return getPreference().getString(name, defaultValue);
    }

    private static void saveString(String name, String value) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString(name, value);
        editor.apply();
    }

    // 添加前缀，目的是保护用户隔离
    private static String getUserKey(String userKey) {
        // The prefix is read on every call, so a value saved under one uid is not seen once the
        // current account changes; for uid 42 and key "TAG_STATUS" the stored key is
        // "42:TAG_STATUS".
        return MeService.getMeUid() + ":" + userKey;
    }

    protected static void saveLongUserKey(String userKey,long value){
        saveLong(getUserKey(userKey), value);
    }

    /**
     * The second argument is the default returned when nothing is stored under the prefixed key.
     */
    protected static long getLongUserKey(String userKey,long value){
        return getLong(getUserKey(userKey),value);
    }

    protected static void saveBooleanUserKey(String userKey, boolean value) {
        saveBoolean(getUserKey(userKey), value);
    }

    protected static boolean getBooleanUserKey(String userKey, boolean defaultValue) {
        return getBoolean(getUserKey(userKey), defaultValue);
    }

    // 保存一个int值
    protected static void saveIntUserKey(String userKey, int value){
        saveInt(getUserKey(userKey), value);
    }

    protected static int getIntUserKey(String userKey, int defaultValue){
        return getInt(getUserKey(userKey), defaultValue);
    }

    // 保存一个float值
    protected static void saveFloatUserKey(String userKey, float value) {
        saveFloat(getUserKey(userKey), value);
    }

    protected static float getFloatUserKey(String userKey, float defaultValue) {
        return getFloat(getUserKey(userKey), defaultValue);
    }

    // 保存一个String值
    protected static String getStringUserKey(String userKey, String defaultValue) {
        return getString(getUserKey(userKey), defaultValue);
    }

    protected static void saveStringUserKey(String userKey, String value) {
        saveString(getUserKey(userKey), value);
    }
}
