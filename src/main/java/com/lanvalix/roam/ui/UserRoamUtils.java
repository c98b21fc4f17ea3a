package com.lanvalix.roam.ui;

import com.lanvalix.common.util.Utils;
import com.lanvalix.roam.utils.UserRoamData;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The roaming cities in memory, loaded from the cached server list or the bundled userroam.json.
 */
public enum UserRoamUtils {
    INSTANCE;

    private final List<UserRoamData> roamDatas = new ArrayList<UserRoamData>();

    public synchronized void updateDatas() {
        roamDatas.clear();
        List<UserRoamData> cached = CommonPageCache.getUserRoamList();
        if (!Utils.isEmptyCollection(cached)) {
            roamDatas.addAll(cached);
        }
    }

    public synchronized List<UserRoamData> fetchData() {
        if (roamDatas.isEmpty()) {
            updateDatas();
        }
        return new ArrayList<UserRoamData>(roamDatas);
    }
}
