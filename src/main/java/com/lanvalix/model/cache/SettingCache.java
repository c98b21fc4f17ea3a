/*
 * Caches settings by key, loading from SettingStore on a miss and writing each new value to the
 * store before the map; clear empties both.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.SettingPO;
import com.lanvalix.model.store.SettingStore;
import com.lanvalix.model.vo.setting.SettingVO;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value settings in memory over SettingStore.
 */
public enum SettingCache {
    INSTANCE;

    private SettingStore settingStore = SettingStore.INSTANCE;

    private ConcurrentHashMap<String, SettingVO> settingCache = new ConcurrentHashMap<String, SettingVO>();

    /**
     * Null when neither the cache nor the store has the key.
     */
    public SettingVO getSettingVO(String key) {
        SettingVO settingVO = settingCache.get(key);
        // Only found settings are cached, so a key absent from the store is looked up in the store
        // again on every call.
        if (Utils.isNull(settingVO)) {
            SettingPO settingPO = settingStore.getSettingPO(key);
            if (!Utils.isNull(settingPO)) {
                settingVO = new SettingVO(settingPO.getKey(), settingPO.getValue());
                settingCache.put(key, settingVO);
            }
        }
        return settingVO;
    }

    public void setSettingVO(SettingVO settingVO) {
        // Always goes through insertSettingPO, whether or not the key already exists.
        settingStore.insertSettingPO(new SettingPO(settingVO.getKey(), settingVO.getValue()));
        settingCache.put(settingVO.getKey(), settingVO);
    }

    public void clear() {
        settingCache.clear();
        settingStore.clear();
    }
}
