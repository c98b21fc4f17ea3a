package com.lanvalix.roam.ui;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.util.Utils;
import com.lanvalix.roam.utils.UserRoamData;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.ArrayList;
import java.util.List;

/**
 * The roaming cities in memory, loaded from the cached server list. A fresh server list is
 * announced on the bus with this instance as the event.
 */
public enum UserRoamUtils {
    INSTANCE;

    private final List<UserRoamData> roamDatas = new ArrayList<UserRoamData>();

    public synchronized void updateDatas() {
        load();
        MimiApplication.getBus().post(this);
    }

    public synchronized List<UserRoamData> fetchData() {
        if (roamDatas.isEmpty()) {
            load();
        }
        return new ArrayList<UserRoamData>(roamDatas);
    }

    private void load() {
        roamDatas.clear();
        List<UserRoamData> cached = CommonPageCache.getUserRoamList();
        if (!Utils.isEmptyCollection(cached)) {
            roamDatas.addAll(cached);
        }
    }
}
