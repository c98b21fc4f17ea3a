// Stand-in for the old IM SDK's IxdeVikInstance: not served here; see README.
package ixdevik.sdk.api;

import android.content.Context;

import ixdevik.sdk.utils.StoreModule;

/**
 * Connects nowhere: start, stop and network changes open and close nothing, and no message or
 * event ever arrives.
 */
public class IxdeVikInstance {

    private static final IxdeVikInstance INSTANCE = new IxdeVikInstance();

    public static IxdeVikInstance getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        StoreModule.init(context);
    }

    public void start() {
    }

    public void stop() {
    }

    public void onNetworkChanged(boolean connected, int proxyType) {
    }
}
