/*
 * Stores the signed-in account's identity and session values (uid, keys, ticket, gateway, account
 * type) through the inherited Preferences accessors. isLogined derives login state from two of
 * them, so setUID and setSecretKey together decide whether the user counts as logged in.
 */
package com.lanvalix.model.pref.data;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.AccountType;

public class UserPref extends Preferences {

	private static final String GATEWAY = "gateway";
	private static final String SECRET2 = "secret2";
	private static final String UID = "uid";
	private static final String KA = "ka";
	private static final String CHANGEKEY = "changeKey";
	private static final String ISCLEARKEY = "isclearkey";
	private static final String IMAGEFIDS = "imageFids";
	private static final String TAG_ACCOUNT_TYPE = "TAG_ACCOUNT_TYPE";

	public static final String ACCOUNT_PASSWORD = "account_password";

	private static final String TICKET = "ticket";
	private static final String SECRET = "secret";

	public static boolean isLogined() {
		long uid = getUID();
		String secretKey = getSecretKey();
		// Both a non-zero uid and a non-empty secret are needed; e.g. uid 1001 with secret ""
		// gives false, as does uid 0 with any secret.
		return (Utils.isZeroLong(uid) || Utils.isEmptyString(secretKey))? false: true;
	}

	public static boolean getIsClearKey() {
		return getBoolean(ISCLEARKEY, false);
	}

	public static void setIsClearKey(boolean isClearKey) {

		saveBoolean(ISCLEARKEY, isClearKey);
	}

	public static long getChangekey() {
		return getLong(CHANGEKEY, 0);
	}

	public static void setChangekey(long changekey) {

		saveLong(CHANGEKEY, changekey);
	}

	public static String getKa() {
		return getString(KA, "");
	}

	public static void setka(String ka) {

		saveString(KA, ka);
	}

	public static long getUID() {
		return getLong(UID, 0);
	}

	public static void setUID(long uid) {

		saveLong(UID, uid);
	}

	public static String getSecret2() {
		return getString(SECRET2, "");
	}

	public static void setSecret2(String secret2) {

		saveString(SECRET2, secret2);
	}

	public static int getGateway() {
		// -1 is returned when no gateway has been saved.
		return getInt(GATEWAY, -1);
	}

	public static void setGateway(int gateway) {
		saveInt(GATEWAY, gateway);
	}

	public static String getTicket() {
		return getString(TICKET, "");
	}

	public static void setTicket(String ticket) {
		saveString(TICKET, ticket);
	}

	public static String getSecretKey() {
		return getString(SECRET, "");
	}

	public static void setSecretKey(String secret) {

		saveString(SECRET, secret);
	}

	/**
	 * 登录账号类型记录
	 *
	 * @param type
	 */
	public static void saveAccountType(AccountType type) {
		// Stores the type's int value rather than the object, so getAccountType must map it back
		// through valueOf.
		saveInt(TAG_ACCOUNT_TYPE, type.value());
	}

	public static AccountType getAccountType() {
		// With nothing saved, 0 is handed to AccountType.valueOf, so a fresh install gets whatever
		// that method maps 0 to.
		return AccountType.valueOf(getInt(TAG_ACCOUNT_TYPE, 0));
	}

	/**
	 * Only whether the account has a password is read back, so the password itself is not kept.
	 */
	public static void saveAccountPassword(String password) {
		saveString(ACCOUNT_PASSWORD, Utils.isEmptyString(password) ? "" : "set");
	}

	public static String getAccountPassword() {
		// Yields "set" when a non-empty password was last saved, otherwise "".
		return getString(ACCOUNT_PASSWORD, "");
	}



}
