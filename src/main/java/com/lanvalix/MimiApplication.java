/*
 * Sets up the process-wide services once at start-up and counts live and started activities so
 * other code can ask whether the app is visible or whether a screen is the last one left. onCreate
 * stores the instance before anything else, then starts logging, storage, networking, images,
 * language, attribution, push and the socket connection, in that order. Until onCreate has run,
 * getInstance and getContext return null. The static bus exists apart from onCreate and is shared
 * by every caller of getBus.
 */
package com.lanvalix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.lanvalix.common.logger.MicoLogger;
import com.lanvalix.image.loader.ImageLoaderUtils;
import com.lanvalix.ixdevik.IxdevikReceiver;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.micosocket.PacketDispatcher;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.net.RestClient;
import com.lanvalix.net.RestClientUtils;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.gcm.GcmManager;
import com.lanvalix.sys.log.AdjustUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import ixdevik.micosocket.ConnectionsManager;

/**
 * The application: holds the one event bus and does the set-up that every part relies on.
 */
public class MimiApplication extends Application {

    private static MimiApplication instance;
    /**
     * Built with the class itself rather than in onCreate, so getBus never returns null.
     */
    private static final Bus bus = new AppBus();

    /**
     * Activities between onActivityCreated and onActivityDestroyed. It is a bare count, so it
     * stays right only while every create is matched by a destroy.
     */
    private int aliveActivities;
    /**
     * Activities between onActivityStarted and onActivityStopped. Above zero means at least one
     * screen is visible.
     */
    private int startedActivities;

    public static MimiApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }

    public static Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getContext and ResourceUtils give a context to any code that runs
        // during the rest of onCreate.
        instance = this;
        MicoLogger.init();
        MicoLogger.setApplication(this);
        // Installed right after the logger is ready, so a crash in any later set-up step reaches
        // the logger's handler.
        Thread.setDefaultUncaughtExceptionHandler(new MicoLogger.UncaughtExceptionHandler());
        StoreService.INSTANCE.initStoreService(getApplicationContext(), getPackageName());
        RestClient.INSTANCE.initRestClient();
        ImageLoaderUtils.init3(this);
        LanguageUtil.applyLanguage(LangPref.getLanguage(), this);
        // Registered on the application's local broadcast manager, so it receives in-process
        // broadcasts of this action for as long as the process lives.
        LocalBroadcastManager.getInstance(this).registerReceiver(new IxdevikReceiver(),
                new IntentFilter("TAG_IXDEVIK_BID"));
        AdjustUtils.init(this);
        AdjustUtils.loadAttributionAsync(this);
        GcmManager.start(this);
        // Incoming socket packets are routed to PacketDispatcher. The OS version and fixed client
        // values are passed along with it.
        ConnectionsManager.getInstance().init(PacketDispatcher.getInstance(), RestClientUtils.getOsVersion(),
                "3.9.5.2", 168);
        // Lifecycle callbacks arrive on the main thread, so the two counters are only changed
        // there, without locking.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                aliveActivities++;
            }

            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            // Every activity's resume and pause is forwarded to attribution tracking here, so
            // single activities do not report it themselves.
            public void onActivityResumed(Activity activity) {
                AdjustUtils.onResume();
            }

            public void onActivityPaused(Activity activity) {
                AdjustUtils.onPause();
            }

            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
                aliveActivities--;
            }
        });
    }

    /**
     * When one screen opens another, the new one starts before the old one stops, so the count
     * does not fall to zero during the switch.
     */
    public boolean isForeground() {
        return startedActivities > 0;
    }

    public boolean isAppForeground() {
        return isForeground();
    }

    public boolean isAppAlive() {
        return aliveActivities > 0;
    }

    /** True when the screen going back is the only one left, so no main screen is under it. */
    public boolean isLaunchRequired() {
        // Counts created activities, not started ones, so a stopped main screen under this one
        // still counts and gives 2, hence false.
        return aliveActivities <= 1;
    }

    public boolean shouldBackToMain() {
        return isLaunchRequired();
    }

    public void dispatchAnalytics() {
        // Sends the hits Google Analytics has queued locally now, instead of at its next scheduled
        // dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * One bus for screens and background work: events posted off the main thread are delivered
     * on it, and registering an object twice (or unregistering one that isn't) is ignored.
     */
    private static class AppBus extends Bus {
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        AppBus() {
            // ThreadEnforcer.ANY lets register, unregister and post be called from any thread.
            // post then moves delivery to the main thread itself.
            super(ThreadEnforcer.ANY);
        }

        @Override
        public void register(Object object) {
            try {
                super.register(object);
            } catch (IllegalArgumentException alreadyRegistered) {
            }
        }

        @Override
        public void unregister(Object object) {
            try {
                super.unregister(object);
            } catch (IllegalArgumentException notRegistered) {
            }
        }

        @Override
        public void post(final Object event) {
            // On the main thread handlers run before post returns. Elsewhere the event is queued,
            // so an off-thread caller cannot assume handlers have run.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                super.post(event);
            } else {
                mainHandler.post(new Runnable() {
                    public void run() {
                        // Calls Otto's own post. This already runs on the main thread, so going
                        // through the override again would only repeat the thread check.
                        AppBus.super.post(event);
                    }
                });
            }
        }
    }
}
