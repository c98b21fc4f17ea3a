/*
 * Keeps small helper values (a temporary audio time, a photo URI, a default coin symbol and an
 * address) through the inherited Preferences getters and savers, each under its own key with a
 * fixed default.
 */
package com.lanvalix.model.pref.data;

import android.net.Uri;

import com.lanvalix.common.util.Utils;

public class AssitPref extends Preferences {
	private static final String TAG_TEMP_AUDIO_TIME = "TAG_TEMP_AUDIO_TIME";
	private static final String PHOTO_URI = "PHOTO_URI";
	private static final String DEFAULT_COIN_SYMBOL = "DEFAULT_COIN_SYMBOL";
	private static final String USER_ADDRESS = "USER_ADDRESS";
	
	/**
	 * 暂存语音时间
	 * 
	 * @param time
	 */
	public static void saveTempAudioTime(int time) {
		saveInt(TAG_TEMP_AUDIO_TIME, time);
	}

	public static int getTempAudioTime() {
		return getInt(TAG_TEMP_AUDIO_TIME, 0);
	}

	public static void setPhotoUri(Uri uri) {
		// uri must not be null, since toString is called on it.
		saveString(PHOTO_URI, uri.toString());
	}

	public static void clearPhotoUri() {
		remove(PHOTO_URI);
	}

	public static Uri getPhotoUri() {
		// An empty stored string, which is also the result when nothing was saved or after
		// clearPhotoUri, gives null instead of a parsed empty Uri.
		String uri = getString(PHOTO_URI, "");
		return Utils.isEmptyString(uri) ? null : Uri.parse(uri);
	}

	public static void setDefaultCoinSymbol(String defaultCoinSymbol) {
		saveString(DEFAULT_COIN_SYMBOL, defaultCoinSymbol);
	}

	public static String getDefaultCoinSymbol() {
		// Returns USD until a symbol has been saved.
		return getString(DEFAULT_COIN_SYMBOL, "USD");
	}

	public static void saveAddress(String address) {
		saveString(USER_ADDRESS, address);
	}

	public static String getAddress() {
		// Unlike the other getters, null is the default here, so callers must handle a missing
		// address.
		return getString(USER_ADDRESS, null);
	}


}
