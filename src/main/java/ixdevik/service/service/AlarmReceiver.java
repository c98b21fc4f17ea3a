/*
 * Schedules a repeating wake-up alarm that broadcasts back to this receiver. On each broadcast it
 * restarts CoreService, but only while UserPref reports a signed-in user.
 */
package ixdevik.service.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.lanvalix.model.pref.data.UserPref;

/**
 * Keep-alive alarm: while a user is signed in, every alarm starts CoreService again.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final long INTERVAL = AlarmManager.INTERVAL_FIFTEEN_MINUTES;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sign-in check runs at every alarm, so a signed-out user gets no service start.
        if (isEnabled(context)) {
            context.startService(new Intent(context, CoreService.class));
        }
    }

    public static void startAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code 0 and intent, with FLAG_UPDATE_CURRENT, reuse one PendingIntent,
        // so calling again replaces the alarm rather than adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // The first alarm comes one interval (fifteen minutes) from now on the elapsed-time clock
        // and wakes the device; inexact repeating lets the system shift it to batch alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL, pendingIntent);
    }

    public static boolean isEnabled(Context context) {
        return UserPref.isLogined();
    }
}
