/*
 * Sends ON_RATE_BEGIN with flag 1, putting the caller's string into result unchanged.
 */
package com.lanvalix.sys.log.umeng;

import java.util.HashMap;

public class UmengRateUtils extends UmengExtend{

    /**
     * 评价弹出结果
     */
    public static void reportRateBegin(String isSucceed){
        HashMap<String,String> values = getBasicInfo();
        values.put("result",isSucceed);
        sendEventWithFlag("ON_RATE_BEGIN", values, 1);
    }


}
