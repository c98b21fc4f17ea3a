package com.lanvalix.sys.gcm;

import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Rerunning registration stores the new token and resubscribes to the global and random topics.
 */
public class GcmInstanceIDListenerService extends InstanceIDListenerService {

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onTokenRefresh() {
        Log.d(GcmManager.TAG, "invoke startGcmRegServiceInternal by onTokenRefresh");
        // Fetch the updated token and subscribe to the topics again.
        GcmManager.startRegistrationService(this);
    }

}
