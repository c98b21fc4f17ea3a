/*
 * Reports a received GCM push to TDUtils as event GCM_RECEIVED with label default and three flags;
 * the context variant first calls EchoUtils.echoOnceIds.
 */
package com.lanvalix.log.dr;

import android.content.Context;

import com.lanvalix.sys.log.EchoUtils;

import java.util.HashMap;

/**
 * Reports each GCM message received, with the topic, login and app state at that time.
 */
public class GcmDataReportUtils {

    public static void reportReceivedWithContext(Context context, boolean topicChanged, boolean logined, boolean isAppAlive) {
        EchoUtils.echoOnceIds(context);
        reportReceived(topicChanged, logined, isAppAlive);
    }

    public static void reportReceived(boolean topicChanged, boolean logined, boolean isAppAlive) {
        HashMap<String, String> values = new HashMap<String, String>();
        // Flags go as the strings "true" or "false" under the keys topicChanged, logined and
        // alive.
        values.put("topicChanged", String.valueOf(topicChanged));
        values.put("logined", String.valueOf(logined));
        values.put("alive", String.valueOf(isAppAlive));
        TDUtils.onEvent("GCM_RECEIVED", "default", values);
    }
}
