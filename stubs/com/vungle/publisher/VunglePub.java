// Stand-in for the Vungle SDK's VunglePub: not served here; see README.
package com.vungle.publisher;

import android.content.Context;

/**
 * Has no ads: isAdPlayable is always false and playAd tells each listener the ad is unavailable.
 */
public class VunglePub {

    private static final VunglePub INSTANCE = new VunglePub();

    private final AdConfig globalAdConfig = new AdConfig();
    private EventListener[] eventListeners = new EventListener[0];

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }

    public boolean isAdPlayable() {
        return false;
    }

    public void setEventListeners(EventListener... eventListeners) {
        this.eventListeners = eventListeners;
    }

    public AdConfig getGlobalAdConfig() {
        return globalAdConfig;
    }

    public void playAd(AdConfig adConfig) {
        for (EventListener listener : eventListeners) {
            listener.onAdUnavailable("No ad available");
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
