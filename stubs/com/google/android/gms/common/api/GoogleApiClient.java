// Stand-in for Google Play services' GoogleApiClient: not served here; see README.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public interface GoogleApiClient {

    interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult connectionResult);
    }
}
