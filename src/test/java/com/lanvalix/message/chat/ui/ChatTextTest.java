/*
 * Covers the text side of the chat screen against the test backend. It sends a typed text and
 * shows the reply, and stops first messages to strangers at a daily quota. It also moves a sent
 * text through its delivery and read receipts and offers greeting tips in an empty chat. openChat
 * and awaitLastStatus are also used by ChatMediaTest.
 */
package com.lanvalix.message.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.TestBackend;
import com.lanvalix.dialog.AlertDialogSingleActivity;
import com.lanvalix.ixdevik.SysSayHiUtils;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.user.profile.ui.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ixdevik.micosocket.protobuf.PbMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatTextTest {

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /**
     * setup() takes the chat through create, start and resume; convId is the other user's uid.
     */
    static ChattingActivity openChat(long convId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChattingActivity.class).putExtra("convId", convId);
        return Robolectric.buildActivity(ChattingActivity.class, intent).setup().get();
    }

    /**
     * Sets the footer text directly and taps send, so no keyboard or IME is involved.
     */
    static void type(ChattingActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chatting_footer_content_et)).setText(text);
        chat.findViewById(R.id.chatting_footer_send_btn).performClick();
    }

    @Test
    public void sendsATypedTextAndShowsTheReply() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);

        ChattingActivity chat = openChat(bea.uid());
        type(chat, "hi Bea");
        // The first message Bea's peer receives must be Ann's text, from Ann's uid.
        PbMessage.Msg sent = beaPeer.awaitMessage();
        assertEquals(ann.uid(), sent.getFromUin());
        assertEquals("hi Bea", PbMessage.Text.parseFrom(sent.getContent()).getContent().toStringUtf8());

        beaPeer.sendText(ann.uid(), "hi Ann", 0);
        final ListView list = (ListView) chat.findViewById(R.id.chatting_listview);
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return ChatTestSupport.listShows(list, "hi Ann");
            }
        });
        // Ann's own text must stay in the list alongside the reply.
        assertEquals(true, ChatTestSupport.listShows(list, "hi Bea"));
        beaPeer.close();
    }

    @Test
    public void stopsFirstMessagesToStrangersAtTheDailySayHiQuota() throws Exception {
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        // Uids ann.uid()+101 to +105 are five strangers; a first message to each must create a
        // conversation.
        for (int i = 1; i <= 5; i++) {
            type(openChat(ann.uid() + 100 + i), "hello");
            assertNotNull(NewMessageService.getInstance().getConversation(ann.uid() + 100 + i));
        }
        // The sixth, at +106, creates no conversation and instead starts the dialog with the
        // say-hi limit text.
        ChattingActivity chat = openChat(ann.uid() + 106);
        type(chat, "hello");
        assertNull(NewMessageService.getInstance().getConversation(ann.uid() + 106));
        Intent dialog = Shadows.shadowOf(chat).getNextStartedActivity();
        assertEquals(AlertDialogSingleActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(ResourceUtils.getString(R.string.say_hi_limit_profile), dialog.getStringExtra("content"));
    }

    @Test
    public void movesASentTextToDeliveredAndReadOnTheReceipts() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");
        ChatTestSupport.startSession(ann.user);
        ChatTestSupport.Peer beaPeer = new ChatTestSupport.Peer(bea);
        final long convId = bea.uid();
        type(openChat(convId), "are you there");
        PbMessage.Msg sent = beaPeer.awaitMessage();
        // SEND_SUCC is reached before any receipt is reported.
        awaitLastStatus(convId, ChatStatus.SEND_SUCC);

        // An unread receipt shows as RECV_UNREADED. A read receipt shows on Ann's side as
        // SEND_READED.
        beaPeer.report(sent, ChatStatus.RECV_UNREADED.value());
        awaitLastStatus(convId, ChatStatus.RECV_UNREADED);
        beaPeer.report(sent, ChatStatus.RECV_READED.value());
        awaitLastStatus(convId, ChatStatus.SEND_READED);
        beaPeer.close();
    }

    @Test
    public void anEmptyChatWithAStrangerOffersGreetingTipsThatTheServerRefreshes() throws Exception {
        final ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.startSession(ChatTestSupport.signUp("Ann").user);
        // Opening Bea's profile loads her user record. The chat is opened only once UserService
        // has it.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("uid", bea.uid());
        Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return UserService.getUser(bea.uid()) != null;
            }
        });
        final ListView list = (ListView) openChat(bea.uid()).findViewById(R.id.chatting_listview);
        final List<String> builtIn = new ArrayList<String>();
        // Indices 0 to 15 give 16 built-in tips.
        for (int i = 0; i <= 15; i++) {
            builtIn.add(SysSayHiUtils.getFakeSysTips(i));
        }
        final List<String> shown = new ArrayList<String>();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                // At first the tips row must show only built-in tips.
                return tips(list, shown) != null && builtIn.containsAll(shown);
            }
        });
        // Tapping the tips row must replace them with three tips, none of them built in.
        tips(list, shown).performClick();
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                return tips(list, shown) != null && shown.size() == 3 && Collections.disjoint(builtIn, shown);
            }
        });
    }

    /** The tips row of the chat and the tips it shows, null while there is none. */
    static View tips(ListView list, List<String> shown) {
        // Cleared on each call so shown holds only the current row's tips. Rows are built with no
        // convertView, and the first row holding chatting_sys_say_hi_rlv wins.
        shown.clear();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.chatting_sys_say_hi_rlv) != null) {
                for (int id : new int[]{R.id.chatting_sys_say_hi_tv1, R.id.chatting_sys_say_hi_tv2, R.id.chatting_sys_say_hi_tv3}) {
                    shown.add(((TextView) row.findViewById(id)).getText().toString());
                }
                return row.findViewById(R.id.chatting_sys_say_hi_rlv);
            }
        }
        return null;
    }

    static void awaitLastStatus(final long convId, final ChatStatus status) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                NewMessageService messages = NewMessageService.getInstance();
                // Each poll reads the status of the conversation's last message.
                return status == messages.getMsgEntity(messages.getConversation(convId).getLastMessageId()).status;
            }
        });
    }
}
