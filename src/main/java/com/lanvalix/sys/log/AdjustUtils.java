/*
 * Wraps the Adjust SDK. init builds a production configuration with a pack-specific app token and
 * registers an attribution listener, onResume and onPause forward lifecycle calls, and trackEvent
 * sends single events. Attribution arrives two ways: from that listener, and from
 * loadAttributionAsync reading the copy stored on the device. Both paths end in
 * processAttribution, which drops repeats using a static last-value field, saves the attribution
 * string and the tracker token and name through DRPref, and then notifies TDUtils and, when the
 * tracker changed, DRUtils. The public Adjust calls catch Throwable and only log it.
 */
package com.lanvalix.sys.log;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.Util;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.log.dr.DRPref;
import com.lanvalix.log.dr.DRUtils;
import com.lanvalix.log.dr.TDUtils;
import com.lanvalix.sys.PackUtils;
import com.lanvalix.sys.PackUtils.PackType;
import com.lanvalix.sys.gcm.plugin.GcmUtils;

public class AdjustUtils {

    private final static String TAG = AdjustUtils.class.getSimpleName();

    /**
     * Any Throwable from building the config or from Adjust.onCreate is logged and swallowed, so
     * app startup does not fail here.
     */
    public static void init(Application application) {
        try {
            String appToken = getAppToken();
            String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

            AdjustConfig config = new AdjustConfig(application, appToken, environment);
            // Attribution updates pushed by the SDK go to processAttribution with triggerByAdjust
            // set to true, which sets them apart from the stored-copy path.
            config.setOnAttributionChangedListener(new OnAdjustAttributionChangedListener());
            config.setLogLevel(LogLevel.INFO);

            Adjust.onCreate(config);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void onResume() {
        try {
            Adjust.onResume();
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void onPause() {
        try {
            Adjust.onPause();
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static void trackEvent(String eventToken) {
        try {
            // An empty token returns before any AdjustEvent is built. Utils.isEmptyString decides
            // what counts as empty.
            if(Utils.isEmptyString(eventToken)) {
                return;
            }

            AdjustEvent event = new AdjustEvent(eventToken);
            Adjust.trackEvent(event);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private static class OnAdjustAttributionChangedListener implements OnAttributionChangedListener {
        @Override
        public void onAttributionChanged(AdjustAttribution attribution) {
            processAttribution(attribution, true);
        }
    }

    /**
     * Shared by both attribution paths and neither synchronized nor persisted. It only blocks a
     * value equal to the one processed last, so A, then B, then A again processes all three.
     */
    private static AdjustAttribution lastAttribution = null;

    /**
     * 从本地读取Adjust的Attribution信息, 主要用于获取Adjust TrackerName和TrackerToken等信息
     */
    public static void loadAttributionAsync(final Context context) {
        // A daemon worker thread keeps the disk read off the caller's thread and never keeps the
        // process alive on its own.
        HandlerThread thread = new HandlerThread("AdjustWork");
        thread.setDaemon(true);
        thread.start();

        final HandlerThread t2 = thread;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                readAttribution();
            }

            private void readAttribution() {
                AdjustAttribution attribution = null;
                try {
                    // Any Exception, including a failed cast, leaves attribution null.
                    // handleAttribution then only logs that.
                    attribution = (AdjustAttribution) Util.readObject(context, "AdjustAttribution", "Attribution");
                } catch (Exception e) {
                }

                deliverAttribution(attribution);
                // Quitting after posting the result ends this thread's looper, so each call to
                // loadAttributionAsync starts and stops its own thread.
                t2.quit();
            }

            private void deliverAttribution(final AdjustAttribution attribution) {
                // The result is posted to the main looper, so handleAttribution and
                // processAttribution run on the main thread on this path.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handleAttribution(attribution);
                    }
                });
            }
        };

        // getLooper blocks until the started thread has prepared its looper. The read then begins
        // 50 ms later on that thread.
        new Handler(thread.getLooper()).postDelayed(runnable, 50);
    }

    private static void handleAttribution(AdjustAttribution attribution) {
        // GcmUtils.init runs on every delivery, whether or not an attribution was read.
        GcmUtils.init();

        if(null == attribution) {
            Log.i(TAG, "Read AdjustAttribution return null");
        } else {
            processAttribution(attribution, false);
        }
    }

    private static void processAttribution(AdjustAttribution attribution, boolean triggerByAdjust) {
        //if attribution not changed, do nothing.
        if(null != lastAttribution && lastAttribution.equals(attribution)) {
            Log.i(TAG, "attr not changed when triggerByAdjust: " + triggerByAdjust);
            return;
        }

        if (null == attribution) {
            Log.i(TAG, "attr is null?!");
            return;
        }

        lastAttribution = attribution;
        long currentTimeSec = DRUtils.getCurrentTimeSec();

        //attribution
        String adjustAttribution = "";
        String savedAttribution = "";

        if(attribution != null) {
            Log.d(TAG, attribution.toString());
            adjustAttribution = attribution.toString();
        } else {
            Log.w(TAG, "adjustAttribution is null?!");
        }

        savedAttribution = DRPref.getAttribution();

        // This comparison only picks a log message. The save below happens in both cases.
        if(adjustAttribution.equals(savedAttribution)) {
            Log.w(TAG, "OnAdjustAttributionChanged with same value?!");
        } else {
            Log.i(TAG, "OnAdjustAttributionChanged with new value, when: " + currentTimeSec);

        }

        // savedAttribution was read before this overwrite, so the old slot gets the previous
        // current value. For example, after A then B, current is B and old is A.
        DRPref.saveAttribution(adjustAttribution);
        DRPref.saveOldAttribution(savedAttribution);

        String newTrackerToken = attribution.trackerToken;
        // The old token and name are read before the next line overwrites them, which is what
        // makes the comparison below meaningful.
        String oldTrackerToken = DRPref.getTrackerToken();
        DRPref.saveTrackerToken(newTrackerToken);

        String newTrackerName = attribution.trackerName;
        String oldTrackerName = DRPref.getTrackerName();
        DRPref.saveTrackerName(newTrackerName);

        boolean trackerEdited = false;
        boolean editedAndNotEmpty = false;

        // A change to or from an empty token sets only trackerEdited. For example, an empty old
        // token with new "abc" gives true and false, while old "abc" with new "xyz" sets both
        // flags. Name changes follow the same rule.
        if(!oldTrackerToken.equals(newTrackerToken)) {
            trackerEdited = true;
            DRPref.saveOldTrackerToken(oldTrackerToken);
            if (!TextUtils.isEmpty(oldTrackerToken) && !TextUtils.isEmpty(newTrackerToken)) {
                editedAndNotEmpty = true;
            }
        }
        if(!oldTrackerName.equals(newTrackerName)) {
            trackerEdited = true;
            DRPref.saveOldTrackerName(oldTrackerName);
            if (!TextUtils.isEmpty(oldTrackerName) && !TextUtils.isEmpty(newTrackerName)) {
                editedAndNotEmpty = true;
            }
        }

        // TDUtils is told about every processed attribution, but DRUtils only when the token or
        // the name changed.
        TDUtils.onAttributionProcessed(MimiApplication.getContext(), trackerEdited);
        if(trackerEdited) {
            DRUtils.onTrackerChanged(newTrackerToken, trackerEdited, editedAndNotEmpty, triggerByAdjust);
        }
    }

    /**
     * Picks the app token by pack type, with the same three-way split as AdjustEventUtils. Null or
     * any other pack type gets the default branch.
     */
    private static String getAppToken() {
        PackType packType = PackUtils.getPackType();
        if (PackType.PACK_MICO_AR == packType) {
            return "YOUR_ADJUST_APP_TOKEN_AR";
        } else if (PackType.PACK_MICO_PRO == packType) {
            return "YOUR_ADJUST_APP_TOKEN_PRO";
        } else {
            return "YOUR_ADJUST_APP_TOKEN";
        }
    }
}
