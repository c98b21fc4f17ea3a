/*
 * Holds connection and login flags through the inherited Preferences accessors. The SSO and
 * re-login flags change only through three event methods: resetSsoFlagBySign clears re-login and
 * requires SSO, onSsoLoginSucc clears SSO, and onSsoAuthFailed sets re-login. For example, after a
 * reset followed by a success, isNeedSSOLogin and isNeedReLogin both return false.
 */
package com.lanvalix.model.pref.data;

import android.content.Context;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;

import java.util.Set;

public class IxdeVikPref extends Preferences {
	public static final String TAG_SINGLE = "single";

	public static void saveSinglePoint(boolean single) {
		saveBoolean(TAG_SINGLE, single);
	}

	public static boolean getSinglePoint() {
		// Defaults to true when nothing has been saved.
		return getBoolean(TAG_SINGLE, true);
	}

	private static final String TAG_UNREAD = "unreadTag";

	public static void saveUnreadFolder(Set<String> folderDatas) {
		saveStringSet(TAG_UNREAD, folderDatas);
	}

	public static Set<String> getUnreadFolder() {
		return getStringSet(TAG_UNREAD);
	}

	public final static int defaultNioBufferSize = 3000000;
	private final static int extendNioBufferSize = 5120000;
	private static final String TAG_NIO_BUFFER = "TAG_NIO_BUFFER";
	public static void upgradeNioBuffer() {
		// One-way: after this call getNioBuffer returns 5120000 instead of 3000000, and no method
		// here lowers it again.
		saveInt(TAG_NIO_BUFFER, extendNioBufferSize);
	}

	public static int getNioBuffer() {
		return getInt(TAG_NIO_BUFFER, defaultNioBufferSize);
	}


	private static final String TAG_NEED_SSO_LOGIN = "TAG_NEED_SSO_LOGIN";
	private static final String TAG_NEED_RELOGIN = "TAG_NEED_RELOGIN";

	private static void setNeedReLogin(boolean flag) {
		Context context = StoreService.INSTANCE.getApplicationContext();
		// With no application context the write is skipped silently, so the flag keeps its old
		// value.
		if (!Utils.isNull(context))
			saveBoolean(TAG_NEED_RELOGIN, flag);
	}

	private static void setNeedSsoLogin(boolean flag) {
		Context context = StoreService.INSTANCE.getApplicationContext();
		if (!Utils.isNull(context))
			saveBoolean(TAG_NEED_SSO_LOGIN, flag);
	}

	public static boolean isNeedReLogin() {
		Context context = StoreService.INSTANCE.getApplicationContext();
		if (!Utils.isNull(context))
			return getBoolean(TAG_NEED_RELOGIN, false);

		// Falls back to false with no context, the same as the stored default.
		return false;
	}

	public static boolean isNeedSSOLogin() {
		Context context = StoreService.INSTANCE.getApplicationContext();
		if (!Utils.isNull(context))
			return getBoolean(TAG_NEED_SSO_LOGIN, true);
		// Both without a context and with no saved value the answer is true, so SSO login stays
		// required until onSsoLoginSucc records otherwise.
		return true;
	}

	public static void resetSsoFlagBySign() {
		setNeedReLogin(false);
		setNeedSsoLogin(true);
	}

	public static void onSsoLoginSucc() {
		setNeedSsoLogin(false);
	}

	public static void onSsoAuthFailed() {
		setNeedReLogin(true);
	}



}
