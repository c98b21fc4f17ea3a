package com.lanvalix.sys.gcm.plugin;

import android.content.Context;
import android.preference.PreferenceManager;

import com.lanvalix.MimiApplication;
import com.lanvalix.sys.gcm.GcmManager;

/**
 * Brings the GCM token saved by the last registration back into GcmManager, so topic changes can
 * be handled before a new registration finishes.
 */
public class GcmUtils {

    public static void init() {
        Context context = MimiApplication.getContext();
        if (null == context || null != GcmManager.getToken()) {
            return;
        }
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString("cur_token", null);
        if (null != token) {
            GcmManager.setToken(token);
        }
    }
}
