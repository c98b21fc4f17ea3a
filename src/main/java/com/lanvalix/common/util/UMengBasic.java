/*
 * Collects the analytics hooks. getBasicInfo builds a map that carries the current user's uid. The
 * event, resume and pause methods only write a debug log line. exception turns a throwable into
 * its toString text, or into null when there is none.
 */
package com.lanvalix.common.util;

import android.app.Activity;
import android.content.Context;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.service.MeService;

import java.util.HashMap;

/**
 * Base of the Umeng helpers. No Umeng SDK is in the build, so events and page sessions go to the log.
 */
public class UMengBasic {

    public static HashMap<String, String> getBasicInfo() {
        HashMap<String, String> values = new HashMap<String, String>();
        // The uid is stored as text so the map stays String to String, and each call returns a new
        // map, so callers can add their own keys to it.
        values.put("uid", String.valueOf(MeService.getMeUid()));
        return values;
    }

    public static void onUMengEventBasic(Context context, String event, HashMap<String, String> values, int value) {
        Ln.d("umeng event:" + event + ",values:" + values + ",value:" + value);
    }

    public static String exception(Throwable e) {
        if (Utils.isNull(e)) {
            return null;
        }
        return e.toString();
    }

    public static void clickUMengOnResume(Activity activity) {
        Ln.d("umeng resume:" + activity.getClass().getSimpleName());
    }

    public static void clickUMengOnPause(Activity activity) {
        Ln.d("umeng pause:" + activity.getClass().getSimpleName());
    }
}
