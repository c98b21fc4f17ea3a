/*
 * Heartbeat tick handler: each heartbeat-request broadcast sends a ping through TCPServer and
 * rearms the next alarm through AlarmTools. Nothing is sent while the library is uninitialized or
 * the network is down. lastHeartbeatTime holds the elapsed-realtime moment of the last ping, and
 * once 180 seconds pass between ticks the heartbeat is stopped instead of rearmed.
 */
package ixdevik.micosocket.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.tcp.AlarmTools;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tools.NetWorkTools;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class AlarmReceiver extends BroadcastReceiver{
	/**
	 * Zero means no ping has been sent yet, which turns off both timeout checks; volatile makes a
	 * write from one thread visible to reads on another.
	 */
	public static volatile long lastHeartbeatTime = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null ){
			if(intent == null || "com.lanvalix.heartrequest.action".equals(intent.getAction())){
				if(!MicoManager.initialized) {
					TCPLog.log("底层库未初始化，发送心跳失败...");
					return;
				}
				sendPing(context);
			}
		}
	}
	
	private static void sendPing(Context context){
		if(!NetWorkTools.isNetworkAvailable(context)){
			TCPLog.log("SEND PING...  but net error....");
			return;
		}
		// Example: last ping at elapsed 1000000 ms and this tick at 1180000 gives a gap of 180000,
		// so the heartbeat stops; this check uses >= while isHeartTimeout uses >.
		if(lastHeartbeatTime > 0 && (SystemClock.elapsedRealtime() - lastHeartbeatTime) >= 180000L){
			TCPLog.log("Heart durtion are more than :180000 seconds disconnect");
			AlarmTools.stopHeartbeat();
		}else{
			lastHeartbeatTime = SystemClock.elapsedRealtime();
			TCPLog.log("SEND PING...");
			// The ping is sent with a null payload, command 259 and no callback.
			TCPServer.getInstance().sendData(null, 259, null);
			AlarmTools.startHeartRequest();
		}
	}
	
	public static boolean isHeartTimeout(){
		return ((lastHeartbeatTime > 0) && ((SystemClock.elapsedRealtime() - lastHeartbeatTime) > 180000L));
	}
	
}
