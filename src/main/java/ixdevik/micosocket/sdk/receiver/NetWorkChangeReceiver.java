/*
 * Handles connectivity broadcasts by comparing the current network type with the last one seen.
 * When the type changes, the listener gets false for type 0 (no network) and true for any other
 * new type. Every connectivity event, whether or not the type changed, is then passed to
 * ReconnManager. The listener is read and replaced under the receiver's own lock, so a listener
 * set from another thread is seen consistently.
 */
package ixdevik.micosocket.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import ixdevik.micosocket.sdk.tcp.ReconnManager;
import ixdevik.micosocket.sdk.tcp.listener.OnNetworkChangeListener;
import ixdevik.micosocket.sdk.tools.NetWorkTools;

public class NetWorkChangeReceiver extends BroadcastReceiver {

    /**
     * Starts at 0, the same value as no network, so a first event that also reports no network
     * does not notify the listener.
     */
    private int lastNetworkType = 0;
    private OnNetworkChangeListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            //网络监听
            onNetworkChanged(context);
        }
    }

    private void onNetworkChanged(final Context context) {
        int currentNetworkType = NetWorkTools.getNetworkType(context);
        if (currentNetworkType != lastNetworkType) {
            if (currentNetworkType == 0) {
                //没有可用网络
                synchronized (this) {
                    if (listener != null) {
                        listener.onNetworkChanged(false);
                    }
                }
            } else {
                //有可用网络
                synchronized (this) {
                    if (listener != null) {
                        listener.onNetworkChanged(true);
                    }
                }
            }
        }
        // Updated after notifying; example: a change from 0 to type 1 notifies true, and a
        // repeated 1 notifies nothing.
        lastNetworkType = currentNetworkType;
        // Sits outside the change check, so ReconnManager is called even when the type is
        // unchanged.
        ReconnManager.getInstance().onNetworkChanged(context);
    }

    public void setListener(OnNetworkChangeListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }
}
