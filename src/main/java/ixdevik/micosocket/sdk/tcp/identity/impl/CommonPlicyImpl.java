/*
 * Keeps an online flag and a logged-in flag and uses them to choose the status code a packet
 * receives. It also relies on the server's checkOnline(false) and on AlarmReceiver's
 * heartbeat-timeout flag. fillStatus checks in a fixed order: initialised, then network, then
 * login, then heartbeat, and the first failing check decides the code. Command 257 is marked
 * success even when not online or not logged in.
 */
package ixdevik.micosocket.sdk.tcp.identity.impl;

import ixdevik.micosocket.sdk.receiver.AlarmReceiver;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.identity.ICommonPlicy;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;

public class CommonPlicyImpl implements ICommonPlicy {
    private volatile boolean online = false;
    private volatile TCPServer server;
    private boolean loggedIn;

    public CommonPlicyImpl(TCPServer server) {
        this.server = server;
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public void setOnline(boolean network) {
        online = network;
    }

    /**
     * 判断是否已登录且连接可用
     */
    public boolean isReady() {
        return loggedIn && server.checkOnline(false);
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn = isLoggedIn;
    }

    @Override
    public void fillStatus(int cmd, DataPacket dataPacket) {
        // Example: with online false, cmd 300 gets STATUS_UNINITIALIZED (3), while cmd 257 gets
        // STATUS_SUCCESS (0).
        if (!isOnline()) {
            // 未初始化
            if (cmd == 257) {
                dataPacket.resultCode = DataPacket.STATUS_SUCCESS;
            } else {
                dataPacket.resultCode = DataPacket.STATUS_UNINITIALIZED;
            }
            return;
        }
        // 网络没有连上
        if (!server.checkOnline(false)) {
            dataPacket.resultCode = DataPacket.STATUS_NETWORK_UNAVAILABLE;
            return;
        }
        // 没有登录
        if (!loggedIn) {
            if (cmd == 257) {
                dataPacket.resultCode = DataPacket.STATUS_SUCCESS;
            } else {
                dataPacket.resultCode = DataPacket.STATUS_NOT_LOGGED_IN;
            }
            return;
        }

        // Reaching here, loggedIn was true and checkOnline(false) had just returned true. isReady
        // calls checkOnline again, so a change between the two calls yields STATUS_UNKNOWN.
        if (isReady()) {
            if (AlarmReceiver.isHeartTimeout()) {
                dataPacket.resultCode = DataPacket.STATUS_HEART_TIMEOUT;
            } else {
                dataPacket.resultCode = DataPacket.STATUS_SUCCESS;
            }
        } else {
            dataPacket.resultCode = DataPacket.STATUS_UNKNOWN;
        }
    }
}
