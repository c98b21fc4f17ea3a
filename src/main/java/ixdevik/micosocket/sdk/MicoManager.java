/*
 * Static entry point for the socket SDK. init builds the TCPServer singleton's config from a cycle
 * reconnect policy, a DataProvider and a common policy, then hands it the context. Later calls
 * such as start, stop, sendMessage, setHandShakeInfo and getServerTimeMillis forward to that same
 * singleton. The initialized flag lets init and uninit each run once per cycle, and sendMessage,
 * setHandShakeInfo and getServerTimeMillis refuse or fall back while it is false. uninit logs out
 * and clears the flag so init can run again.
 */
package ixdevik.micosocket.sdk;

import android.content.Context;
import android.os.Build;

import com.lanvalix.model.vo.newmsg.HandShakeInfo;

import ixdevik.micosocket.ConnectionsManagerDelegate;
import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.data.impl.DataProvider;
import ixdevik.micosocket.sdk.receiver.NetWorkChangeReceiver;
import ixdevik.micosocket.sdk.tcp.ReconnManager;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.config.TCPConnectConfig;
import ixdevik.micosocket.sdk.tcp.identity.impl.CommonPlicyImpl;
import ixdevik.micosocket.sdk.tcp.identity.impl.CycleReconnectPlicy;
import ixdevik.micosocket.sdk.tcp.listener.OnNetworkChangeListener;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;
import ixdevik.micosocket.sdk.tcp.pack.request.IGGRequest;
import ixdevik.micosocket.sdk.tools.FileTools;
import ixdevik.micosocket.sdk.tools.TCPLog;

/**
 * This is mico socket sdk <br/>
 * 
 */
public class MicoManager {
	
	/**
	 * Application context kept by init; it stays null when init got null, and TCPServer.initialize
	 * is still called with that value.
	 */
	public static Context mContext;

	public static boolean initialized = false;
	
	/**
	 * need init Tcp connection . <br/>
	 * 如果不初始化，socket无法初始化
	 */
	public static void init(Context context) {
		// The flag is set before any setup, so a second init call returns at once even if the
		// first one stopped partway.
		if (!initialized) {
			initialized = true;
			FileTools.init();
			
			if(context == null){
				TCPLog.log("init 参数错误,没有context!!!");
			}else{
				mContext = context;
				TCPLog.log("mContext："+mContext);
			}
			
			// Below API level 11 the JVM is told to prefer IPv4, and this is set before connect
			// creates any socket.
			if (Build.VERSION.SDK_INT < 11) {
				System.setProperty("java.net.preferIPv4Stack", "true");
				System.setProperty("java.net.preferIPv6Addresses", "false");
			}
			TCPServer tcpServer = TCPServer.getInstance();
			
			// The reconnect policy takes the server's handler and the common policy takes the
			// server itself, so both are built after getInstance.
			TCPConnectConfig config = new TCPConnectConfig.Builder()
			.reconnectPolicy(new CycleReconnectPlicy(tcpServer.handler))
			.dataProvider(new DataProvider())
			.commonPolicy(new CommonPlicyImpl(tcpServer))
			.build();
			
			
			tcpServer.initialize(config,mContext);

			// Called only to create the ReconnManager singleton during init; the returned instance
			// is not kept.
			ReconnManager.getInstance();
		}
	}

	/**
	 * Reconnects unless already online or authorized.
	 */
	public static void start() {
		// Disconnects and then connects only when the server is neither online nor authorized, so
		// a half-open socket is torn down before a new one; a live session is left alone.
		if(!TCPServer.getInstance().isOnline() && !TCPServer.getInstance().isAuthorized()){
			stop();
			TCPServer.getInstance().connect();
		}
	}

	/**
	 * stop tcp connection
	 */
	public static void stop() {
		TCPServer.getInstance().disconnect();
	}

	/**
	 * stop connection,it must be do.
	 */
	public static void uninit() {
		if (initialized) {
			initialized = false;
			TCPServer.getInstance().logout();
		}
	}

	/**
	 * Returns the session id from TCPServer.sendData, or -1 before init, in which case a non-null
	 * callback gets failure code 30003.
	 */
	public static long sendMessage(final byte[] payload, final int reqCommand,
			OnSendMessageListener callBack) {
		if (!initialized) {
			if (callBack != null) {
				callBack.onFailure(new MicoReason().setCode(30003).setMessage("socket lib is unInit..."));
			}
			return -1;
		}
		long sessionId;
		sessionId = TCPServer.getInstance().sendData(payload, reqCommand, callBack);
		return sessionId;
	}

	/**
	 * Only stores the id through IGGRequest's static setter; TCPServer is not called here.
	 */
	public static void cancelRequest(long sessionId) {
		IGGRequest.setSessionId(sessionId);
	}

	public static void setHandShakeInfo(HandShakeInfo info){
		if(!initialized){
			TCPLog.log("底层库未初始化....设置握手信息失败");
			return ;
		}
		TCPServer.getInstance().setHandShakeInfo(info);
	}
	
	public static void setDelegate(ConnectionsManagerDelegate deleGate){
		TCPServer.getInstance().setDelegate(deleGate);
	}
	
	/**
	 * Uses the device wall clock before init; after init the value comes from
	 * TCPServer.getServerTime.
	 */
	public static long getServerTimeMillis() {
		long serverTimeMillis = System.currentTimeMillis();
		if (!initialized) {
			TCPLog.log("isInit :"+ initialized +",getServerTimeMillis error...");
			return System.currentTimeMillis();
		}
		serverTimeMillis = TCPServer.getInstance().getServerTime();
		return serverTimeMillis;
	}

	public static void setServer(String host, int port) {
		if (TCPServer.getInstance() != null) {
			TCPServer.getInstance().updateIp(host + ":" + port);
		}
	}

	/**
	 * Casts the server's receiver field to NetWorkChangeReceiver, whose listener is told true or
	 * false when the network type changes.
	 */
	public static void setNetworkChangeListener(OnNetworkChangeListener listener) {
		((NetWorkChangeReceiver) (TCPServer.getInstance().netWorkChangeReceiver)).setListener(listener);
	}
}
