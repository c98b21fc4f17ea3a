/*
 * Thin Google Analytics helpers. They report activity start and stop through GoogleAnalytics and
 * trigger a dispatch through the application object, and each catches Exception and only logs it.
 */
package com.lanvalix.sys.log;

import android.app.Activity;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;

/**
 * Google Analytics(GA)统计工具
 */
public class GAUtils {

    /**
     * GA发送统计数据
     */
    public static void dispatchHits(Activity activity) {
        try {
            // Dispatch goes through the MimiApplication singleton rather than the activity. Any
            // Exception it raises is logged and not rethrown.
            MimiApplication.getInstance().dispatchAnalytics();
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static void reportStart(Activity activity) {
        try {
            // reportStart and reportStop are meant to be called as a pair from the same activity's
            // onStart and onStop.
            GoogleAnalytics.getInstance(activity).reportActivityStart(activity);
        } catch (Exception e) {
            Ln.e(e);
        }
    }

    public static void reportStop(Activity activity) {
        try {
            GoogleAnalytics.getInstance(activity).reportActivityStop(activity);
        } catch (Exception e) {
            Ln.e(e);
        }
    }
}
