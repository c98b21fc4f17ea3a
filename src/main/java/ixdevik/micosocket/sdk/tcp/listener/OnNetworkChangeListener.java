/*
 * Listener told whether the network is now connected.
 */
package ixdevik.micosocket.sdk.tcp.listener;

public interface OnNetworkChangeListener {

    void onNetworkChanged(boolean connected);
}
