// Stand-in for Google Play services' GcmPubSub: not served here; see README.
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

/**
 * There is no GCM service to subscribe with: both calls fail with SERVICE_NOT_AVAILABLE.
 */
public class GcmPubSub {

    private static final GcmPubSub INSTANCE = new GcmPubSub();

    public static GcmPubSub getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    public void unsubscribe(String registrationToken, String topic) throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
