// Stand-in for Google Play services' GoogleAnalytics: not served here; see README.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

/**
 * Collects and sends nothing.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void reportActivityStart(Activity activity) {
    }

    public void reportActivityStop(Activity activity) {
    }

    public void dispatchLocalHits() {
    }
}
