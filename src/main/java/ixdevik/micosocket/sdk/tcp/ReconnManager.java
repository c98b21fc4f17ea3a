/*
 * Lazily creates one instance whose constructor starts a worker thread that loops forever. On each
 * pass the worker reads the network type, VPN presence and TCPServer's state, may ask TCPServer to
 * reconnect, then waits on a Condition. notifyReconnect, notifyNetworkChange and onNetworkChanged
 * signal that Condition to start the next pass, but notifyReconnect ignores calls made under 5
 * seconds after its last accepted one. The lock is held across the worker's check-then-await, so a
 * signal sent during a check blocks until the worker is waiting and is then delivered.
 */
package ixdevik.micosocket.sdk.tcp;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.receiver.AlarmReceiver;
import ixdevik.micosocket.sdk.tools.NetWorkTools;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * 重连监控类
 */
public class ReconnManager {

    private static ReconnManager instance;

    /**
     * The worker starts as soon as the singleton is built, so the first getInstance() call alone
     * begins the monitoring loop.
     */
    private ReconnManager() {
        new Thread(new ReconnWorker()).start();
    }

    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();
    private long lastReconnTime;

    public static ReconnManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building an instance and starting two workers.
            synchronized (TCPServer.class) {
                if (instance == null) {
                    instance = new ReconnManager();
                }
            }
        }
        return instance;
    }

    private boolean canReconnect() {
        // Reconnects are requested only while TCPServer reports being authorized.
        return TCPServer.getInstance().isAuthorized();
    }

    public void notifyReconnect() {
        // Example: a call 3000 ms after the last accepted one logs and returns without signalling,
        // while one 6000 ms later signals and resets the timestamp. The first call sees
        // lastReconnTime 0 and is always accepted.
        long curDlay = System.currentTimeMillis() - lastReconnTime;
        if (curDlay < 5000) {
            Log.i("ReconnManager", "notifyReconnect is so fast ,curDlay :" + curDlay);
            return;
        }

        lock.lock();
        Log.i("ReconnManager", "notifyReconnect ...");
        lastReconnTime = System.currentTimeMillis();
        condition.signal();
        lock.unlock();
    }

    public void notifyNetworkChange() {
        // Unlike notifyReconnect, this has no rate limit.
        lock.lock();
        Log.i("ReconnManager", "notifyNetworkChange ...");
        condition.signal();
        lock.unlock();
    }

    public void onNetworkChanged(Context context) {
        Log.i("ReconnManager", "current network ：" + NetWorkTools.getNetworkType(context));
        notifyNetworkChange();
    }

    private StatusInfo getStatusInfo() {
        StatusInfo statusInfo = null;
        if (MicoManager.mContext != null) {
            int netStatus = NetWorkTools.getNetworkType(MicoManager.mContext);//是否有网络连接
            // The VPN flag is inverted: 0 means a VPN was found and 1 means none. The flag is only
            // compared between successive readings.
            int vpnStatus = NetWorkTools.hasVpn() ? 0 : 1;//是否有VPN
            TCPLog.log("[temStatus is :" + netStatus + ",vpnStatus is :" + vpnStatus + "]");
            statusInfo = new StatusInfo(netStatus, vpnStatus);
        }
        // Returns null when MicoManager.mContext is unset, and the worker then skips both status
        // branches and goes straight to the TCP state checks.
        return statusInfo;
    }

    private class ReconnWorker implements Runnable {
        /**
         * Holds the status seen on the previous pass, so a change in network type or VPN between
         * two wakes can be detected; it is null until the first non-null reading.
         */
        private StatusInfo lastStatus;

        @Override
        public void run() {
            while (true) {
                try {
                    lock.lock();
                    StatusInfo curStatus = getStatusInfo();
                    // Network type 0 makes the worker wait without touching the connection.
                    if (curStatus != null && curStatus.netStatus == 0) {
                        lastStatus = curStatus;
                        Log.d("ReconnManager", "hasNetWork error netStatus:" + lastStatus.netStatus + "，waitting...");
                        condition.await();
                        lock.unlock();
                    } else if (curStatus != null && lastStatus != null && !curStatus.isSameAs(lastStatus)) {
                        lastStatus = curStatus;
                        TCPServer.getInstance().reconnect();
                        Log.d("ReconnManager", "StatusInfo change waitting:" + lastStatus.toString());
                        condition.await();
                        lock.unlock();
                    } else {
                        if (curStatus != null) {
                            lastStatus = curStatus;
                        }

                        // Any state other than 3 lands here. In state 0 the socket is reset, and
                        // if the heartbeat has timed out the stored heartbeat time is zeroed and a
                        // reconnect is requested before waiting.
                        if (TCPServer.getInstance().getTcpState() != 3) {
                            if (TCPServer.getInstance().getTcpState() == 0) {
                                TCPServer.getInstance().resetSocket();
                                if (AlarmReceiver.isHeartTimeout()) {
                                    AlarmReceiver.lastHeartbeatTime = 0;
                                    Log.d("ReconnManager", "NAT time out begain reconnect...pre_heart_time:" + AlarmReceiver.lastHeartbeatTime + ",waitting...");
                                    TCPServer.getInstance().reconnect();
                                    condition.await();
                                    lock.unlock();
                                    continue;
                                }
                            }
                            Log.d("ReconnManager", "TCP is connect success，watting...");
                            condition.await();
                            lock.unlock();
                        } else if (!canReconnect()) {
                            Log.d("ReconnManager", "TCP hasReconnect is false，waitting...:");
                            condition.await();
                            lock.unlock();
                        } else {
                            TCPServer.getInstance().reconnect();
                            Log.d("ReconnManager", "request reconnect ，waitting...:");
                            condition.await();
                            lock.unlock();
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static class StatusInfo {
        public int netStatus;
        public int vpnStatus;

        /**
         * Two statuses match when network type and VPN flag are both equal; a null argument counts
         * as different.
         */
        public boolean isSameAs(StatusInfo statusInfo) {
            return statusInfo != null && this.netStatus == statusInfo.netStatus && this.vpnStatus == statusInfo.vpnStatus;
        }

        public StatusInfo(int netStatus, int vpnStatus) {
            this.netStatus = netStatus;
            this.vpnStatus = vpnStatus;
        }

        @Override
        public String toString() {
            return "StatusInfo{" +
                    "netStatus=" + netStatus +
                    ", vpnStatus=" + vpnStatus +
                    '}';
        }
    }
}
