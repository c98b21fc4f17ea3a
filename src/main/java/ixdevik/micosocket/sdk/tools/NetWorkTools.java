/*
 * Turns the active network from ConnectivityManager into a small code and checks for a tunnel
 * interface. The code is 0 for none, 1 for non-mobile, and 2 to 4 for mobile generations.
 * isNetworkAvailable only tests that this code is not 0.
 */
package ixdevik.micosocket.sdk.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network state for the socket layer; type 0 none, 1 wifi or other, 2/3/4 mobile 2G/3G/4G.
 */
public class NetWorkTools {

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != 0;
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not connected yet, both give 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any non-mobile type, such as wifi or ethernet, gives 1 without looking at the subtype.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        // The listed 2G subtypes give 2 and LTE gives 4; every other mobile subtype, unknown ones
        // included, falls to 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            default:
                return 3;
        }
    }

    public static boolean hasVpn() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces, hence the
            // null check.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getName();
                // An interface that is up and named tun… or ppp… counts as a VPN; a
                // SocketException while listing is logged and reads as no VPN.
                if (networkInterface.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            TCPLog.log("hasVpn error:" + e.getMessage());
        }
        return false;
    }
}
