// Stand-in for the old IM SDK's StoreModule: not served here; see README.
package ixdevik.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Knows the app context once IxdeVikInstance.init has run.
 */
public class StoreModule {

    private static Context appContext;
    private static String processDid;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * The device's ANDROID_ID; without one, a random id stored in the app's preferences. Before
     * init there is no context to read either, so a random id kept for the life of the process is
     * used.
     */
    public static synchronized String getAndroidDid() {
        if (appContext == null) {
            if (processDid == null) {
                processDid = UUID.randomUUID().toString();
            }
            return processDid;
        }
        String did = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(did)) {
            return did;
        }
        SharedPreferences prefs = appContext.getSharedPreferences("ixdevik_sdk_store", Context.MODE_PRIVATE);
        did = prefs.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString();
            prefs.edit().putString("did", did).apply();
        }
        return did;
    }
}
