/*
 * Tests that notification and function settings change how incoming chat messages are handled.
 * receive sends a text from a peer and waits until count, which reads the local conversation by
 * the sender's uid, grows. The first test turns on the stranger-message switch, turns off
 * show-detail and sets a no-disturb window around the current hour. It then expects one
 * notification with the multi-message text for two messages and no default sound. The second turns
 * off the receiver's say-hi switch and checks that only a later text, not the earlier say-hi, is
 * in the conversation.
 */
package com.lanvalix.setting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.SettingTestSupport;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.micosocket.sdk.tcp.TCPServer;
import widget.ui.switchbutton.SwitchButton;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsTest {

    /**
     * before is read ahead of the send, so the wait holds until at least one new message id
     * appears in the conversation keyed by fromUid.
     */
    static void receive(ChatTestSupport.Peer from, final long fromUid, long toUid, String text) throws Exception {
        final int before = count(fromUid);
        from.sendText(toUid, text, 0);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return count(fromUid) > before;
            }
        });
    }

    /**
     * initChatIndexList fills a fresh list with the conversation's message ids. Because the list
     * is new on every call, the returned size never includes ids from an earlier call.
     */
    static int count(long convId) {
        CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
        NewMessageService.getInstance().initChatIndexList(convId, ids);
        return ids.size();
    }

    /**
     * The click opens a TimePickerDialog, taken as the latest dialog, set to hour:00 and confirmed
     * with its positive button.
     */
    static void setTime(SettingNoDisturbActivity screen, int viewId, int hour) {
        screen.findViewById(viewId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void switchesSetOnTheScreensShapeTheNextMessageNotification() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.startSession(bea.user);
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(ann);
        ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));

        receive(peer, ann.uid(), bea.uid(), "hello Bea");
        // With default settings the first message posts no notification, and the stranger-message
        // switch starts unchecked.
        assertEquals(0, tray.size());

        SettingNotificationActivity notification = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertFalse(((SwitchButton) notification.findViewById(R.id.notify_stranger_msg_switch)).isChecked());
        notification.findViewById(R.id.notify_stranger_msg_switch).performClick();
        notification.findViewById(R.id.notification_show_detail_switch).performClick();
        SettingNoDisturbActivity noDisturb = Robolectric.buildActivity(SettingNoDisturbActivity.class).setup().get();
        noDisturb.findViewById(R.id.no_disturb_switch).performClick();
        // The window starts an hour before the current hour and ends an hour after it. At hour 0
        // the start is (0 + 23) % 24 = 23 and the end is 1, so the window spans midnight and still
        // contains the current hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        setTime(noDisturb, R.id.no_disturb_start_time, (hour + 23) % 24);
        setTime(noDisturb, R.id.no_disturb_end_time, (hour + 1) % 24);
        // A freshly built screen must show the stranger switch on and show-detail off, so both
        // clicks were kept.
        notification = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertTrue(((SwitchButton) notification.findViewById(R.id.notify_stranger_msg_switch)).isChecked());
        assertFalse(((SwitchButton) notification.findViewById(R.id.notification_show_detail_switch)).isChecked());

        receive(peer, ann.uid(), bea.uid(), "are you there");
        final ShadowNotificationManager shownTray = tray;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shownTray.size() > 0;
            }
        });
        // Exactly one notification must be posted. Its text is the multi-message string formatted
        // with 2, counting both received messages, and its defaults must not include
        // DEFAULT_SOUND.
        assertEquals(1, tray.getAllNotifications().size());
        Notification shown = tray.getAllNotifications().get(0);
        peer.close();
        ChatTestSupport.endSession();
        assertEquals("Mico", Shadows.shadowOf(shown).getContentTitle().toString());
        assertEquals(String.format(RuntimeEnvironment.getApplication().getString(R.string.chatting_notify_recv_msg_multi), 2),
                Shadows.shadowOf(shown).getContentText().toString());
        assertEquals(0, shown.defaults & Notification.DEFAULT_SOUND);
    }

    @Test
    public void theSayHiSwitchTurnedOffDropsTheNextSayHi() throws Exception {
        final ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        // The say-hi is sent only after TCPServer reports a server time at or after the moment
        // taken before the session started.
        final long before = System.currentTimeMillis();
        ChatTestSupport.startSession(ChatTestSupport.signIn(ann));
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return TCPServer.getInstance().getServerTime() >= before;
            }
        });
        MessageControllerProxy.getInstance().sendSayHi(bea.uid(), ConvType.STRANGER_SINGLE, "hi Bea");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
                NewMessageService.getInstance().initChatIndexList(bea.uid(), ids);
                // Waits until the first message in the conversation with bea has reached
                // SEND_SUCC, then ends the sender's session.
                return !ids.isEmpty() && NewMessageService.getInstance().getMsgEntity(ids.get(0)).status == ChatStatus.SEND_SUCC;
            }
        });
        ChatTestSupport.endSession();

        // bea signs in with the stored email and password. The say-hi switch starts checked, and
        // after one click a rebuilt screen must show it unchecked.
        SettingTestSupport.signIn(new String[]{bea.email, bea.password});
        SettingFunctionActivity function = Robolectric.buildActivity(SettingFunctionActivity.class).setup().get();
        assertTrue(((SwitchButton) function.findViewById(R.id.notify_chatting_want_switch)).isChecked());
        function.findViewById(R.id.notify_chatting_want_switch).performClick();
        function = Robolectric.buildActivity(SettingFunctionActivity.class).setup().get();
        assertFalse(((SwitchButton) function.findViewById(R.id.notify_chatting_want_switch)).isChecked());

        ChatTestSupport.startSession(bea.user);
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(ann);
        receive(peer, ann.uid(), bea.uid(), "did you get my hi");
        peer.close();
        // Only one message, of type TEXT, may be in bea's conversation with ann, so the say-hi
        // sent earlier is not there.
        CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
        NewMessageService.getInstance().initChatIndexList(ann.uid(), ids);
        assertEquals(1, ids.size());
        assertEquals(ChatType.TEXT, NewMessageService.getInstance().getMsgEntity(ids.get(0)).msgType);
        ChatTestSupport.endSession();
    }
}
