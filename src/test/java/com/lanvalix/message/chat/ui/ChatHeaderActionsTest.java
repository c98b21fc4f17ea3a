/*
 * Drives the chat screen's header popup menu against the test backend. Each test signs up Bea and
 * Ann, starts Ann's session and has Bea send from a socket peer. It then opens Ann's chat with Bea
 * and waits for the message before tapping menu items. Results are read from started intents,
 * conversation settings, the notification shade, the chat list and backend state.
 */
package com.lanvalix.message.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogMultiActivity;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.message.midpage.MidpageNewUserActivity;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.user.profile.ui.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ChatHeaderActionsTest {

    /**
     * Runs after every test, passing or failing, so the next test's sign-ups do not meet the
     * previous session.
     */
    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /** Opens the header menu of the chat and taps the item with the title. */
    private static void menu(ChattingActivity chat, int title) {
        // The header button opens the menu as a popup window, which the application shadow records
        // as its latest.
        chat.findViewById(R.id.common_header_btn_iv_rl).performClick();
        // Every child of the popup's content view is cast to TextView; any other child type fails
        // the cast.
        ViewGroup items = (ViewGroup) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Titles are compared as resolved strings, so only an item with exactly that text is
            // tapped, and the first match wins.
            if (chat.getString(title).equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + chat.getString(title) + " in the menu");
    }

    /**
     * setup() takes the chat through create, start and resume. The controller is returned so a
     * test can pause and resume the same activity. Here the convId extra is always the peer's uid.
     */
    private static ActivityController<ChattingActivity> chatWith(long convId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("convId", convId);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup();
    }

    private static void awaitShown(final ChattingActivity chat, final String text) throws Exception {
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        // Polls through TestBackend.await because Bea's message reaches the list asynchronously.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(list, text);
            }
        });
    }

    @Test
    public void viewsTheProfileMutesClearsAndBlocksFromTheHeaderMenu() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.vip(bea);
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        beaPeer.sendText(ann.uid(), "hi Ann", 0);
        final long beaUid = bea.uid();
        ChattingActivity chat = chatWith(beaUid).get();
        awaitShown(chat, "hi Ann");

        // Profile is checked first because blocking finishes the chat. The started intent must
        // carry Bea's uid.
        menu(chat, R.string.popup_view_profile);
        Intent profile = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(beaUid, profile.getLongExtra("uid", 0));

        menu(chat, R.string.mute_notification);
        // Muting turns reminders off for the conversation and makes conv_item_notify visible.
        assertFalse(ConvSettingService.isRemind(beaUid));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.conv_item_notify).getVisibility());

        menu(chat, R.string.popup_clear_content);
        Intent confirm = Shadows.shadowOf(chat).getNextStartedActivity();
        // The confirmation is a separate activity started by the chat. Robolectric does not launch
        // it, so it is built from that intent and confirmed by hand.
        AlertDialogSingleActivity dialog = Robolectric.buildActivity(AlertDialogSingleActivity.class, confirm).setup().get();
        dialog.findViewById(R.id.alert_dialog_single_op_confirm).performClick();
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        // Clearing happens asynchronously, so the test waits for the message to leave the list.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return !ChatTestSupport.listShows(list, "hi Ann");
            }
        });

        menu(chat, R.string.popup_block_user);
        // answer opens the dialog the chat started for blocking and taps confirm. The value it
        // returns must be 216.
        assertEquals(216, ChatTestSupport.answer(chat, AlertDialogSingleActivity.class, R.id.alert_dialog_single_op_confirm));
        ChatTestSupport.awaitRelation(beaUid, RelationType.BLOCK);
        // Blocking finishes the chat. The backend's /relation for Ann, with Bea as target, must
        // report the block value.
        assertTrue(chat.isFinishing());
        assertEquals(RelationType.BLOCK.value(),
                ChatTestSupport.post(ann.uid(), "/relation", "targetUid", String.valueOf(beaUid)).getInt("result"));

        beaPeer.sendText(ann.uid(), "hello?", 0);
        // The 500 ms pass gives Bea's later message time to arrive. A newly opened chat must still
        // not show it.
        ChatTestSupport.pass(500);
        assertFalse(ChatTestSupport.listShows((ListView) chatWith(beaUid).get().findViewById(R.id.chatting_listview), "hello?"));
        beaPeer.close();
    }

    @Test
    public void notifiesOnlyUnmutedChatsAndReportsWithTheChosenReason() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.vip(bea);
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        beaPeer.sendText(ann.uid(), "hi Ann", 0);
        long beaUid = bea.uid();
        ActivityController<ChattingActivity> controller = chatWith(beaUid);
        ChattingActivity chat = controller.get();
        awaitShown(chat, "hi Ann");
        final ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));

        menu(chat, R.string.mute_notification);
        // Each message is sent while the chat is paused, so only the mute setting decides the
        // notification count: none for "muted", exactly one for "loud".
        controller.pause();
        beaPeer.sendText(ann.uid(), "muted", 0);
        controller.resume();
        awaitShown(chat, "muted");
        assertEquals(0, notifications.size());
        // popup_notice_open turns reminders back on and hides conv_item_notify.
        menu(chat, R.string.popup_notice_open);
        assertTrue(ConvSettingService.isRemind(beaUid));
        assertEquals(View.GONE, chat.findViewById(R.id.conv_item_notify).getVisibility());
        controller.pause();
        beaPeer.sendText(ann.uid(), "loud", 0);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return notifications.size() == 1;
            }
        });
        controller.resume();

        menu(chat, R.string.popup_report_user);
        // Reporting uses the multi-choice dialog with option_3, and answer must return 235. A
        // report also leaves Bea blocked.
        assertEquals(235, ChatTestSupport.answer(chat, AlertDialogMultiActivity.class, R.id.option_3));
        ChatTestSupport.awaitRelation(beaUid, RelationType.BLOCK);
        // The backend keeps reports in a static map in backend.ProfileApi, read here by
        // reflection. It is keyed by reporter uid, then reported uid, and maps to the reason
        // number, which is 3 for option_3.
        Field reports = Class.forName("backend.ProfileApi").getDeclaredField("reports");
        reports.setAccessible(true);
        assertEquals(Integer.valueOf(3), ((Map<Long, Map<Long, Integer>>) reports.get(null)).get(ann.uid()).get(beaUid));
        beaPeer.close();
    }

    @Test
    public void aChatUnderThePageOfNewUsersKeepsItsMessagesWhenThatPageLoadsHistory() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.vip(bea);
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        beaPeer.sendText(ann.uid(), "hi Ann", 0);
        ActivityController<ChattingActivity> controller = chatWith(bea.uid());
        awaitShown(controller.get(), "hi Ann");

        // The chat is paused while the new-users page is built and refreshed. It is resumed after
        // a 500 ms pass and must still show Bea's message.
        controller.pause();
        Robolectric.buildActivity(MidpageNewUserActivity.class).setup().get().onRefresh();
        ChatTestSupport.pass(500);
        controller.resume();
        assertTrue(ChatTestSupport.listShows((ListView) controller.get().findViewById(R.id.chatting_listview), "hi Ann"));
        beaPeer.close();
    }
}
