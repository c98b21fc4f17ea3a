package com.lanvalix.model.service;

import static org.junit.Assert.assertEquals;

import com.lanvalix.StickerTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.api.StoreService;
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

import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    static MsgEntity text(long fromId, long convId, ChatDirection direction, ChatStatus status, String text) {
        MsgEntity message = MsgEntity.buildTextMsg(MsgEntity.buildMsg(fromId, convId, 0, 1, RelationType.NORMAL.value()), text);
        message.direction = direction;
        message.status = status;
        return message;
    }

    /** A chat partner whose conversation no earlier run has stored. */
    static long newPartner() {
        return 800000000L + System.nanoTime() % 100000000L;
    }

    static String content(MsgEntity message) {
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
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                ConversationPO conv = ConversationStore.INSTANCE.getConversationPO(bob);
                return conv != null && "hi Bob".equals(conv.getLastUpdateMessage())
                        && MsgStorage.getInstance().getMessagePO(String.valueOf(reply.msgId)) != null;
            }
        });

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
        assertEquals(ChatStatus.SEND_FAIL, sent.status);

        ConvVO conv = MessageService.getConversation(bob);
        assertEquals(ConvType.SINGLE, conv.getConvType());
        assertEquals("hi Bob", conv.getLastUpdateMessage());
        assertEquals(String.valueOf(reply.msgId), conv.getLastMessageId());
        assertEquals(0, conv.getUnreadCount());
        CopyOnWriteArrayList<Long> top = new CopyOnWriteArrayList<Long>();
        MessageService.initTopConvIndexList(top);
        assertEquals(Long.valueOf(bob), top.get(0));
    }

    @Test
    public void countsUnreadMessagesOnlyWhileTheirChatIsNotOpen() throws Exception {
        StickerTestSupport.signIn("Eve");
        long bob = newPartner();
        NewMessageService messages = NewMessageService.getInstance();
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "one"), "one");
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "two"), "two");
        assertEquals(2, messages.getConversation(bob).getUnreadCount());

        messages.onResumeChatActivity(bob);
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "three"), "three");
        assertEquals(0, messages.getConversation(bob).getUnreadCount());

        messages.onPauseChatActivity();
        messages.recveChatMessage(ConvType.SINGLE, text(bob, bob, ChatDirection.RECV, ChatStatus.RECV_UNREADED, "four"), "four");
        assertEquals(1, messages.getConversation(bob).getUnreadCount());
        assertEquals("four", messages.getConversation(bob).getLastUpdateMessage());
        messages.updateConvToZero(bob);
        assertEquals(0, messages.getConversation(bob).getUnreadCount());
    }
}
