// Stand-in for the PingStart ad SDK's AdManager (interstitials): not served here; see README.
package com.pingstart.adsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Never fills. a(listener) sets the listener, a() loads and posts the listener's error callback
 * b() to the main looper, b() shows (nothing is ever loaded to show) and c() destroys.
 */
public class AdManager {

    private InterstitialListener listener;

    public AdManager(Activity activity, int placementId, int resourceId) {
    }

    public void a(InterstitialListener listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.b();
                }
            }
        });
    }

    public void b() {
    }

    public void c() {
        listener = null;
    }
}
