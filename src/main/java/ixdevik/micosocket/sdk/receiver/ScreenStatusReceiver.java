/*
 * A screen-on broadcast makes ReconnManager check the connection again; screen-off is only logged.
 */
package ixdevik.micosocket.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixdevik.micosocket.sdk.tcp.ReconnManager;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class ScreenStatusReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Screen on and off actions reach only receivers registered in code, not ones declared in
		// the manifest.
		if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
			TCPLog.log("receive :"+Intent.ACTION_SCREEN_ON+",check sockets....");
			ReconnManager.getInstance().notifyReconnect();
		}else if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
			TCPLog.log("receive :"+Intent.ACTION_SCREEN_OFF+",please do something...");
			
		}
	}
}
