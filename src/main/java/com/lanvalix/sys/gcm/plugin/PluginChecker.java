package com.lanvalix.sys.gcm.plugin;

import android.content.Context;
import android.net.Uri;

import com.lanvalix.common.logger.Ln;

/**
 * Tells companion apps reading MicoProvider that the signed-in user's location changed.
 */
public class PluginChecker {

    public static void updateLocation(Context context, double latitude, double longitude) {
        Ln.d("PluginChecker updateLocation:" + latitude + "," + longitude);
        context.getContentResolver().notifyChange(Uri.parse("content://com.lanvalix.provider/user/1"), null);
    }
}
