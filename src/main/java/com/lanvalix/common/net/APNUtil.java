/*
 * Reports connectivity from the active network's NetworkInfo and the operator name from
 * TelephonyManager. Each method looks up the active network again, so its answer reflects the
 * moment of the call. A missing service or no active network falls back to false, DISCONNECTED, -1
 * or "".
 */
package com.lanvalix.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's network state, read from ConnectivityManager and TelephonyManager.
 */
public class APNUtil {

    /**
     * Null when the connectivity service is missing or no network is active; each caller maps null
     * to its own fallback.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * Wi-Fi counts only when it is both the active network and connected.
     */
    public static boolean getWifiConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * DISCONNECTED when there is no active network.
     */
    public static NetworkInfo.State getNetworkState(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? NetworkInfo.State.DISCONNECTED : info.getState();
    }

    /**
     * The active network's ConnectivityManager type, or -1 when there is none.
     */
    public static int getMProxyType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info == null ? -1 : info.getType();
    }

    /**
     * "wifi", the mobile APN name in lower case, or "" when not connected.
     */
    public static String getAnpNameNet(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A mobile network's APN comes from its extra info; without it the type name is used, so
        // MOBILE becomes "mobile".
        String apn = info.getExtraInfo() == null ? info.getTypeName() : info.getExtraInfo();
        return apn == null ? "" : apn.toLowerCase();
    }

    public static String getCarrierName(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Empty when there is no telephony service; otherwise the name the registered operator
        // reports.
        return manager == null ? "" : manager.getNetworkOperatorName();
    }
}
