/*
 * Reports the registration-page tip events, sending the supplied email as the result field.
 */
package com.lanvalix.sys.log.umeng;

import com.lanvalix.common.logger.Ln;

import java.util.HashMap;

/**
 * @Description 注册统计器
 */
public class UmengRegUtils extends UmengExtend {

    /**
     * 注册页面提示
     *
     */
    public static void reportRegTips(String email) {
        // Any Throwable raised while building or sending the event is logged and swallowed, so a
        // failed report does not propagate to the caller.
        try {
            HashMap<String, String> values = getBasicInfo();
            values.put("result", email);
            sendEvent("REG_TIPS", values);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * 注册页面提示
     */
    public static void reportRegTipsShow(String email) {
        try {
            HashMap<String, String> values = getBasicInfo();
            values.put("result", email);
            sendEvent("REG_TIPS_SHOW", values);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }


}
