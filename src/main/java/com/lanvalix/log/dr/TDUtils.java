package com.lanvalix.log.dr;

import android.content.Context;

import com.lanvalix.common.logger.Ln;

import java.util.HashMap;

/**
 * TalkingData-style reports. No TalkingData SDK is in the build, so events go to the log.
 */
public class TDUtils {

    public static boolean isEnabled(String channel) {
        return "1".equals(channel);
    }

    public static void onEvent(String event, String label, HashMap<String, String> values) {
        Ln.d("td event:" + event + ",label:" + label + ",values:" + values);
    }

    public static void onAttributionProcessed(Context context, boolean trackerEdited) {
        Ln.d("td attribution processed, tracker edited:" + trackerEdited + ",tracker:" + DRPref.getTrackerName());
    }
}
