/*
 * Typed accessors for the signed-in user's profile fields, built on UserExtendPref so each key is
 * scoped to the current account id. Numeric fields are stored as int or long with 0 as the
 * default, and list-like fields are kept as JSON text. The string setters skip a value that
 * Utils.isNull flags, leaving the earlier value in place. The photo wall and gift data are turned
 * into JSON on save and parsed back into lists on read; parse failures are logged rather than
 * thrown.
 */
package com.lanvalix.model.pref.extend;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

public class UserInfoExtendPref extends UserExtendPref{

    private static final String TAG_STATUS = "TAG_STATUS";
    private static final String TAG_USER_ID = "TAG_USER_ID";
    private static final String TAG_USER_SCHOOL = "TAG_USER_SCHOOL";
    private static final String TAG_USER_SCHOOL_ORIGIN = "TAG_USER_SCHOOL_ORIGIN";
    private static final String TAG_USER_SCHOOL_LOCALE = "TAG_USER_SCHOOL_LOCALE";
    private static final String TAG_USER_LABEL = "TAG_USER_LABEL";
    private static final String TAG_USER_LANGUAGE = "TAG_USER_LANGUAGE";

    private static final String PHOTO_WALL_V2 = "PHOTO_WALL_V2";
    private static final String TAG_VERIFY_ACCOUNT_TYPE = "TAG_VERIFY_ACCOUNT_TYPE";
    private static final String TAG_VIP_END_TIME = "TAG_VIP_END_TIME";
    private static final String TAG_MICO_COIN = "TAG_MICO_COIN";
    private static final String TAG_GIFT_NUM = "TAG_GIFT_NUM";

    private static final String TAG_GIFT_DATA = "TAG_GIFT_DATA";

    public static void setUserId(long uid) {
        saveLongUserKey(TAG_USER_ID, uid);
    }

    public static long getUserId() {
        return getLongUserKey(TAG_USER_ID, 0L);
    }

    public static void setStatus(int status) {
        saveIntUserKey(TAG_STATUS, status);
    }

    public static int getStatus() {
        return getIntUserKey(TAG_STATUS, 0);
    }

    public static void setUserSchools(String userSchool) {
        // A flagged value is dropped without a write, so the previously stored schools text stays
        // as it was.
        if (Utils.isNull(userSchool)) return;

        saveStringUserKey(TAG_USER_SCHOOL, userSchool);
    }
    public static String getUserSchools() {
        // The default is the text of an empty JSON array, matching the format the list-like fields
        // are kept in.
        return getStringUserKey(TAG_USER_SCHOOL,"[]");
    }

    public static void setUserSchoolsOrigin(String userSchoolOrigin) {
        if (Utils.isNull(userSchoolOrigin)) return;

        saveStringUserKey(TAG_USER_SCHOOL_ORIGIN, userSchoolOrigin);
    }
    public static String getUserSchoolsOrigin() {
        return getStringUserKey(TAG_USER_SCHOOL_ORIGIN,"[]");
    }

    public static void setUserSchoolsLocale(String userSchool) {
        if (Utils.isNull(userSchool)) return;

        saveStringUserKey(TAG_USER_SCHOOL_LOCALE, userSchool);
    }
    public static String getUserSchoolsLocale() {
        // Unlike the other school fields, this default is an empty string rather than "[]".
        return getStringUserKey(TAG_USER_SCHOOL_LOCALE,"");
    }

    public static void setUserLabels(String userSchoolsLocale) {
        if (Utils.isNull(userSchoolsLocale)) return;

        saveStringUserKey(TAG_USER_LABEL, userSchoolsLocale);
    }

    public static String getUserLabels() {
        return getStringUserKey(TAG_USER_LABEL,"[]");
    }

    public static void setUserLanguages(String labels) {
        if (Utils.isNull(labels)) return;

        saveStringUserKey(TAG_USER_LANGUAGE, labels);
    }
    public static String getUserLanguages() {
        return getStringUserKey(TAG_USER_LANGUAGE,"[]");
    }

    public static void setVerifyAccountType(String accountType) {
        if (Utils.isNull(accountType)) return;

        saveStringUserKey(TAG_VERIFY_ACCOUNT_TYPE, accountType);
    }
    public static String getVerifyAccountType() {
        return getStringUserKey(TAG_VERIFY_ACCOUNT_TYPE,"[]");
    }

    public static void setVipEndTime(long time) {
        saveLongUserKey(TAG_VIP_END_TIME, time);
    }

    public static Long getVipEndTime() {
        // The long from getLongUserKey is autoboxed into Long, and it is never null because a
        // default of 0 applies.
        return getLongUserKey(TAG_VIP_END_TIME, 0);
    }

    public static void setMicoCoin(long num) {
        saveLongUserKey(TAG_MICO_COIN, num);
    }

    public static Long getMicoCoin() {
        return getLongUserKey(TAG_MICO_COIN, 0);
    }

    public static void setGiftNum(long num) {
        saveLongUserKey(TAG_GIFT_NUM, num);
    }

    public static Long getGiftNum() {
        return getLongUserKey(TAG_GIFT_NUM, 0);
    }

	/**
	 * Stores the list as a JSON array, and getPhotoWall parses that text back as JSON.
	 */
	public static void setPhotoWall(List<String> fids) {
		// A list such as ["a","b"] is stored as the JSON array text ["a","b"].
		saveStringUserKey(PHOTO_WALL_V2, new JSONArray(fids).toString());
	}

	public static List<String> getPhotoWall() {
		// The empty default lets the isEmptyString check below skip parsing when no wall was ever
		// saved.
		String value = getStringUserKey(PHOTO_WALL_V2, "");
		List<String> photowall = new ArrayList<>();

		try {
			if (!Utils.isEmptyString(value)) {
				JsonWrapper jsonWrapper = new JsonWrapper(value);
				// Stored text that is not a JSON array yields an empty list rather than an error.
				if (jsonWrapper.isArray()) {
					int S = jsonWrapper.size();
					for(int idx = 0; idx < S; ++idx) {
						photowall.add(jsonWrapper.getArrayNodeValue(idx));
					}
				}
			}
		} catch (Exception e) {
			// On a failure partway through, the error is logged and the entries collected before
			// it are still returned.
			Ln.e(e);
		}

		return photowall;
	}

    public static void setGiftData(List<String> fids) {
        String jsonStr = "{}";
        // An empty collection is stored as the empty object "{}" instead of an object holding an
        // empty array.
        if (Utils.isEmptyCollection(fids)) {
            jsonStr = "{}";
        } else {
            JsonBuilder builder = new JsonBuilder();
            // A non-empty list becomes an object with one "fids" string array, e.g.
            // {"fids":["a","b"]}.
            builder.appendStringList("fids", fids);
            jsonStr = builder.flip().toString();
        }
        saveStringUserKey(TAG_GIFT_DATA, jsonStr);
    }

    public static List<String> getGiftData() {
        String jsonStr = getStringUserKey(TAG_GIFT_DATA, "{}");
        List<String> fids = new ArrayList<>();

        try {
            JsonWrapper jsonWrapper = new JsonWrapper(jsonStr);
            // If the wrapper cannot be built or read, the error is logged and the empty list
            // created above is returned.
            fids = jsonWrapper.getStringList("fids");
        } catch (Throwable ex) {
            Ln.e(ex);
        }
        return fids;
    }
}
