// Stand-in for the Adjust SDK's Adjust: not served here; see README.
package com.adjust.sdk;

/**
 * Tracks and sends nothing, and never reports an attribution.
 */
public class Adjust {

    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void trackEvent(AdjustEvent event) {
    }
}
