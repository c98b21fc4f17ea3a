/*
 * Caches JSON text as strings in a private SharedPreferences file named JSON_CACHE_PREF. Its
 * protected save and load helpers are wrapped by subclasses that supply their own key scheme. Both
 * helpers swallow failures: errors are logged, and a load falls back to an empty string.
 */
package com.lanvalix.model.pref.json;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;

public class JsonCachePref {

    private static final String JSON_CACHE_PREF = "JSON_CACHE_PREF";

    /**
     * This takes a Context from the caller instead of using StoreService, and removes every cached
     * entry.
     */
    public static void clearAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(JSON_CACHE_PREF, 0);

        SharedPreferences.Editor ed = sp.edit();
        ed.clear();
        ed.apply();
    }

    // 保存json Cache
    protected static void saveJsonCache(String userKey, String value){
        if (Utils.isEmptyString(userKey)) return;
        try {
            Context context = StoreService.INSTANCE.getApplicationContext();
            if (Utils.isNull(context)) {
                return;
            }

            final SharedPreferences.Editor mEditor = context.
                    getSharedPreferences(JSON_CACHE_PREF, 0).edit();

            // An empty value is stored as "", so a later load cannot tell a saved empty value from
            // a missing one.
            mEditor.putString(userKey, Utils.isEmptyString(value) ? "" : value);
            mEditor.apply();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    // 获取一个json Cache值
    protected static String getJsonCache(String userKey){
        // An empty string comes back for an empty key, a missing context, a missing entry or any
        // exception.
        if (Utils.isEmptyString(userKey)) return "";
        String value = "";
        try {
            Context context = StoreService.INSTANCE.getApplicationContext();
            if (Utils.isNull(context)) {
                return value;
            }

            value = context.getSharedPreferences(JSON_CACHE_PREF, 0).getString(userKey, "");
        } catch (Exception e) {
            Ln.e(e);
        }
        return value;
    }
}
