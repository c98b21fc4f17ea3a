/*
 * Drives a text message between two signed-up accounts, one session at a time, and checks the
 * status each side stores as it moves from sent to received to read. messages rebuilds a
 * conversation from the stored index list, and awaitStatus polls that list through
 * TestBackend.await until its newest entry reaches a status. Each session is ended before the next
 * account signs in, and endSession runs again after each test so no session outlives it.
 */
package com.lanvalix.micosocket;

import static org.junit.Assert.assertEquals;

import com.lanvalix.ChatTestSupport;
import com.lanvalix.TestBackend;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class TextOverSocketTest {

    @After
    public void endSession() throws Exception {
        ChatTestSupport.endSession();
    }

    /**
     * Returns the conversation's messages in index order: initChatIndexList fills the id list,
     * then each id is looked up. An empty conversation gives an empty list.
     */
    static List<MsgEntity> messages(long convId) {
        CopyOnWriteArrayList<String> ids = new CopyOnWriteArrayList<String>();
        NewMessageService.getInstance().initChatIndexList(convId, ids);
        List<MsgEntity> list = new ArrayList<MsgEntity>();
        for (String id : ids) {
            list.add(NewMessageService.getInstance().getMsgEntity(id));
        }
        return list;
    }

    static void awaitStatus(final long convId, final ChatStatus status) throws Exception {
        TestBackend.await(new Callable<Boolean>() {
            public Boolean call() {
                List<MsgEntity> list = messages(convId);
                // Only the newest message counts, so an earlier message already at the status does
                // not end the wait.
                return !list.isEmpty() && list.get(list.size() - 1).status == status;
            }
        });
    }

    @Test
    public void sendsTextThatArrivesAsReceivedAndComesBackSentThenRead() throws Exception {
        ChatTestSupport.Account bea = ChatTestSupport.signUp("Bea");
        ChatTestSupport.Account ann = ChatTestSupport.signUp("Ann");

        ChatTestSupport.startSession(ann.user);
        MessageControllerProxy.getInstance().sendText("hello Bea", bea.uid());
        awaitStatus(bea.uid(), ChatStatus.SEND_SUCC);
        ChatTestSupport.endSession();

        // Bea signs in again with her own account, so the message arrives in her store under Ann's
        // conversation.
        ChatTestSupport.startSession(ChatTestSupport.signIn(bea));
        awaitStatus(ann.uid(), ChatStatus.RECV_UNREADED);
        MsgEntity received = messages(ann.uid()).get(0);
        assertEquals(ChatDirection.RECV, received.direction);
        assertEquals("hello Bea", ((MsgTextEntity) received.extensionData).content);
        List<String> ids = new ArrayList<String>();
        // The read report carries the received message's id as a string, the form the index list
        // uses.
        ids.add(String.valueOf(received.msgId));
        MessageControllerProxy.getInstance().reportMsgReaded(true, ann.uid(), ids);
        awaitStatus(ann.uid(), ChatStatus.RECV_READED);
        ChatTestSupport.endSession();

        // Ann's side sees the read only in a new session, where her sent message turns
        // SEND_READED.
        ChatTestSupport.startSession(ChatTestSupport.signIn(ann));
        awaitStatus(bea.uid(), ChatStatus.SEND_READED);
        ChatTestSupport.endSession();
    }
}
