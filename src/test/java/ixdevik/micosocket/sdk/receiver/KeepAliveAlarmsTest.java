/*
 * Tests the keep-alive alarms: the heartbeat request and response alarms of the socket connection,
 * the push service alarm that sets itself again one minute later, and the sign-up reminder
 * notification on a device that has never signed in. alarm(action) finds a scheduled alarm by the
 * action of its broadcast. fire waits until that alarm stands, fires it and then drains the main
 * looper so the receiver has run before the test goes on.
 */
package ixdevik.micosocket.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.main.ui.LoadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.concurrent.Callable;

import ixdevik.micosocket.sdk.push.PushService;
import ixdevik.micosocket.sdk.tcp.TCPServer;
import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveAlarmsTest {

    private static ShadowAlarmManager alarms() {
        // Fetches the shadow on each call, so it always reads the application's current
        // AlarmManager.
        return Shadows.shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm that would broadcast the action, or null when none is set. */
    private static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        // Alarms without an operation PendingIntent are skipped, and the first alarm matching the
        // action is returned.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Lets AlarmManager run the alarm: its broadcast reaches the receiver the manifest declares.
     * Each packet the socket sends sets the heartbeat alarm again (cancel, then set), so the test
     * waits for a moment where it stands.
     */
    private static void fire(final String action) throws Exception {
        // A one-element array lets the anonymous Callable hand the alarm it found back to this
        // method.
        final ShadowAlarmManager.ScheduledAlarm[] alarm = new ShadowAlarmManager.ScheduledAlarm[1];
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return (alarm[0] = alarm(action)) != null;
            }
        });
        alarms().fireAlarm(alarm[0]);
        // Running the main looper delivers the broadcast the fired alarm sent.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHeartbeatAlarmPingsTheServerAndThreeUnansweredPingsDisconnect() throws Exception {
        PayTestSupport.signIn("Ann");
        ServiceController<CoreService> session = PayTestSupport.startSession();
        // A server time that differs from this one is the sign that the server answered the ping.
        final long before = TCPServer.getInstance().getServerTime();

        fire("com.lanvalix.heartrequest.action");
        // The answer cancels the 30 s response alarm; the next ping stays set.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return TCPServer.getInstance().getServerTime() != before
                        && alarm("com.lanvalix.heartresponse.action") == null
                        && alarm("com.lanvalix.heartrequest.action") != null;
            }
        });

        // Each broadcast of the response action stands for one unanswered ping.
        Intent missed = new Intent("com.lanvalix.heartresponse.action");
        RuntimeEnvironment.getApplication().sendBroadcast(missed);
        RuntimeEnvironment.getApplication().sendBroadcast(missed);
        // Running the looper after two misses lets the receivers handle them before the connection
        // is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TCPServer.getInstance().checkOnline(false));
        // The third miss must drop the connection, which the wait below checks.
        RuntimeEnvironment.getApplication().sendBroadcast(missed);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !TCPServer.getInstance().checkOnline(false);
            }
        });
        PayTestSupport.endSession(session);
    }

    @Test
    public void signingInStartsThePushKeepAliveWhoseAlarmChainsItselfEveryMinute() throws Exception {
        PayTestSupport.signIn("Ann");
        Intent push;
        // Takes started services off the queue until the PushService intent appears, and fails if
        // the queue runs out first.
        do {
            push = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue("PushService not started", push != null);
        } while (!PushService.class.getName().equals(push.getComponent().getClassName()));
        // Creates the service from that intent and starts it with flags 0 and start id 1, which
        // sets the first push alarm.
        Robolectric.buildService(PushService.class, push).create().startCommand(0, 1);
        long first = alarm("com.lanvalix.push.alarm").triggerAtTime;
        // Moves the clock on 60 s before firing, so the next alarm is computed from the later
        // time: first + 60,000 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        fire("com.lanvalix.push.alarm");
        assertEquals(first + 60 * 1000, alarm("com.lanvalix.push.alarm").triggerAtTime);
    }

    @Test
    public void theRegisterReminderShowsASignUpNoticeOnADeviceNeverSignedIn() throws Exception {
        // Only the backend is started and nobody signs in, which gives a device that has never
        // signed in.
        TestBackend.start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("register.alarm.action"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Looks the notification up by the tag and id it was posted under.
        Notification notice = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("defaultTag", 9);
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(LoadActivity.class.getName(), open.getComponent().getClassName());
        // The notification's tap opens LoadActivity with the REG_TIPS extra set to "halfhour".
        assertEquals("halfhour", open.getStringExtra("REG_TIPS"));
    }
}
