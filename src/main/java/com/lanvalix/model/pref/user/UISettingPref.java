/*
 * Holds UI settings: the nearby grid flag and push slice are scoped per user, while the
 * photo-count flag and translate-button message id use keys without the user prefix, so the same
 * entry is read whatever the current uid.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.util.Utils;

public class UISettingPref extends UserPreferences {
    private final static String TAG_NEARBY = "TAG_NEARBY";
    private final static String PUSH_SLICE = "PUSH_SLICE";
    private static final String MAX_PHOTO_COUNT_TAG = "MAX_PHOTO_COUNT_TAG";
    private final static String CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID = "CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID";

    private static String CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID_CACHE = null;

    public static Boolean isNearbyGrid() {
        return getBooleanUserKey(TAG_NEARBY, false);
    }

    public static void setNearbyGrid(boolean isGrid) {
        saveBooleanUserKey(TAG_NEARBY, isGrid);
    }

    public static Long getPushSlice() {
        // When nothing is stored the default evaluates to 7,200,000.
        return getLongUserKey(PUSH_SLICE, 1000L * 60 * 60 * 2);
    }

    public static void updatePushSlice(long pushSlice) {
        saveLongUserKey(PUSH_SLICE, pushSlice);
    }

    public static void saveMaxPhotoCountTag() {
        saveBoolean(MAX_PHOTO_COUNT_TAG, true);
    }
    public static boolean getMaxPhotoCountTag() {
        return getBoolean(MAX_PHOTO_COUNT_TAG, false);
    }

    public static void saveChattingFirstClickTranslateBtnMsgid(String funId) {
        saveString(CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID, funId);
    }
    public static String getChattingFirstClickTranslateBtnMsgid() {
        // Keeps the stored value in a static field once it is non-empty; while that field is null
        // or empty, each call reads storage again.
        if(Utils.isEmptyString(CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID_CACHE)) {
            CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID_CACHE = getString(CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID, null);
        }
        return CHATTING_FIRST_CLICK_TRANSLATE_BTN_MSG_ID_CACHE;
    }
}
