/*
 * Reacts to connectivity broadcasts by telling IxdeVikInstance whether the network is up and which
 * proxy type is current. On CONNECTED it also sends a global NET_BRODCAST_CONNECT intent. Other
 * states are only logged.
 */
package ixdevik.service.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;

import com.lanvalix.common.logger.SyncLog;
import com.lanvalix.common.net.APNUtil;

import ixdevik.sdk.api.IxdeVikInstance;
import ixdevik.service.message.IxdeVikChat;

public class NetworkReceiver extends BroadcastReceiver {
    private IxdeVikInstance ixdeVikInstance = IxdeVikInstance.getInstance();
    @Override
    public void onReceive(Context context, Intent intent) {
        SyncLog.ixdevikD("netChange: broadcast recvd");
        // The alarm is rescheduled on every broadcast, before the isEnabled check and before the
        // action is examined.
        AlarmReceiver.startAlarm(context);
        if (AlarmReceiver.isEnabled(context)) {
            try {
                String action = intent.getAction();
                // Only the connectivity action is handled. A null action throws here and is logged
                // by the catch below.
                if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    final State state = APNUtil.getNetworkState(context);
                    // Read before branching, so the disconnected and connected calls both pass the
                    // same proxy type.
                    int latestState = APNUtil.getMProxyType(context);
                    if (State.DISCONNECTED == state || State.DISCONNECTING == state) {
                        SyncLog.ixdevikD("netChange: state: " + state.name());
                        ixdeVikInstance.onNetworkChanged(false,latestState);
                    } else if (State.CONNECTED == state) {
                        SyncLog.ixdevikD("netChange: state: " + state.name());
                        ixdeVikInstance.onNetworkChanged(true,latestState);
                        // This is a global broadcast, unlike the local broadcasts sent by
                        // IxdevikService.
                        context.sendBroadcast(IxdeVikChat.createNetBroadcastConnectIntent());
                    } else {
                        // A null state, or states such as CONNECTING, land here and change
                        // nothing.
                        if (state != null) {
                            SyncLog.ixdevikD("netChange: skipped state: " + state.name());
                        } else {
                            SyncLog.ixdevikD("netChange: skipped state: " + null);
                        }
                    }
                }
            } catch (Exception e) {
                SyncLog.ixdevikE("netChange: broadcast exception", e);
            }
        }
    }
}
