package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.SettingCache;
import com.lanvalix.model.vo.setting.SettingVO;

/**
 * Key/value settings of the current account, kept by SettingCache.
 */
public class SettingService {

    /**
     * Null when the key has no setting.
     */
    public static String getSetting(String key) {
        SettingVO settingVO = SettingCache.INSTANCE.getSettingVO(key);
        return Utils.isNull(settingVO) ? null : settingVO.getValue();
    }

    public static void setSetting(String key, String value) {
        SettingCache.INSTANCE.setSettingVO(new SettingVO(key, value));
    }

    public static void clear() {
        SettingCache.INSTANCE.clear();
    }
}
