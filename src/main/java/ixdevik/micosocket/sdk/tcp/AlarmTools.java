/*
 * Schedules and cancels two wake-up alarms for a heartbeat: a request alarm 60 seconds out and a
 * response alarm 30 seconds out. Each alarm is a broadcast PendingIntent keyed by a request code
 * and an action string. Every public method reads the shared MicoManager.mContext and does nothing
 * when it is null. Scheduling and cancelling must build the same code and action pair, because
 * AlarmManager matches the PendingIntent by them to find the alarm to cancel.
 */
package ixdevik.micosocket.sdk.tcp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import ixdevik.micosocket.sdk.MicoManager;
import ixdevik.micosocket.sdk.receiver.AlarmReceiver;

public class AlarmTools {
    public static void startHeartRequest() {
        // Cancelling first means each call restarts the 60-second countdown rather than leaving an
        // older one in place.
        cancelHeartRequest();
        Context appContext = MicoManager.mContext;
        if (appContext != null) {
            scheduleAlarm(appContext, 300100, "com.lanvalix.heartrequest.action", 60 * 1000);
            // This stamp uses the same elapsed-realtime clock as the alarm, so the stored time and
            // the alarm's trigger time compare directly.
            AlarmReceiver.lastHeartbeatTime = SystemClock.elapsedRealtime();
        }
    }

    public static void cancelHeartRequest() {
        Context appContext = MicoManager.mContext;
        if (appContext != null) {
            cancelAlarm(appContext, "com.lanvalix.heartrequest.action", 300100);
        }
    }

    public static void scheduleHeartResponse() {
        Context appContext = MicoManager.mContext;
        if (appContext != null) {
            scheduleAlarm(appContext, 300101, "com.lanvalix.heartresponse.action", 30 * 1000);
        }
    }

    public static void resetHeartResponse() {
        Context appContext = MicoManager.mContext;
        if (appContext != null) {
            cancelAlarm(appContext, "com.lanvalix.heartresponse.action", 300101);
            // Besides cancelling, this sends one immediate broadcast on the response action
            // carrying RESET_TIMEINDEX=true, so the receiver of that action learns of the reset.
            Intent response = new Intent("com.lanvalix.heartresponse.action");
            response.putExtra("RESET_TIMEINDEX", true);
            appContext.sendBroadcast(response);
        }
    }

    public static void stopHeartbeat() {
        cancelHeartRequest();
        resetHeartResponse();
    }

    private static void scheduleAlarm(Context context, int requestCode, String action, long delayMillis) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19 on, set() may be deferred and batched; setWindow with a zero-length window
        // asks for delivery at the given time.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setWindow(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, 0L, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        }
    }

    private static void cancelAlarm(Context context, String action, int requestCode) {
        // This rebuilds an equal PendingIntent, with the same code, action and flags, so cancel()
        // matches the one scheduled earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
