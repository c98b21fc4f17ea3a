/*
 * Runs one TCP session from a single lazily created instance that holds the connection manager,
 * the task factory and the packet factory. It connects, performs the handshake, sends data and
 * shuts the link down. initialize must run first: it stores the config's reconnect, data and
 * common policies, which almost every other method dereferences. It also registers the network and
 * screen receivers that logout later unregisters. Connect and reconnect run as named tasks whose
 * callbacks set status on the common policy and then send the handshake; a successful handshake
 * reply marks the session logged in and online and resumes packManager. Outgoing packets are built
 * by the packet factory and checked by the common policy before reaching tcpManager. Incoming
 * packets are queued on one background handler thread, and the three shutdown callbacks differ in
 * whether pending packets are resent or failed.
 */
package ixdevik.micosocket.sdk.tcp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessageLite;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.newmsg.HandShakeInfo;

import ixdevik.micosocket.AuthHandler;
import ixdevik.micosocket.ConnectionsManagerDelegate;
import ixdevik.micosocket.JavaBean2Pb;
import ixdevik.micosocket.UMengMsgNewSocketLog;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.data.IDataProvider;
import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.receiver.NetWorkChangeReceiver;
import ixdevik.micosocket.sdk.receiver.ScreenStatusReceiver;
import ixdevik.micosocket.sdk.task.factory.ITcpTaskFactory;
import ixdevik.micosocket.sdk.task.factory.TCPTaskFactory;
import ixdevik.micosocket.sdk.tcp.config.TCPConnectConfig;
import ixdevik.micosocket.sdk.tcp.identity.ICommonPlicy;
import ixdevik.micosocket.sdk.tcp.identity.IReconnectPlicy;
import ixdevik.micosocket.sdk.tcp.listener.ConnectCallback;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;
import ixdevik.micosocket.sdk.tcp.listener.ShutConnCallback;
import ixdevik.micosocket.sdk.tcp.pack.DataPacket;
import ixdevik.micosocket.sdk.tcp.pack.PackHeader;
import ixdevik.micosocket.sdk.tcp.pack.factory.HandlePackFactory;
import ixdevik.micosocket.sdk.tcp.pack.factory.IFactory;
import ixdevik.micosocket.sdk.tcp.pack.manager.PackManager;
import ixdevik.micosocket.sdk.tools.NetWorkTools;
import ixdevik.micosocket.sdk.tools.ParserUtils;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class TCPServer {


    /**
     * Assigned in initialize and set back to null by logout after unregistering, so a non-null
     * value means the receiver has not yet been unregistered.
     */
    public BroadcastReceiver netWorkChangeReceiver;
    public BroadcastReceiver screenStatusReceiver;

    /**
     * These three policies are copied from the config by applyConfig and stay null until
     * initialize has run.
     */
    private ICommonPlicy commonPolicy;
    private IReconnectPlicy reconnectPolicy;
    private IDataProvider dataProvider;

    private TCPConnectConfig connectConfig;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread cannot
     * see a reference to a partly constructed instance.
     */
    private static volatile TCPServer instance = null;
    private ConnectionsManagerDelegate delegate;

    public ICommonPlicy getCommonPolicy() {
        return commonPolicy;
    }


    public TCPManager tcpManager = new TCPManager(new TcpConnection());

    /**
     * Tasks are started by string name, and the factory is given this server so its tasks can call
     * back into it.
     */
    public final ITcpTaskFactory taskFactory = new TCPTaskFactory(this);

    /**
     * Creates outgoing packets from a command and body, and parses incoming ones in processPacket.
     */
    private IFactory packFactory;
    private PackManager packManager;


    /**
     * Each callback is created once and reused for every handshake or shutdown.
     */
    private OnSendMessageListener handShakeListener = new OnHandleShakeCallback();
    private ShutConnCallback defaultShutdownCallback = new DefaultShutdownCallback();
    private ShutConnCallback normalShutdownCallback = new NormalShutdownCallback();
    private ShutConnCallback loginoutCallback = new LoginoutCallBack();

    /**
     * Field initializers run before the constructor body, so handlerThread already exists here and
     * can be started before its looper is used to build handler.
     */
    private TCPServer() {
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        packManager = new PackManager();
        // getPacket resolves a command to the packet that tcpManager is holding as pending for
        // that command.
        packFactory = new HandlePackFactory(this) {
            @Override
            public DataPacket getPacket(int cmd) {
                return tcpManager.takePendingPacket(cmd);
            }
        };
    }

    public ConnectionsManagerDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ConnectionsManagerDelegate connectionsManagerDelegate) {
        this.delegate = connectionsManagerDelegate;
    }

    public static TCPServer getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (TCPServer.class) {
                if (instance == null) {
                    instance = new TCPServer();
                }
            }
        }
        return instance;
    }

    public void initialize(TCPConnectConfig config, Context context) {

        // applyConfig throws before any receiver is registered, so an invalid config leaves no
        // receivers behind.
        this.connectConfig = config;

        applyConfig();

        //网络变化广播
        netWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter netWorkIntentFilter = new IntentFilter();
        netWorkIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(netWorkChangeReceiver, netWorkIntentFilter);

        //手机锁屏广播
        screenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusFilter = new IntentFilter();
        screenStatusFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusFilter.addAction(Intent.ACTION_SCREEN_OFF);
        context.registerReceiver(screenStatusReceiver, screenStatusFilter);
    }


    private void applyConfig() {
        // isErrorConfig stays true unless the config is non-null and all three policies are set.
        // For example, a config whose dataProvider is null throws.
        boolean isErrorConfig = true;
        boolean isNullConfig = connectConfig == null;
        if (isNullConfig) {
            isErrorConfig = true;
        } else if (connectConfig.reconnectPolicy != null && connectConfig.dataProvider != null && connectConfig.commonPolicy != null) {
            isErrorConfig = isNullConfig;
        }
        if (isErrorConfig) {
            throw new RuntimeException("TCPConnectConfig is error... is null or ?...");
        }

        this.reconnectPolicy = connectConfig.reconnectPolicy;

        this.dataProvider = connectConfig.dataProvider;

        this.commonPolicy = connectConfig.commonPolicy;
    }

    /**
     * 连接Tccp Server
     */
    public void connect() {
        // The network check is skipped when MicoManager.mContext is null. With no network, the
        // delegate gets status 3 and the reconnect policy is not touched.
        if (MicoManager.mContext != null && !NetWorkTools.isNetworkAvailable(MicoManager.mContext)) {
            TCPLog.log("当前没有网络，连接失败...");

            ConnectionsManagerDelegate connectionsManagerDelegate = TCPServer.getInstance().getDelegate();
            if (connectionsManagerDelegate != null) {
                connectionsManagerDelegate.onStatusChanged(3);
            }
            return;
        }
        // Cancels any scheduled reconnect and resets the policy so this attempt starts fresh.
        reconnectPolicy.cancelReconnect();
        reconnectPolicy.reset();

        if (taskFactory != null) {
            taskFactory.startTask("com.yzx.tcp.connect", new ConnectCallback() {
                @Override
                public void onConnected() {
                    TCPLog.log("connect success send HandShake...");
                    // Logged-in is cleared because the new socket has not yet completed a
                    // handshake; OnHandleShakeCallback sets it back to true.
                    TCPServer.this.commonPolicy.setLoggedIn(false);
                    TCPServer.this.commonPolicy.setOnline(true);
                    TCPServer.this.handshake();
                }

                @Override
                public void onFailed(MicoReason reason) {
                    TCPServer.this.commonPolicy.setOnline(true);
                    TCPServer.this.reconnectPolicy.scheduleReconnect();
                }
            });
        }
    }

    /**
     * Unlike connect, this does not notify the delegate when there is no network, and it resets
     * the policy only after a successful connection. It also resends pending packets before the
     * handshake.
     */
    public void reconnect() {
        if (MicoManager.mContext != null && !NetWorkTools.isNetworkAvailable(MicoManager.mContext)) {
            TCPLog.log("当前没有网络，重连失败...");
            return;
        }
        reconnectPolicy.cancelReconnect();

        if (taskFactory != null) {
            taskFactory.startTask("com.yzx.tcp.reconnect", new ConnectCallback() {
                @Override
                public void onConnected() {
                    TCPLog.log("reconnect success send HandShake...");
                    TCPServer.this.commonPolicy.setLoggedIn(false);
                    tcpManager.resendPendingPackets();
                    TCPServer.this.handshake();
                    reconnectPolicy.reset();
                }

                @Override
                public void onFailed(MicoReason reason) {
                    reconnectPolicy.scheduleReconnect();
                }
            });
        }
    }


    public void logout() {
        TCPLog.log("注销登录");
        // The logout callback fails pending packets and clears the queue, instead of keeping them
        // for resending.
        disconnectWith(loginoutCallback);

        if (netWorkChangeReceiver != null && MicoManager.mContext != null) {
            MicoManager.mContext.unregisterReceiver(netWorkChangeReceiver);
            netWorkChangeReceiver = null;
        }
        if (screenStatusReceiver != null && MicoManager.mContext != null) {
            MicoManager.mContext.unregisterReceiver(screenStatusReceiver);
            screenStatusReceiver = null;
        }

    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Default shutdown clears both the online and logged-in flags but keeps pending packets
        // for resending.
        disconnectWith(defaultShutdownCallback);
    }

    /**
     * 断开连接
     *
     * @param shutConnCallback
     */
    public void disconnectWith(ShutConnCallback shutConnCallback) {
        // A null callback selects normalShutdownCallback, which clears only the logged-in flag.
        if (taskFactory != null) {
            if (null == shutConnCallback) {
                taskFactory.startTask("com.yzx.tcp.disconnect", normalShutdownCallback);
            } else {
                taskFactory.startTask("com.yzx.tcp.disconnect", shutConnCallback);
            }
        }
    }

    /**
     * 判断socket是否连接并且已经授权连接成功
     *
     * @return
     */
    public boolean isOnline() {
        // Requires both a connected socket and the policy's online flag, so a socket that is
        // connected but not yet handshaken can still report false.
        return tcpManager.isConnected() && commonPolicy.isOnline();
    }

    public void resetSocket() {
        tcpManager.closeConnection();
    }

    /**
     * 判断socket是否连接
     *
     * @param isAuth
     * @return
     */
    public boolean checkOnline(boolean isAuth) {
        if (isAuth) {
            return isOnline();
        } else {
            return tcpManager.isConnected();
        }
    }


    /**
     * 发送数据
     *
     * @param data
     * @param cmd
     * @return the cmd on success
     */
    public long sendData(byte[] data, int cmd, OnSendMessageListener listener) {
        // Stays -1 when data is missing or the command is unknown. Otherwise it returns
        // packet.cmd, even when the packet is routed to handlePacketFailure instead of being sent.
        long cmdId = -1;

        // A null body is accepted only for command 259.
        if (data == null && 259 != cmd) {
            TCPLog.log("发送数据为空,发送失败");
            if (listener != null) {
                listener.onError(300103, "发送数据为空");
            }
        } else {
            DataPacket packet = packFactory.createPacket(cmd, data);

            if (packet == null) {
                TCPLog.log("未知命令码,发送失败");
                if (listener != null) {
                    listener.onError(300100, "未知命令码");
                }
            } else {

                // fillStatus sets packet.resultCode for this command, and that code decides below
                // whether the packet goes out.
                commonPolicy.fillStatus(cmd, packet);
                packet.listener = listener;

                // Any command is sent when resultCode is 0. The handshake command 257, which
                // handshake() sends, is also let through with result code 2 or 3.
                if (packet.resultCode == 0 || ((packet.resultCode == 2 || packet.resultCode == 3) && cmd == 257)) {
                    tcpManager.send(packet);
                } else {
                    if (packet.resultCode == 1) {
                        // Result code 1 additionally asks ReconnManager for a reconnect before the
                        // packet is failed.
                        ReconnManager.getInstance().notifyReconnect();
                    }
                    handlePacketFailure(packet, true);
                }
                cmdId = packet.cmd;
            }
        }
        return cmdId;
    }


    /**
     * Reads the command from the packet's own header. Only result code 0 is sent: there is no
     * handshake exception and no reconnect trigger here.
     */
    public void sendPacket(DataPacket packet) {
        if (packet != null) {
            commonPolicy.fillStatus(PackHeader.fromPacket(packet).cmd, packet);
            if (packet.resultCode == 0) {
                tcpManager.send(packet);
            } else {
                handlePacketFailure(packet, true);
            }
        }
    }

    /**
     * 处理返回的数据流，通过Hanlder post实现排队执行，保证了按顺序处理返回包数据
     *
     * @param header
     * @param body
     */
    public void handlePacket(final PackHeader header, final byte[] body) {
        // processPacket runs on the response worker thread, not on the caller's thread.
        handler.post(new Runnable() {

            @Override
            public void run() {
                //根据命令码解析数据
                packFactory.processPacket(header, body);
            }
        });
    }


    public void setHandShakeInfo(HandShakeInfo info) {

        dataProvider.setHandShakeInfo(info);
    }

    private void handshake() {

        // AuthHandler is called before the handshake info is read, so it runs even when the info
        // turns out to be missing.
        AuthHandler.sendHandshake(UserPref.getTicket(), UserPref.getSecret2());
        HandShakeInfo currShakeInfo = dataProvider.getHandShakeInfo();

        if (currShakeInfo == null) {
            TCPLog.log("没有设置握手信息，断开连接息...");
            // Without handshake info, the connection is dropped through normalShutdownCallback.
            disconnectWith(null);
            return;
        }

        TCPLog.log("这次的握手信息：" + currShakeInfo.toString());
        byte[] data = JavaBean2Pb.toC2SHandshakeReq(currShakeInfo).toByteArray();
        // The reply goes to handShakeListener, whose onResponse decides the login state.
        sendData(data, 257, handShakeListener);
    }

    /**
     * 是否已通过身份认证
     *
     * @return
     */
    public boolean isAuthorized() {
        return commonPolicy.isOnline();
    }

    public void release() {
        tcpManager.clearHandshakePackets();
    }

    /**
     * get tcp connect state
     *
     * @return
     */
    public int getTcpState() {
        return tcpManager.getState();
    }


    public void setServerTime(long time) {

        dataProvider.setServerTime(time);
    }

    public long getServerTime() {
        return dataProvider.getServerTime();
    }

    public void reconnectByPolicy() {
        // Schedules the reconnect through the policy instead of starting a reconnect task directly
        // as reconnect() does.
        if (MicoManager.mContext != null && !NetWorkTools.isNetworkAvailable(MicoManager.mContext)) {
            TCPLog.log("当前没有网络，reconnByPlicy失败...");
            return;
        }
        reconnectPolicy.scheduleReconnect();
    }

    public Handler handler;
    private HandlerThread handlerThread = new HandlerThread("response worker");

    public void updateIp(String serverIp) {
        // Null or empty addresses are ignored. When not online, only the stored address changes
        // and the current connection is left as it is.
        if (!TextUtils.isEmpty(serverIp)) {
            TCPLog.log("updateIp :" + serverIp);
            TCPManager.defaultServer = serverIp;
            if (isOnline()) {
                disconnectWith(null);
                reconnectByPolicy();
            }
        }
    }

    /**
     * Clears the login flag, shuts down through normalShutdownCallback and pauses the queue. The
     * report includes whether the socket is still connected.
     */
    private void handleSsoTimeout() {
        commonPolicy.setLoggedIn(false);
        disconnectWith(null);
        packManager.pause();
        TCPLog.log("connect handle fail SSO...");
        UMengMsgNewSocketLog.reportConnectFail(UMengMsgNewSocketLog.ConnectFailReason.SsoTimeOut, checkOnline(false));
    }

    public void handlePacketFailure(DataPacket packet, boolean isNeedPen) {
        if (packet != null) {
            // With isNeedPen true, a command 1281 packet is kept in packManager instead of
            // failing. For example, a 1281 packet that sendData rejects with result code 1 is
            // queued, not reported as an error.
            if (isNeedPen && ParserUtils.getCmdId(packet) == 1281) {
                packManager.enqueue(packet);
            } else {
                OnSendMessageListener onSendMessageListener = packet.listener;
                if (onSendMessageListener != null) {
                    // Returns 30004 when isOnline is true and 30001 otherwise.
                    if (isOnline()) {
                        onSendMessageListener.onError(30004, "AUTH ERROR ....");
                    } else {
                        onSendMessageListener.onError(30001, "TCP UNCONNECTED...");
                    }
                }
            }
        }
    }


    /**
     * A timeout in onCancelled triggers handleSsoTimeout; onFailure only logs; onResponse accepts
     * the handshake only when the response head code is 0.
     */
    private class OnHandleShakeCallback extends OnSendMessageListener {

        @Override
        public void onCancelled() {
            // 处理超时, 需要断开连接
            TCPLog.log("握手超时...准备断开...");
            handleSsoTimeout();

        }

        @Override
        public void onFailure(MicoReason error) {
            TCPLog.log("握手失败...errorCode:" + error.getCode() + ",desc: " + error.getMessage() + "，准备断开...");
        }

        @Override
        public void onData(byte[] data) {
        }

        @Override
        public void onResponse(GeneratedMessageLite message) {
            super.onResponse(message);
            PbHandShake.S2CHandshakeRsp response = (PbHandShake.S2CHandshakeRsp) message;
            if (response == null || response.getRspHead().getCode() != 0) {
                TCPLog.log("握手失败...errorCode:" + response.getRspHead().getCode() + "，desc：" + response.getRspHead().getDesc());
                // A non-zero code reports SsoTimeOut inside handleSsoTimeout, then SsoServiceError
                // here.
                handleSsoTimeout();
                UMengMsgNewSocketLog.reportConnectFail(UMengMsgNewSocketLog.ConnectFailReason.SsoServiceError, checkOnline(false));
                return;
            }

            TCPLog.log("握手成功...ran:" + response.getRandom() + "，timetemp:" + response.getTimestamp()
                    + ",digest:" + response.getDigest().toStringUtf8());
            // The server's timestamp is stored through dataProvider, and getServerTime reads it
            // back.
            setServerTime(response.getTimestamp());

            commonPolicy.setLoggedIn(true);
            commonPolicy.setOnline(true);
            // Resumes the queue that shutdowns and handshake timeouts pause, so queued packets can
            // proceed now that login is confirmed.
            packManager.resume();
        }

    }

    private class DefaultShutdownCallback extends ShutConnCallback {
        @Override
        public void onShutdown() {
            commonPolicy.setOnline(false);
            commonPolicy.setLoggedIn(false);
            tcpManager.resendPendingPackets();
            packManager.pause();
        }
    }

    /**
     * The only shutdown callback that fails pending packets and clears the queue rather than
     * keeping them.
     */
    private class LoginoutCallBack extends ShutConnCallback {
        @Override
        public void onShutdown() {
            commonPolicy.setOnline(false);
            commonPolicy.setLoggedIn(false);
            tcpManager.failPendingPackets();
            packManager.clear();
            packManager.pause();
        }
    }

    /**
     * Leaves the online flag untouched and clears only the logged-in flag.
     */
    private class NormalShutdownCallback extends ShutConnCallback {
        @Override
        public void onShutdown() {
            commonPolicy.setLoggedIn(false);
            tcpManager.resendPendingPackets();
            packManager.pause();
        }
    }
}
