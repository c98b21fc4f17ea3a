/*
 * Read-through cache of TranslatePO rows keyed by translate index. An LruCache holds at most 50 of
 * them in front of TranslateStore, and writes go to both.
 */
package com.lanvalix.model.cache;

import android.util.LruCache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.TranslatePO;
import com.lanvalix.model.store.TranslateStore;

public enum TranslateCache {
    INSTANCE;

    private TranslateStore translateStore = TranslateStore.INSTANCE;
    private LruCache<String, TranslatePO> translateCache = new LruCache<String, TranslatePO>(50);

    public TranslatePO getTranslatePO(String index) {
        TranslatePO translatePO = translateCache.get(index);
        if (Utils.isNull(translatePO)) {
            translatePO = translateStore.getTranslatePO(index);
            if(!Utils.isNull(translatePO)){
                translateCache.put(index, translatePO);
            }
        }
        return translatePO;
    }

    public void setTranslatePO(TranslatePO translatePO) {
        if (Utils.isNull(translatePO)) {
            return;
        }

        // The lookup also checks the store, so an existing row is updated rather than inserted
        // again, even after it was evicted from memory.
        TranslatePO poCached = getTranslatePO(translatePO.getTranslateIndex());
        if (Utils.isNull(poCached)) {
            translateStore.insertTranslatePO(translatePO);
        } else {
            translateStore.updateTranslatePO(translatePO);
        }
        
        translateCache.put(translatePO.getTranslateIndex(), translatePO);
    }

    public void clear() {
        translateCache.evictAll();
        // A fresh cache replaces the emptied one, and the store is wiped too.
        translateCache = new LruCache<String, TranslatePO>(50);
        translateStore.clear();
    }

}
