/*
 * On the push alarm action it schedules the next alarm through PushAlarm, which keeps the
 * 60-second chain going; null or other intents are ignored.
 */
package ixdevik.micosocket.sdk.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		if ("com.lanvalix.push.alarm".equals(intent.getAction())) {
			if (!PushTools.isPushProcess(context)) {
			}
			PushAlarm.schedule(context);
		}
	}

}
