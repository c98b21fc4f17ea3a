/*
 * A process-wide singleton that sits between the app and the MicoManager connection library. init
 * stores the dispatcher delegate and the client os, version name and version code, which
 * AuthHandler reads when building a handshake. start records the context, cancels any request for
 * the current user, initializes MicoManager, picks a random server once and registers this object
 * as the library's delegate. checkAndConnect starts the library only when ticket, secret and ka
 * are all stored, and otherwise asks the delegate for authentication. Library callbacks update the
 * cached status, broadcast it locally, and route incoming packets by command type to the
 * PacketDispatcherDelegate.
 */
package ixdevik.micosocket;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lanvalix.common.logger.SyncLog;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.store.NewSocketServiceStore;
import com.lanvalix.model.vo.newmsg.HandShakeInfo;
import com.lanvalix.model.vo.setting.NioServer;

import java.util.List;
import java.util.Random;

import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.tcp.listener.OnNetworkChangeListener;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class ConnectionsManager implements ConnectionsManagerDelegate {
    public final static String TAG = ConnectionsManager.class.getName();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a reference to a partly constructed instance.
     */
    private static volatile ConnectionsManager instance = null;
    private Context context;
    private PowerManager.WakeLock wakeLock = null;
    private PacketDispatcherDelegate delegate;
    private String os;
    private String appVersion;
    /**
     * Last status reported by the library. It is 0 until the first onStatusChanged call.
     */
    private int status;
    private int versionCode;
    /**
     * Set once a server has been picked. Nothing in this class resets it, so repeated start calls
     * keep the first choice.
     */
    private boolean serverChosen = false;


    public static ConnectionsManager getInstance() {
        ConnectionsManager localInstance = instance;
        if (localInstance == null) {
            synchronized (ConnectionsManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each creating an instance.
                    instance = localInstance = new ConnectionsManager();
                }
            }
        }
        return localInstance;
    }

    /**
     * The constructor is public, so an instance built directly has its own fields and is not the
     * one getInstance returns.
     */
    public ConnectionsManager() {
    }

    /**
     * Must run before any handshake. Otherwise the handshake's version becomes "null.0", from a
     * null appVersion plus "." plus a versionCode of 0.
     */
    public void init(PacketDispatcherDelegate delegate, String os, String appVersion, int versionCode) {
        this.delegate = delegate;
        this.os = os;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }

    public String getOs() {
        return os;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void start(Context context) {
        this.context = context;
        // Any pending request for the current user is cancelled before the library is
        // re-initialized and a server is set. The delegate is registered last.
        MicoManager.cancelRequest(MeService.getMeUid());
        MicoManager.init(context);
        connectToRandomServer();
        MicoManager.setDelegate(this);
    }

    private void connectToRandomServer() {
        if (!serverChosen) {
            // With an empty or null list, serverChosen stays false, so a later start can still
            // pick a server. With a list of 3, nextInt(3) gives index 0, 1 or 2 with equal chance.
            List<NioServer> serverList = NewSocketServiceStore.getServerList();
            if (serverList != null && !serverList.isEmpty()) {
                Random rand = new Random();
                NioServer nioServer = serverList.get(rand.nextInt(serverList.size()));
                if (nioServer != null) {
                    serverChosen = true;
                    this.connect(nioServer.getNioIp(), nioServer.getNioPort());
                }
            }
        }
    }

    public void sendHandshakeInfo(HandShakeInfo handShakeInfo) {
        MicoManager.setHandShakeInfo(handShakeInfo);
    }

    public void connect(String ip, int port) {
        MicoManager.setServer(ip, port);
    }

    public void checkAndConnect() {
        //确认secret ticket ka已经准备好啦才开始链接。
        if (!TextUtils.isEmpty(UserPref.getTicket()) && !TextUtils.isEmpty(UserPref.getSecret2()) && !TextUtils.isEmpty(UserPref.getKa())) {
            MicoManager.start();
        } else {
            SyncLog.ixdevikD("secret or ticket is null...please get from server...");
            if (delegate != null) {
                delegate.onAuthRequired();
            }
        }
    }


    public void close() {
        MicoManager.uninit();
    }

    @Override
    public void onStatusChanged(int status) {
        SocketLog.logDebug("底层连接库状态发生改变，当前状态为status = " + status);
        // The status is stored before broadcasting. The broadcast carries no extras, so receivers
        // must read getStatus to learn the new value.
        this.status = status;
        Intent intent = new Intent();
        intent.setAction("statusChange");
        if (context != null) {
            SocketLog.logDebug("发送广播通知界面底层连接发生改变");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            SocketLog.logDebug("context为null，不能发送广播");
        }
        this.status = status;
    }

    public int getStatus() {

        return status;
    }


    public long sendMessage(byte[] data, int type, OnSendMessageListener listener) {


        // Returns whatever long MicoManager.sendMessage produces for this payload.
        return MicoManager.sendMessage(data, type, listener);
    }

    @Override
    public void onReceiveData(byte[] data, int type) {
        // Null payloads are dropped. Types with no matching case are ignored, and every case is
        // skipped when no delegate is set.
        if (data == null) {
            return;
        }
        switch (type) {
            case PbCommon.Cmd.kKickout_VALUE: {
                SocketLog.logDebug("onReciveData: 踢线通知");
                if (delegate != null) {
                    delegate.onKickedOut(data);
                }
                break;
            }
            case PbCommon.Cmd.kMsgStatusNty_VALUE: {
                SocketLog.logDebug("onReciveData: 服务器下发消息状态发生变更");
                if (delegate != null) {
                    delegate.onMessageStatusChanged(data);
                }
                break;
            }
            case PbCommon.Cmd.kNewChatMsg_VALUE: {
                SocketLog.logDebug("onReciveData: 收到服务器来的新消息了");
                if (delegate != null) {
                    delegate.onNewMessage(data);
                }

                break;
            }
            case PbCommon.Cmd.kQueryMyOfflineMsgRsp_VALUE: {
                SocketLog.logDebug("onReciveData: 用户的离线消息情况");
                if (delegate != null) {
                    delegate.onUserOfflineStatus(data);
                }
                break;
            }
            case PbCommon.Cmd.kOldMsgPassThroughS2C_VALUE: {
                SocketLog.logDebug("onReciveData: 收到透传的消息包");
                if (delegate != null) {
                    delegate.onPassthroughData(data);
                }
                break;
            }
            case PbCommon.Cmd.kUploadLogNotify_VALUE: {
                SocketLog.logDebug("onReciveData：收到上报日志通知");
                if (delegate != null) {
                    delegate.onLogReport(data);
                }
                break;
            }
        }
    }

    public long getLastActiveTime() {
        // Returns MicoManager's server time value in milliseconds.
        return MicoManager.getServerTimeMillis();
    }

    public void setNetworkChangeListener(OnNetworkChangeListener networkChangeListener) {
        MicoManager.setNetworkChangeListener(networkChangeListener);
    }
}
