/*
 * Keeps the socket connections alive while a user is logged in. Each start command checks
 * UserPref.isLogined() and, depending on SocketProxy's socketType, starts IxdeVikInstance,
 * ConnectionsManager or both. onDestroy stops the same channels for the current socketType.
 */
package ixdevik.service.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lanvalix.common.logger.SyncLog;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.proxy.SocketProxy;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.sdk.api.IxdeVikInstance;

/**
 * Runs the channels chosen by socketType. just_old uses IxdeVikInstance, old_and_new uses both,
 * and any other value uses ConnectionsManager only.
 */
public class CoreService extends Service {
    /**
     * The same singleton that IxdevikSdkManager stops and NetworkReceiver notifies.
     */
    private IxdeVikInstance ixdeVikInstance = IxdeVikInstance.getInstance();
    private SocketProxy socketProxy = SocketProxy.getInstance();
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start command from a logged-out state opens nothing.
        if (UserPref.isLogined()) {
            if(socketProxy.socketType == SocketProxy.SocketType.just_old){
                SyncLog.ixdevikD("只启用老的socket通道");
                ixdeVikInstance.init(this);
                ixdeVikInstance.start();
            } else if(socketProxy.socketType == SocketProxy.SocketType.old_and_new){
                SyncLog.ixdevikD("新老socket通道同时启用");
                ixdeVikInstance.init(this);
                ixdeVikInstance.start();
                startConnections(this);
                // In both branches that use ConnectionsManager, start(context) runs before
                // checkAndConnect.
                ConnectionsManager.getInstance().checkAndConnect();
            } else {
                SyncLog.ixdevikD("只启用新的socket通道");
                startConnections(this);
                ConnectionsManager.getInstance().checkAndConnect();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void startConnections(Context context){
        ConnectionsManager.getInstance().start(context);
    }

    @Override
    public void onDestroy() {
        // socketType is read again here, so the channels closed follow its value at destroy time.
        if(socketProxy.socketType == SocketProxy.SocketType.just_old){
            ixdeVikInstance.stop();
        } else if(socketProxy.socketType == SocketProxy.SocketType.old_and_new){
            ixdeVikInstance.stop();
            ConnectionsManager.getInstance().close();
        } else {
            ConnectionsManager.getInstance().close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound: returning null refuses binding.
        return null;
    }
}
