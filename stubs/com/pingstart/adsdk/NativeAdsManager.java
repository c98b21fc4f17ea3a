// Stand-in for the PingStart ad SDK's NativeAdsManager: not served here; see README.
package com.pingstart.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.pingstart.adsdk.model.Ad;

import java.util.ArrayList;

/**
 * Never fills: loadAd posts the listener's error callback a() to the main looper.
 */
public class NativeAdsManager {

    private AdsListener listener;

    public NativeAdsManager(Context context, int placementId, int resourceId, int maxn) {
    }

    public void setListener(AdsListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    /**
     * No ad is ever loaded, so there is nothing to register the view with.
     */
    public void registerNativeView(Ad ad, View view) {
    }

    /**
     * a(list) loaded, a() error, b() opened, c() clicked.
     */
    public interface AdsListener {

        void a(ArrayList<Ad> ads);

        void a();

        void b();

        void c();
    }
}
