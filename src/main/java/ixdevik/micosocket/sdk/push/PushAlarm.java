/*
 * Schedules a one-shot wakeup broadcast 60 seconds ahead; PushReceiver schedules the next one when
 * it arrives, so the alarms repeat as a chain.
 */
package ixdevik.micosocket.sdk.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

public class PushAlarm {

	public static void schedule(Context context) {
		setAlarm(context, 300500, "com.lanvalix.push.alarm", 60 * 1000);
	}
	
	private static void setAlarm(Context context, int id, String action, long time) {
	    AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
	    // With the same id and action, FLAG_UPDATE_CURRENT reuses one PendingIntent, so
	    // rescheduling replaces the pending alarm instead of adding a second one.
	    PendingIntent pending = PendingIntent.getBroadcast(context, id, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
	    // From API 19 plain set may be batched, so setWindow with a zero-length window is used to
	    // ask for delivery at the exact time.
	    if (Build.VERSION.SDK_INT >= 19) {
	    	am.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, 0L, pending);
	    }else {
	    	am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + time, pending);
		}
	}
}
