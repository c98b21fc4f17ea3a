/*
 * Reports payment progress as one PAY_PROC event with flag 1.
 */
package com.lanvalix.sys.log.umeng;

import java.util.HashMap;

/**
 * @Description 支付相关统计
 */
public class UmengPayUtils extends UmengExtend {
    /**
     * 支付过程中的结果跟踪
     */
    public static void reportPayProc(String payTag, String product){
        HashMap<String,String> values = getBasicInfo();
        // Joins tag and product into one string, e.g. tag "start" and sku "a1" give
        // "procTag:start,sku:a1".
        values.put("result", "procTag:" + payTag + ",sku:" + product);
        sendEventWithFlag("PAY_PROC", values, 1);
    }
}
