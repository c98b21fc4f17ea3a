// Stand-in for Google Play services' GcmReceiver (named in AndroidManifest.xml): not served here; see README.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * GCM deliveries come only from Google Play services, which is not here, so there is nothing to
 * pass on to the app's GcmListenerService.
 */
public class GcmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
