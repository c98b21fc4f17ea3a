/*
 * Exercises the message store below the UI: messages are fed into NewMessageService directly, then
 * read back through its index list and the conversation records. One test restarts StoreService
 * and checks what survives. One follows the unread count as the chat screen opens and pauses. One
 * writes a version 1 database by hand and checks that its conversation survives the start. Each
 * test takes a fresh partner id from newPartner so conversations stored by earlier runs don't mix
 * in.
 */
package com.lanvalix.model.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.lanvalix.MimiApplication;
import com.lanvalix.StickerTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.file.FileStore;
import com.lanvalix.model.po.ConversationPO;
import com.lanvalix.model.store.ConversationStore;
import com.lanvalix.model.store.MsgStorage;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    /**
     * Builds a text message from fromId in conversation convId with buildMsg and buildTextMsg,
     * then overrides direction and status, since the tests need both received and sending
     * messages.
     */
    static MsgEntity text(long fromId, long convId, ChatDirection direction, ChatStatus status, String text) {
        MsgEntity message = MsgEntity.buildTextMsg(MsgEntity.buildMsg(fromId, convId, 0, 1, RelationType.NORMAL.value()), text);
        message.direction = direction;
        message.status = status;
        return message;
    }

    /** A chat partner whose conversation no earlier run has stored. */
    static long newPartner() {
        // The remainder is below 100000000 in magnitude, so ids land between 700000001 and
        // 899999999. For example, a nanoTime of 123456789012 leaves 56789012 and gives 856789012.
        return 800000000L + System.nanoTime() % 100000000L;
    }

    static String content(MsgEntity message) {
        // Assumes a text message; any other payload fails the cast.
        return ((MsgTextEntity) message.extensionData).content;
    }

    @Test
    public void keepsMessagesAndTheirConversationAcrossARestartOfTheStore() throws Exception {
        UserInfo amy = StickerTestSupport.signIn("Amy");
        final long bob = newPartner();
        NewMessageService messages = NewMessageService.getInstance();
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "hello Amy"), "hello Amy");
        final MsgEntity reply = text(amy.getUid(), bob, ChatDirection.SEND, ChatStatus.SENDING, "hi Bob");
        messages.sendChatMessage(ConvType.SINGLE, reply, "hi Bob");
        // The test waits until the conversation shows the reply and the reply's row exists in
        // MsgStorage before it stops the store.
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ConversationPO conv = ConversationStore.INSTANCE.getConversationPO(bob);
                return conv != null && "hi Bob".equals(conv.getLastUpdateMessage())
                        && MsgStorage.getInstance().getMessagePO(String.valueOf(reply.msgId)) != null;
            }
        });

        // Restarting StoreService means everything asserted below is read back after the store
        // reopens.
        StoreService.INSTANCE.stopStoreService();
        StoreService.INSTANCE.startStoreService();

        CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
        messages.initChatIndexList(bob, ids);
        assertEquals(2, ids.size());
        MsgEntity hello = messages.getMsgEntity(ids.get(0));
        assertEquals("hello Amy", content(hello));
        assertEquals(ChatDirection.RECV, hello.direction);
        assertEquals(ChatStatus.RECV_UNREADED, hello.status);
        MsgEntity sent = messages.getMsgEntity(ids.get(1));
        assertEquals("hi Bob", content(sent));
        // A message still SENDING when the store stopped comes back as SEND_FAIL.
        assertEquals(ChatStatus.SEND_FAIL, sent.status);

        ConvVO conv = MessageService.getConversation(bob);
        assertEquals(ConvType.SINGLE, conv.getConvType());
        assertEquals("hi Bob", conv.getLastUpdateMessage());
        assertEquals(String.valueOf(reply.msgId), conv.getLastMessageId());
        // The conversation reports no unread messages after the restart, while the received
        // message itself stays RECV_UNREADED.
        assertEquals(0, conv.getUnreadCount());
        CopyOnWriteArrayList<Long> top = new CopyOnWriteArrayList<Long>();
        MessageService.initTopConvIndexList(top);
        // Bob's conversation must head the top-conversation index list.
        assertEquals(Long.valueOf(bob), top.get(0));
    }

    @Test
    public void countsUnreadMessagesOnlyWhileTheirChatIsNotOpen() throws Exception {
        StickerTestSupport.signIn("Eve");
        long bob = newPartner();
        NewMessageService messages = NewMessageService.getInstance();
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "one"), "one");
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "two"), "two");
        // Two messages received while no chat is open count as 2 unread.
        assertEquals(2, messages.getConversation(bob).getUnreadCount());

        // Once bob's chat is marked open, the count reads 0 even after a third message arrives.
        messages.onResumeChatActivity(bob);
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "three"), "three");
        assertEquals(0, messages.getConversation(bob).getUnreadCount());

        // After the pause only the fourth message counts, giving 1. updateConvToZero then clears
        // it by hand.
        messages.onPauseChatActivity();
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "four"), "four");
        assertEquals(1, messages.getConversation(bob).getUnreadCount());
        assertEquals("four", messages.getConversation(bob).getLastUpdateMessage());
        messages.updateConvToZero(bob);
        assertEquals(0, messages.getConversation(bob).getUnreadCount());
    }

    @Test
    public void keepsTheConversationsOfAVersion1StoreOnUpgrade() throws Exception {
        StickerTestSupport.signIn("Ida");
        long bob = newPartner();
        // The store is stopped before its files are removed, so the hand-made database can take
        // their place.
        StoreService.INSTANCE.stopStoreService();
        File path = new File(FileStore.getDatabasePath(MimiApplication.getContext().getPackageName()) + "date.db");
        // Every file in the database directory must delete, or the test fails, so the store starts
        // on nothing but the file written below.
        for (File file : path.getParentFile().listFiles()) {
            assertTrue(file.delete());
        }
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // Creates two tables in the version 1 layout and one single-chat conversation row with one
        // unread message and settings that turn remind off.
        old.execSQL("CREATE TABLE USER_PROFILE_PO (UID INTEGER PRIMARY KEY, GENDAR INTEGER NOT NULL, DISPLAY_NAME TEXT, AVATAR TEXT, DESCRIPTION TEXT, CREATE_TIME INTEGER, BIRTHDAY INTEGER, EXTEND TEXT)");
        old.execSQL("CREATE TABLE Conversation_PO (CONV_ID INTEGER PRIMARY KEY, TYPE INTEGER NOT NULL, LAST_MESSAGE_ID TEXT, LAST_UPDATE_TIME INTEGER NOT NULL, LAST_UPDATE_MESSAGE TEXT, UNREAD_COUNT INTEGER NOT NULL, LAST_UPDATE_STATUS INTEGER NOT NULL, EXT TEXT)");
        old.execSQL("INSERT INTO Conversation_PO VALUES (?, ?, '1', 1000, 'hello Ida', 1, ?, ?)",
                new Object[]{bob, ConvType.SINGLE.value(), ChatStatus.RECV_UNREADED.value(), "{\"remind\":false}"});
        // The version number is what marks this file as a version 1 store for the startup below.
        old.setVersion(1);
        old.close();
        StoreService.INSTANCE.startStoreService();

        // The row's last message, its unread count and the remind flag from its EXT JSON must all
        // read back after startup.
        ConvVO conv = MessageService.getConversation(bob);
        assertEquals("hello Ida", conv.getLastUpdateMessage());
        assertEquals(1, conv.getUnreadCount());
        assertFalse(conv.getConvSettings().isRemind());
    }
}
