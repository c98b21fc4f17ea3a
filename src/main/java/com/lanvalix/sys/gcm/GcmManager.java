/*
 * Holds the push-registration state in static fields: a started flag, the cached subscription
 * topic and the current token. The topic and token are read and written through synchronized
 * static methods, so these share the class lock. start checks Google Play Services, loads the
 * stored topic, then starts GcmRegistrationService, which uses getRandomTopic, setSubTopic and
 * setToken. Incoming pushes reach onGcmMessageReceived, which posts work to the main looper to
 * start the SDK service, maybe echo ids, and report the receipt.
 */
package com.lanvalix.sys.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.log.dr.GcmDataReportUtils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.gcm.plugin.GcmUtils;
import com.lanvalix.sys.log.EchoUtils;

import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import ixdevik.service.api.IxdevikSdkManager;

public class GcmManager {

    public static final String TAG = GcmManager.class.getSimpleName();
    /**
     * Set only after the Play Services check passes, so a failed check leaves it false and a later
     * start tries again.
     */
    public static final AtomicBoolean started = new AtomicBoolean(false);
    public static final Random random = new Random();
    /**
     * Cache of the topic kept in default SharedPreferences under "gcm_sub_topic"; it stays null
     * until a non-empty stored value is read or one is set.
     */
    public static String subTopic = null;
    public static String token = null;

    public static void start(Context context) {
        // GcmUtils.init runs on every call, even when start then returns early because it already
        // ran.
        GcmUtils.init();
        if (started.get()) {
            Log.w(TAG, "gcm started yet!");
            return;
        }

        if (checkGooglePlayServices(context)) {
            Log.i(TAG, "check gcm service ok!");
            started.set(true);
            loadSubTopic(context);
            Log.d(TAG, "invoke startGcmRegServiceInternal by startGcmService");
            startRegistrationService(context);
        } else {
            Log.e(TAG, "check gcm service failed!");
        }
    }

    public static synchronized String getRandomTopic(Context context) {
        String recommend = getTopicPrefix();

        String local = getSubTopic(context);
        // A stored topic is kept only if it starts with the current pack's prefix; otherwise a
        // number from 0 to 999 is appended. For example, under the AR pack
        // "/topics/keepalive_ar_17" is kept, while "/topics/keepalive_5" becomes something like
        // "/topics/keepalive_ar_342". Under the default prefix "/topics/keepalive_", an ar_ or
        // pro_ topic also matches and is kept.
        if (TextUtils.isEmpty(local) || !local.startsWith(recommend)) {
            recommend += String.valueOf(random.nextInt(1000));
        } else {
            recommend = local;
        }

        return recommend;
    }

    private static synchronized String getTopicPrefix() {
        PackUtils.PackType packType = PackUtils.getPackType();
        String recommend = "/topics/keepalive_";
        // AR and PRO packs get their own prefixes; any other pack type uses the default.
        if (PackUtils.PackType.PACK_MICO_AR == packType) {
            recommend = "/topics/keepalive_ar_";
        } else if (PackUtils.PackType.PACK_MICO_PRO == packType) {
            recommend = "/topics/keepalive_pro_";
        }
        return recommend;
    }


    /**
     * 启动gcm注册服务
     */
    static void startRegistrationService(Context context) {
        // Any failure to start the service, including a Throwable, is logged and swallowed, so
        // start and onTokenRefresh callers never see it.
        try {
            Intent intent = new Intent(context, GcmRegistrationService.class);
            context.startService(intent);
        } catch (Throwable ex) {
            Ln.e(ex);
        }
    }

    /**
     * 检测设备是否已安装、启动GCM服务
     */
    private static boolean checkGooglePlayServices(Context context) {
        boolean ok = false;
        try {
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
            // Returns true only on SUCCESS. User-resolvable errors are logged with their readable
            // text and others with the raw code, and an exception also leaves the result false.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    Log.e(TAG, "checkGcmService error: " + apiAvailability.getErrorString(resultCode));
                } else {
                    Log.e(TAG, "checkGcmService error: " + resultCode);
                }
            } else {
                ok = true;
            }
        } catch (Exception ex) {
            Ln.e(ex);
        }
        return ok;
    }

    // Loads the stored topic into the cache.
    private static void loadSubTopic(Context context) {
        // Fills the cache early so later reads and setSubTopic see the stored topic as the
        // previous value.
        getSubTopic(context);
    }

    static synchronized String getSubTopic(Context context) {
        if (subTopic == null) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String st = prefs.getString("gcm_sub_topic", null);
            // An empty or missing stored value is not cached, so every call re-reads the
            // preferences until a real topic exists.
            if (!TextUtils.isEmpty(st)) {
                subTopic = st;
            }
        }
        return subTopic;
    }

    static synchronized String setSubTopic(Context context, String newSubTopic) {
        String old = subTopic;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes in the background, while the cache changes at once, so callers in this
        // process see the new topic at once.
        prefs.edit().putString("gcm_sub_topic", newSubTopic).apply();
        subTopic = newSubTopic;
        // Returns the previous cached value, which the registration service unsubscribes when it
        // differs from the new topic.
        return old;
    }

    public static synchronized String getToken() {
        return token;
    }

    public static synchronized String setToken(String newToken) {
        String old = token;
        token = newToken;
        return old;
    }

    public static synchronized void onGcmMessageReceived(String from, final Bundle data, final boolean topicChanged) {
        // The echo flag is parsed on the calling thread before posting, so a bad "enable_echo"
        // value throws here and nothing is posted.
        final boolean echo = isEchoEnabled(data);

        Handler uiH = new Handler(Looper.getMainLooper());
        // Runs on the main looper after a 1 ms delay. A null application context only logs, and
        // the SDK start, echo and report are all skipped.
        uiH.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = MimiApplication.getContext();
                if (null == context) {
                    Log.e(TAG, "invoke onGcmMessageReceived with appContext(null)");
                } else {
                    Log.i(TAG, "invoke startSdkService by onGcmMessageReceived");
                    IxdevikSdkManager.startSdkService(context);
                    if (echo) {
                        EchoUtils.echoRegisterIds(context);
                    }

                    boolean logined = UserPref.isLogined();
                    boolean isAppAlive = isAppAlive();
                    if (isAppAlive) {
                        GcmDataReportUtils.reportReceivedWithContext(context, topicChanged, logined, isAppAlive);
                    } else {
                        GcmDataReportUtils.reportReceived(topicChanged, logined, isAppAlive);
                    }
                }
            }

            public boolean isAppAlive() {
                MimiApplication app = MimiApplication.getInstance();
                if (app != null) {
                    return app.isAppAlive();
                }

                // With no application instance the app counts as alive, so the context-taking
                // report variant is used.
                return true;
            }
        }, 1);
    }

    private static boolean isEchoEnabled(Bundle data) {
        boolean enabled = false;
        if (null != data) {
            String ids = data.getString("enable_echo");
            if (!TextUtils.isEmpty(ids)) {
                // The trimmed value must parse as an int, and only 1 turns echo on: " 1 " gives
                // true and "0" gives false.
                int enable = Integer.parseInt(ids.trim());
                enabled = 1 == enable;
            }
        }
        return enabled;
    }
}
