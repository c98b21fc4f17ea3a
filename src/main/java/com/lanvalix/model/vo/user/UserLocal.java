/*
 * Stores each user's locale in a private SharedPreferences file keyed by user id, with a static
 * LRU cache in front. Reads fill the cache on a miss, and writes update both stores.
 * isNeedTranslate passes the stored locale to LangPref. All state is static and shared
 * process-wide.
 */
package com.lanvalix.model.vo.user;

import android.content.SharedPreferences;
import android.util.LruCache;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.dev.LangPref;

import java.io.Serializable;

/**
 * <pre>
 * usage:
 * UserLocal.saveUserLocale(uid,locale);
 * UserLocal.getUserLocale(uid);
 * UserLocal.isNeedTranslate(uid);
 * </pre>
 *
 */
public class UserLocal implements Serializable{

    private static final String USER_LOCALE_PREFERENCE = "USER_LOCALE_PREF";
    public static final String TAG = UserLocal.class.getSimpleName();
    /**
     * Holds at most 40 user ids; older entries are evicted but remain in preferences.
     */
    private static LruCache<Long, String> userLanguageCache = new LruCache<>(40);

    public static void saveUserLocale(long userId, String locale) {
        // Empty locales are ignored, so a stored locale can never be cleared through this method.
        if (!Utils.isEmptyString(locale)) {
            try {
                Ln.d("saveUserLocale,uid:" + userId + ",locale:" + locale);
                // Looks up through cache and preferences first, so the disk write happens only
                // when the locale actually changes.
                String oldLocale = getUserLocale(userId);
                if (Utils.isEmptyString(oldLocale) || !oldLocale.equals(locale)) {
                    saveString(converterKey(userId), locale);
                    userLanguageCache.put(userId, locale);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    public static String getUserLocale(long userId) {
        // Tries the cache first, then preferences on a miss. Only non-empty values are cached, and
        // the result is "" rather than null when nothing is stored.
        String locale = userLanguageCache.get(userId);
        if (Utils.isEmptyString(locale)) {
            locale = getString(converterKey(userId), "");
            if (!Utils.isEmptyString(locale)) {
                userLanguageCache.put(userId, locale);
            }
        }
        return Utils.isEmptyString(locale) ? "" : locale;
    }

    public static boolean isNeedTranslate(long userId){
        return LangPref.isNeedTranslate(UserLocal.getUserLocale(userId));
    }

    private static String converterKey(long userId) {
        // Key is the decimal user id, e.g. 42 becomes "42".
        return userId + "";
    }

    private static SharedPreferences getPreference() {
        // Mode 0 is Context.MODE_PRIVATE.
        return StoreService.INSTANCE.getApplicationContext().getSharedPreferences(USER_LOCALE_PREFERENCE, 0);
    }

    private static String getString(String key, String defaultValue) {
        return getPreference().getString(key, defaultValue);
    }

    private static void saveString(String key, String value) {
        SharedPreferences preferences = getPreference();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() commits in memory at once and writes to disk asynchronously, so a following read
        // already sees the new value.
        editor.apply();
    }
    
    public static void clearCache(){
        // Empties only the memory cache; preferences are kept, so later reads reload from disk.
        userLanguageCache.evictAll();
    }
}
