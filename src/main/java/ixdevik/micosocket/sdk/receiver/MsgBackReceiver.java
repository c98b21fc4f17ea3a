/*
 * Counts heartbeat-response broadcasts without the reset extra as consecutive timeouts. A
 * broadcast with RESET_TIMEINDEX true sets the count back to zero, and the third miss in a row
 * disconnects TCP.
 */
package ixdevik.micosocket.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.micosocket.sdk.tcp.listener.ShutConnCallback;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class MsgBackReceiver extends BroadcastReceiver {
	/**
	 * Static, so the count survives across receiver instances, since each broadcast may get a new
	 * one.
	 */
	private static int heartTimeoutIndex = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null && (intent == null || "com.lanvalix.heartresponse.action".equals(intent.getAction()))) {
			boolean resetIndex = intent.getBooleanExtra("RESET_TIMEINDEX", false);
			if (resetIndex) {
				heartTimeoutIndex = 0;
			} else {
				heartTimeoutIndex++;
				TCPLog.log("心跳超时...heartTimeoutIndex："+heartTimeoutIndex);
				if(heartTimeoutIndex >= 3){
					TCPLog.log("心跳超时...断开tcp...");
					TCPServer.getInstance().disconnectWith((ShutConnCallback) null);
				}
			}
		}
	}
}
