/*
 * Checks tray notices for incoming chat messages: one account sends through a ChatTestSupport.Peer
 * while the signed-in account runs a CoreService session. receive sends a text, then waits until
 * the stored chat index for that conversation grows, so later checks run only after the message is
 * in. The first test checks that a notice appears and opens ChattingActivity for the sender, and
 * that no notice appears once the new-message alert switch is off. The second test checks that
 * tapping a notice for one chat while another chat is open switches the screen to the sender's
 * messages without adding footer panels.
 */
package com.lanvalix.ixdevik.notify;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.PayTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.message.chat.ui.ChattingActivity;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.NewMessageService;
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

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.service.service.CoreService;

@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    /** Bea (a VIP, so her texts reach the main list) sends a text and waits until the app has stored it. */
    private static void receive(ChatTestSupport.Peer bea, final long beaUid, long annUid, String text) throws Exception {
        // The count is read before sending, so a conversation that already holds messages still
        // needs a real increase; e.g. with 3 stored ids the wait ends at 4 or more.
        final int before = count(beaUid);
        bea.sendText(annUid, text, 0);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return count(beaUid) > before;
            }
        });
    }

    /**
     * Builds a fresh list and lets initChatIndexList fill it for the conversation; callers pass
     * the sender's uid as the conversation id.
     */
    private static int count(long convId) {
        CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
        NewMessageService.getInstance().initChatIndexList(convId, ids);
        return ids.size();
    }

    @Test
    public void aMessageInTheBackgroundShowsATrayNoticeThatOpensItsChat() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.vip(bea);
        UserInfo ann = PayTestSupport.signIn("Ann");
        ServiceController<CoreService> session = PayTestSupport.startSession();
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(bea);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager tray = Shadows.shadowOf(manager);

        receive(peer, bea.uid(), ann.getUid(), "hello Ann");
        // A final copy of tray for the anonymous Callable, because tray itself is not declared
        // final.
        final ShadowNotificationManager shownTray = tray;
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return shownTray.size() > 0;
            }
        });
        Notification notice = tray.getAllNotifications().get(0);
        // The notice's saved intent is what tapping it would start: ChattingActivity, with convId
        // set to the sender's uid.
        Intent open = Shadows.shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(ChattingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(bea.uid(), open.getLongExtra("convId", 0));

        // The tray is cleared and the new-message alert is switched off. receive waits until the
        // message is stored, so an empty tray afterwards means the message arrived but no notice
        // was posted.
        manager.cancelAll();
        SwitchPref.saveNotification(SwitchPref.TAG_NOTIFICATION_NEW_MSG_ALERT, false);
        receive(peer, bea.uid(), ann.getUid(), "are you there");
        assertEquals(0, tray.size());
        peer.close();
        PayTestSupport.endSession(session);
    }

    @Test
    public void aNoticeForAnotherChatTappedOverAnOpenChatShowsThatChat() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.vip(bea);
        ChatTestSupport.Account cyd = ChatTestSupport.signUp("Cyd");
        UserInfo ann = PayTestSupport.signIn("Ann");
        ServiceController<CoreService> session = PayTestSupport.startSession();
        ChatTestSupport.Peer peer = new ChatTestSupport.Peer(bea);
        // The open chat is with the third account, so the notice that arrives next belongs to a
        // different conversation.
        ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("convId", cyd.uid())).setup();
        final ShadowNotificationManager tray = Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));

        receive(peer, bea.uid(), ann.getUid(), "hello Ann");
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return tray.size() > 0;
            }
        });
        ViewGroup panels = (ViewGroup) chat.get().findViewById(R.id.chatting_footer_pannel_layout);
        // The footer panel count is taken before newIntent delivers the notice's intent and must
        // be the same afterwards, so reusing the open screen adds no duplicate panels.
        int panelCount = panels.getChildCount();
        chat.newIntent(Shadows.shadowOf(tray.getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals(panelCount, panels.getChildCount());
        final ListView list = (ListView) chat.get().findViewById(R.id.chatting_listview);
        // The list shows the sender's text, so the open activity has switched to the notice's
        // conversation.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(list, "hello Ann");
            }
        });
        peer.close();
        PayTestSupport.endSession(session);
    }
}
