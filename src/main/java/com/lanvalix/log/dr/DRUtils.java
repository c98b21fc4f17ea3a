/*
 * Passes an Adjust tracker change on to UmengTechUtils together with the current Unix time in
 * seconds.
 */
package com.lanvalix.log.dr;

import com.lanvalix.sys.log.umeng.UmengTechUtils;

/**
 * Data-report helpers for the Adjust attribution.
 */
public class DRUtils {

    /**
     * Integer division floors: 1500 ms gives 1.
     */
    public static long getCurrentTimeSec() {
        return System.currentTimeMillis() / 1000;
    }

    public static void onTrackerChanged(String trackerToken, boolean trackerEdited, boolean editedAndNotEmpty, boolean triggerByAdjust) {
        UmengTechUtils.reportAdjust(trackerToken, trackerEdited, editedAndNotEmpty, triggerByAdjust, getCurrentTimeSec());
    }
}
