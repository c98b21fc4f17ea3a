/*
 * Scopes JSON cache entries to the current account by appending its uid to the caller's key before
 * delegating to JsonCachePref.
 */
package com.lanvalix.model.pref.json;

import com.lanvalix.model.service.MeService;

public class UserJsonCache extends JsonCachePref {

    public static String TAG_LINKIDS = "TAG_LINKIDS";

    public static String loadFromCache(String cacheKey){
        String realCacheKey = cacheKey(cacheKey);
        return getJsonCache(realCacheKey);
    }

    public static void saveToCache(String cacheKey,String value){
        String realCacheKey = cacheKey(cacheKey);
        saveJsonCache(realCacheKey, value);
    }

    private static String cacheKey(String cacheKey) {
        // For key "TAG_LINKIDS" and uid 42, the stored key is "TAG_LINKIDS_42", and the uid is
        // read on every call.
        return cacheKey + "_" + MeService.getMeUid();
    }

}
