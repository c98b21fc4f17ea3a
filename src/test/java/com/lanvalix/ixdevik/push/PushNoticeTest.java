/*
 * Pushes business notices into the app as socket traffic and checks what the user sees. push
 * serialises a protobuf message and hands it to ConnectionsManager under the pass-through command.
 * It then idles the main looper, so work posted there finishes before any assertion. The single
 * test signs a user in with a core service session, waits for the latest-notice request and sets a
 * do-not-disturb window around the current hour. It checks the badge pref, the LATEST_NOTICE
 * broadcast and the tray notice's text, sound, vibration and tap target, then repeats with the
 * window off, with a follower notice and with an activity in the foreground.
 */
package com.lanvalix.ixdevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Vibrator;

import com.google.protobuf.ByteString;
import com.lanvalix.PayTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.feed.ui.CommentMeActivity;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Calendar;
import java.util.concurrent.Callable;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbMessage;
import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class PushNoticeTest {

    /**
     * Sender uin of every message that push builds.
     */
    private static final long PUSH_ACCOUNT = 40000L;
    /**
     * Written as the action field of every push; the tests use no other value.
     */
    private static final int BADGE_AND_NOTIFY = 11;

    /**
     * A business push as the socket delivers it: a pass-through packet (cmd 1312) from the push
     * account whose JSON content names the notice type, the action flags and the body.
     */
    private static void push(long to, int type, String id, String text) {
        // Built by plain concatenation, so id and text must hold no quote or backslash, or the
        // JSON stops being valid.
        String json = "{\"type\":" + type + ",\"action\":" + BADGE_AND_NOTIFY + ",\"body\":{\"id\":\"" + id
                + "\",\"ticker\":\"" + text + "\",\"title\":\"Mico\",\"content\":\"" + text + "\"}}";
        // The conversation id carries the receiving user's uid, seq is 1 for every push and the
        // timestamp is the current clock.
        PbMessage.Msg msg = PbMessage.Msg.newBuilder().setFromUin(PUSH_ACCOUNT).setConvId(to).setSeq(1)
                .setContentType(10000).setContent(ByteString.copyFromUtf8(json))
                .setTimestamp(System.currentTimeMillis()).build();
        // Passing serialized bytes rather than the object sends the message through the same
        // decoding as real socket data.
        ConnectionsManager.getInstance().onReceiveData(msg.toByteArray(), PbCommon.Cmd.kOldMsgPassThroughS2C_VALUE);
        // Runs whatever the handling posted to the main thread; without it the badge, broadcast
        // and tray checks could run before the notice is processed.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * The badges' redraw broadcasts, as a screen's receiver gets them (the shadow's own list of
     * broadcasts is filled from any thread without a lock and can miss one).
     */
    static class Badges extends BroadcastReceiver {
        /**
         * volatile so the test thread reads the count that onReceive writes; the test only needs
         * it above zero, not an exact number.
         */
        volatile int redrawn;

        @Override
        public void onReceive(Context context, Intent intent) {
            redrawn++;
        }
    }

    /** The tray notice of a comment push, which the app files under the comment's id. */
    private static Notification notification(ShadowNotificationManager tray, String commentId) {
        // Looks the notice up with the comment id as tag plus a fixed id; the shadow gives null
        // when nothing matches, so a missing notice fails in the shadowOf call that follows.
        return tray.getNotification(commentId, 2);
    }

    @Test
    public void aCommentNoticeSetsItsBadgeAndShowsATrayNoticeInTheBackgroundQuietDuringDoNotDisturb() throws Exception {
        UserInfo ann = PayTestSupport.signIn("Ann");
        // The session is ended only at the close of the test, so an assertion that fails earlier
        // skips that step.
        ServiceController<CoreService> session = PayTestSupport.startSession();
        // Signing in asked the server for the latest notices; its answer resets the badges.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // True once ReqLimitPref refuses another REFRESH_LATESTNOTICE call within the
                // given window, so the sign-in request has been counted before any push is sent.
                return !ReqLimitPref.canInvoke(ReqLimitPref.REFRESH_LATESTNOTICE, 900000L);
            }
        });
        ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowVibrator vibrator = Shadows.shadowOf((Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE));
        // The window starts at minute 0 of the hour before now and stops at minute 59 of the hour
        // after: at 14 o'clock it runs 13:00 to 15:59, and at hour 0 the modulo gives 23:00 to
        // 1:59, wrapping past midnight, so now is always inside.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        SwitchPref.saveNotification(SwitchPref.TAG_NOTIFICATION_NO_ALERT, true);
        SwitchPref.saveNoAlert(SwitchPref.TAG_NOTIFICATION_NO_ALERT_START, (hour + 23) % 24, 0);
        SwitchPref.saveNoAlert(SwitchPref.TAG_NOTIFICATION_NO_ALERT_STOP, (hour + 1) % 24, 59);

        Badges badges = new Badges();
        // Registered before the first push so its broadcast is not missed.
        RuntimeEnvironment.getApplication().registerReceiver(badges, new IntentFilter("LATEST_NOTICE"));
        push(ann.getUid(), PushNoticeType.COMMENT.value(), "c-1", "Bob commented on your moment");
        assertTrue(NoticePref.hasLatestNotice(NoticePref.TAG_COMMENT_LATEST));
        assertTrue(badges.redrawn > 0);
        Notification quiet = notification(tray, "c-1");
        assertEquals("Bob commented on your moment", Shadows.shadowOf(quiet).getContentText().toString());
        // Inside the window the notice is still posted, but with the sound bit cleared in defaults
        // and no vibration.
        assertEquals(0, quiet.defaults & Notification.DEFAULT_SOUND);
        assertEquals(0, vibrator.getMilliseconds());
        // The intent saved behind the notice's PendingIntent shows which screen a tap opens.
        Intent open = Shadows.shadowOf(quiet.contentIntent).getSavedIntent();
        assertEquals(CommentMeActivity.class.getName(), open.getComponent().getClassName());

        // Turning the switch off makes the same window ineffective, so the next notice alerts and
        // the vibrator records 25 ms.
        SwitchPref.saveNotification(SwitchPref.TAG_NOTIFICATION_NO_ALERT, false);
        push(ann.getUid(), PushNoticeType.COMMENT.value(), "c-2", "Cid commented on your moment");
        assertEquals("Cid commented on your moment", Shadows.shadowOf(notification(tray, "c-2")).getContentText().toString());
        assertEquals(25, vibrator.getMilliseconds());

        push(ann.getUid(), PushNoticeType.FOLLOWER.value(), "f-1", "Dan follows you");
        assertTrue(NoticePref.hasLatestNotice(NoticePref.TAG_FOLLOWER_LATEST));
        // Three pushes so far leave two tray entries, so not every push adds its own notice; this
        // count is the baseline for the foreground check.
        assertEquals(2, tray.size());

        // setup drives a plain activity to resumed, which puts the app in the foreground.
        ActivityController<Activity> foreground = Robolectric.buildActivity(Activity.class).setup();
        push(ann.getUid(), PushNoticeType.COMMENT.value(), "c-3", "Eve commented on your moment");
        // With a screen in the foreground the comment push adds no tray notice, so the count stays
        // at two.
        assertEquals(2, tray.size());
        // The activity is paused and stopped before the session ends, so no resumed screen is left
        // behind.
        foreground.pause().stop();
        PayTestSupport.endSession(session);
    }
}
