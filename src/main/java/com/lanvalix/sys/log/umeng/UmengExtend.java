/*
 * Supplies the send helpers that every tracker in this package inherits. Each helper passes the
 * event name and its parameter map, together with the application context and a flag, to
 * onUMengEventBasic.
 */
package com.lanvalix.sys.log.umeng;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.util.UMengBasic;
import com.lanvalix.common.util.Utils;

import java.util.HashMap;

public class UmengExtend extends UMengBasic {

    public static void reportEvent(String event) {
        sendEvent(event, getBasicInfo());
    }

    public static void reportEventResult(String event, String result) {
        HashMap<String, String> values = getBasicInfo();
        // An empty result is left out, so the event carries only the base fields.
        if (!Utils.isEmptyString(result)) {
            values.put("result", result);
        }
        sendEvent(event, values);
    }

    protected static void sendEvent(String event, HashMap<String, String> values) {
        // Same path as sendEventWithFlag, with the flag fixed at 1.
        onUMengEventBasic(MimiApplication.getContext(), event, values, 1);
    }

    protected static void sendEventWithFlag(String event, HashMap<String, String> values, int flag) {
        onUMengEventBasic(MimiApplication.getContext(), event, values, flag);
    }

}
