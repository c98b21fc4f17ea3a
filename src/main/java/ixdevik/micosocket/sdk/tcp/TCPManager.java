/*
 * Owns one TcpConnection and tracks its state as 0 connected, 1 connecting or 3 disconnected,
 * starting at 3; reconnect() also reports 2 or 1 to the delegate before connecting. connect and
 * disconnect are synchronized on this object, so neither overlaps a running connect. send() writes
 * only while connected, registering each packet with a SendListenerManager whose timeouts come
 * back through onTimeout; the other pending-packet calls delegate to that manager. A static
 * initializer picks the server once per process.
 */
package ixdevik.micosocket.sdk.tcp;

import java.util.Random;

import ixdevik.micosocket.ConnectionsManagerDelegate;
import ixdevik.micosocket.sdk.tcp.identity.IConnectPlicy;
import ixdevik.micosocket.sdk.tcp.identity.impl.SingleConnectPlicy;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class TCPManager implements SendListenerManager.DataPacketTimeoutCallback {

    private TcpConnection connection;
    private IConnectPlicy connectPolicy;
    private SendListenerManager listenerManager;
    public static String defaultServer;
    /**
     * Volatile so the unsynchronized readers isConnected, getState and reconnect see changes made
     * in connect and disconnect.
     */
    private volatile int state = 3;// 默认断开状态

    static {
        String[] servers = {"203.0.113.1:80", "203.0.113.1:443", "203.0.113.2:80", "203.0.113.2:443",
                "203.0.113.3:80", "203.0.113.3:443", "203.0.113.4:80", "203.0.113.4:443",
                "203.0.113.5:80", "203.0.113.5:443",};
        // One of ten host:port entries is chosen at random when the class loads, and every
        // TCPManager in the process uses it.
        defaultServer = servers[new Random().nextInt(servers.length)];
        TCPLog.log("DEFAULT_SERVER is :" + defaultServer);
    }

    public TCPManager(TcpConnection connection) {
        this.connection = connection;
        this.connectPolicy = new SingleConnectPlicy(this.connection);
        this.listenerManager = new SendListenerManager(this);
    }

    /** 连接默认服务器,正在连接时不重复连接 */
    public synchronized boolean connect() {
        boolean strategy = true;
        if (state == 1) {
            TCPLog.log("当前正在连接，不需要连接");
        } else {
            state = 1;
            // An existing connection is closed before the policy connects again, so each connect()
            // makes a fresh attempt.
            if (connection.isConnected()) {
                TCPLog.log("tcp 已经连接成功，断开");
                connection.close();
            }
            // The connection policy decides how defaultServer is used. Success moves the state to
            // 0; failure moves it to 3 and makes connect() return false.
            if (connectPolicy.connect(defaultServer)) {
                state = 0;
                notifyState(0);
            } else {
                state = 3;
                notifyState(3);
                strategy = false;
            }
        }
        return strategy;
    }

    /** 未连接时重新连接,changeIp 为 true 时通知更换服务器 */
    public boolean reconnect(boolean changeIp) {
        boolean strategy = true;
        // Any state other than 0, including 1, goes on to connect(), with status 2 or 1 reported
        // first and connect's own result reported after.
        if (state != 0) {
            if (changeIp) {//需要重新选取
                notifyState(2);
            } else {
                notifyState(1);
            }
            strategy = connect();
        } else {
            TCPLog.log("当前已经连接成功，不需要重连...");
        }
        return strategy;
    }

    /** 断开 */
    public synchronized boolean disconnect() {
        boolean strategy;
        // Returns false without notifying when the state is already 3.
        if (state != 3) {
            connection.close();
            state = 3;
            notifyState(3);
            strategy = true;
        } else {
            TCPLog.log("当前已经断开，不需要断开...");
            strategy = false;
        }
        return strategy;
    }

    public boolean isConnected() {
        return state == 0;
    }

    public int getState() {
        return state;
    }

    /** 发送数据包 */
    public void send(DataPacket packet) {
        // While not connected, the packet is failed at once through TCPServer and never
        // registered.
        if (isConnected()) {
            // Registered before the write, so a reply that comes back at once still finds it. When
            // the connection is up but write returns false, the packet is taken back out and is
            // not failed.
            listenerManager.register(packet);
            if (!connection.write(packet)) {
                listenerManager.takeResponse(packet.cmd);
                TCPLog.log("TCPManager没有真正写入管道，等待连接...");
            }
        } else {
            TCPLog.log("TCPmanager当前已经断开，发送数据包失败");
            TCPServer.getInstance().handlePacketFailure(packet, true);
        }
    }

    /** 获取请求信息 */
    public DataPacket takePendingPacket(int seqNo) {
        // Looks up by the packet's cmd value, the key register uses.
        return listenerManager.takeResponse(seqNo);
    }

    /**
     * The listener receives code 30002 with a timeout message; with a null listener no one is
     * told.
     */
    @Override public void onTimeout(OnSendMessageListener listener) {
        if (listener != null) {
            TCPLog.log("TCPManager数据包发送超时...");
            listener.onError(30002, "send msg timeout...");
        }
    }

    /** 握手请求清除 */
    public void clearHandshakePackets() {
        listenerManager.removeHandshakePackets();
    }

    /** 清除等待回应的数据包并回调取消 */
    public void failPendingPackets() {
        listenerManager.failAll();
    }

    /** 重新发送未发送成功的数据包 */
    public void resendPendingPackets() {
        listenerManager.resendAll();
    }

    protected void notifyState(int currStatus) {
        // State changes reach the delegate only when TCPServer has one; otherwise they are
        // dropped.
        ConnectionsManagerDelegate delegate = TCPServer.getInstance().getDelegate();
        if (delegate != null) {
            delegate.onStatusChanged(currStatus);
        }
    }

    /**
     * Only calls printState() on the connection; nothing is closed here.
     */
    public void closeConnection() {
        if (connection != null) {
            connection.printState();
        }
    }
}
