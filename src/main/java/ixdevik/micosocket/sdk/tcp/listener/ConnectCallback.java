/*
 * Callback with one method for a successful connection and one for a failure carrying a
 * MicoReason.
 */
package ixdevik.micosocket.sdk.tcp.listener;

import ixdevik.micosocket.sdk.data.MicoReason;

public abstract class ConnectCallback extends TCPResultCallback {

    public abstract void onConnected();

    public abstract void onFailed(MicoReason reason);
}
