/*
 * Callback with a single hook, onShutdown, for a connection shutdown.
 */
package ixdevik.micosocket.sdk.tcp.listener;

public abstract class ShutConnCallback extends TCPResultCallback {

    public abstract void onShutdown();
}
