/*
 * Keeps up to 50 translations of post text in one static LRU cache keyed by post id and shared by
 * every caller in the process; once full, adding another entry drops the least recently used one.
 */
package com.lanvalix.model.vo.feed;

import android.util.LruCache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.translate.TranslateVO;

public class FeedExtendCache {
    //缓存动态文字翻译
    private static LruCache<String, TranslateVO> feedExtendLruCache = new LruCache<>(50);

    public static void setExtendTranslate(String feedId, TranslateVO translate) {
        if (Utils.isNull(translate) || Utils.isEmptyString(feedId)) {
            return;
        }
        feedExtendLruCache.put(String.valueOf(feedId), translate);
    }

    public static void removeExtendTranslate(String feedId) {
        if (Utils.isEmptyString(feedId)) {
            return;
        }
        feedExtendLruCache.remove(feedId);
    }

    /**
     * String.valueOf turns a null id into the key "null", so the lookup never passes a null key; a
     * miss returns null.
     */
    public static TranslateVO getExtendTranslate(String feedId) {
        return feedExtendLruCache.get(String.valueOf(feedId));
    }

    public static void clear() {
        feedExtendLruCache.evictAll();
    }
}
