package com.lanvalix.model.service;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.PushDataCache;
import com.lanvalix.model.vo.push.PushDataType;
import com.lanvalix.model.vo.push.PushDataVO;

import java.util.ArrayList;
import java.util.List;

public class PushDataService extends PushDataCache {
    /**
     * Each item is deleted as it is read, so the same data is returned only once. Returns null,
     * not an empty list, when there is none.
     */
    public static List<String> fetchPushData(PushDataType type) {
        List<String> rspPushData = null;
        List<PushDataVO> pushDataVOs = getPushDatas(type);
        if (!Utils.isEmptyCollection(pushDataVOs)) {
            rspPushData = new ArrayList<String>();
            for (PushDataVO pushDataVO : pushDataVOs) {
                rspPushData.add(pushDataVO.getContent());
                deletePushDataVO(pushDataVO.getId());
            }
        }

        return rspPushData;
    }

    public static void savePushData(PushDataType pushDataType, String pushContent) {
        Ln.d("savePushData:" + pushContent);
        // Null or Unknown types and empty content are dropped. The stored time is the current
        // wall-clock millis.
        if (!Utils.isNull(pushDataType) && PushDataType.Unknown != pushDataType && !Utils.isEmptyString(pushContent)) {
            PushDataVO pushDataPO = new PushDataVO(pushDataType, pushContent, System.currentTimeMillis());
            setPushDataVO(pushDataPO);
        }
    }
}
