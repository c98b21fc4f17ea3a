/*
 * Stores app-wide settings in one private SharedPreferences file named by ACCOUNT_PREFERENCE,
 * exposed as static typed getters and savers for subclasses. Every call looks the file up again
 * through StoreService.INSTANCE's application context, so that context must be available before
 * any method runs. Each save opens its own editor and applies it, so two saves are separate writes
 * with no shared transaction.
 */
package com.lanvalix.model.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.extend.UserExtendPref;
import com.lanvalix.model.pref.json.JsonCachePref;

import java.util.HashSet;
import java.util.Set;

public class DevicePref {

	private static final String ACCOUNT_PREFERENCE = "ACCOUNT_PREFERENCE";

	private static SharedPreferences getPreference() {
		// Mode 0 is Context.MODE_PRIVATE; the platform caches the instance by name, so looking it
		// up on each call does not reload the file.
		return StoreService.INSTANCE.getApplicationContext().getSharedPreferences(ACCOUNT_PREFERENCE, 0);
	}

	/**
	 * Wipes this file, then the JSON cache and the user extend prefs; paramContext is passed only
	 * to the JSON cache.
	 */
	public static void clearAll(Context paramContext) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.clear();
		// apply() updates memory at once and writes to disk in the background, so a read straight
		// after this already sees the cleared state.
		localEditor.apply();
		JsonCachePref.clearAll(paramContext);
		UserExtendPref.clearAll();

	}

	public static void remove(String key) {

		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.remove(key);
		localEditor.apply();
	}

	protected static int getInt(String key, int defValue) {
		return getPreference().getInt(key, defValue);
	}

	protected static void saveInt(String key, int value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putInt(key, value);
		localEditor.apply();
	}

	protected static long getLong(String key, long defValue) {
		return getPreference().getLong(key, defValue);
	}

	protected static void saveLong(String key, long value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putLong(key, value);
		localEditor.apply();
	}

	protected static float getFloat(String key, float defValue) {
		return getPreference().getFloat(key, defValue);
	}

	protected static void saveFloat(String key, float value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putFloat(key, value);
		localEditor.apply();
	}

	protected static boolean getBoolean(String key, boolean defValue) {
		return getPreference().getBoolean(key, defValue);
	}

	protected static void saveBoolean(String key, boolean value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putBoolean(key, value);
		localEditor.apply();
	}

	protected static String getString(String key, String defValue) {
		return getPreference().getString(key, defValue);
	}

	protected static void saveString(String key, String value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putString(key, value);
		localEditor.apply();
	}

	protected static Set<String> getStringSet(String key) {
		// A fresh empty HashSet is the default, so a missing key never yields null; a set that
		// does come from the file must not be modified, as SharedPreferences requires, so copy it
		// before editing.
		return getPreference().getStringSet(key, new HashSet<String>());
	}

	protected static void saveStringSet(String key, Set<String> value) {
		SharedPreferences.Editor localEditor = getPreference().edit();
		localEditor.putStringSet(key, value);
		localEditor.apply();
	}

}
