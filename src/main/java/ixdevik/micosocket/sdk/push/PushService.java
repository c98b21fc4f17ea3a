/*
 * Sticky background service whose onCreate starts the push alarm chain; START_STICKY asks the
 * system to recreate it after it is killed, and onBind returns null so it cannot be bound.
 */
package ixdevik.micosocket.sdk.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {


	public PushService() {
	}

	@Override
	public void onCreate() {
		PushAlarm.schedule(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
