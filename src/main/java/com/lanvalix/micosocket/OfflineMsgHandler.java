/*
 * Pulls the offline messages for each conversation listed in an offline-conversations response.
 * handleConversations starts each conversation's localSeq at its min_seq and then picks a mode.
 * Rule 1 sends one request per conversation in a single loop. Rule 0 queues the conversations and
 * sends the next one only from the response callbacks. Each response reports a received receipt
 * for its last message and then passes the batch to the shared NormalRecvHandler. The shared
 * paused flag stops further requests after a failure.
 */
package com.lanvalix.micosocket;

import android.util.Log;

import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.ConversationEntity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.OfflineConversationsEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.JavaBean2Pb;
import ixdevik.micosocket.Pb2Javabean;
import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class OfflineMsgHandler extends OnSendMessageListener {

    private OfflineConversationsEntity offlineConversations;
    /**
     * Stays null in rule-1 mode, which makes requestNext a no-op there.
     */
    private Queue<ConversationEntity> pendingQueue;
    /**
     * Volatile because the callbacks write it while requestAllGroups and requestNext read it.
     */
    private volatile boolean paused;
    private NormalRecvHandler normalRecvHandler;

    public OfflineMsgHandler(OfflineConversationsEntity offlineConversationsEntity, NormalRecvHandler normalRecvHandler) {
        this.offlineConversations = offlineConversationsEntity;
        this.normalRecvHandler = normalRecvHandler;
    }

    /*     主要接口   **/

    public void handleConversations(int rule) {
        // A nonzero server code is only logged, and no conversation is requested.
        if (offlineConversations.code != 0) {
            Log.e("OfflineMsgHandler", "服务器下发离线列表失败...code:" + offlineConversations.code + "，desc:" + offlineConversations.desc);
        } else {
            List<ConversationEntity> list = offlineConversations.conversationEntities;
            if (list == null || list.size() == 0) {
                Log.d("OfflineMsgHandler", "没有离线消息...");
            } else {
                // 初始化拉取seq
                for (ConversationEntity e : list) {
                    // Requests start at each conversation's min_seq; localSeq is not advanced
                    // after a response.
                    e.localSeq = e.min_seq;
                }
                if (list.size() > 0) {
                    startRequests(rule);
                } else {
                    Log.d("OfflineMsgHandler", "不需要同步离线消息");
                }
            }
        }
    }

    public void requestConversation(ConversationEntity e) {
        OfflineMsgInfo info = new OfflineMsgInfo();
        info.chat_uin = e.convId;
        // The request count is the conversation's total, starting from localSeq; the direction and
        // command values are sent as they stand.
        info.count = e.total;			// 使用总数
        info.uin = MeService.getMeUid();
        info.direction = 1;
        info.talk_type = e.talk_type;
        info.cur_seq = e.localSeq;		// 当前seq = 本地seq
        Log.d("OfflineMsgHandler", "requestSingle 请求离线消息，" + info.toString());
        // Passing this as the listener routes the reply to onData, onFailure or onCancelled below.
        ConnectionsManager.getInstance().sendMessage(JavaBean2Pb.toOfflineMsgReq(info).toByteArray(), 1299, this);
    }

    /*    请求回调      **/

    @Override
    public void onData(byte[] data) {
        Log.d("OfflineMsgHandler", "onSuccess");
        handleOfflineMsgs(data);
        // requestNext only sends more in queue mode; in rule-1 mode every request was already sent
        // by the loop.
        requestNext();
    }

    @Override
    public void onFailure(MicoReason data) {
        Log.d("OfflineMsgHandler", "请求离线消息失败，errorCode:" + data.getCode() + "，desc：" + data.getMessage());
        // After a failure the queue stops advancing, so later conversations are not requested. The
        // loop in requestAllGroups breaks only if this runs while the loop is still going.
        paused = true;
    }

    @Override
    public void onCancelled() {
        Log.d("OfflineMsgHandler", "请求离线消息超时");
        // A timeout in queue mode skips the timed-out conversation and requests the next one; in
        // rule-1 mode it only sets paused.
        if (pendingQueue == null) paused = true;
        requestNext();
    }

    /*    私有方法 **/

    private void requestAllGroups() {
        List<ConversationEntity> list = offlineConversations.conversationEntities;
        // Cleared at the start so an earlier failure does not block a new round.
        paused = false;
        for (ConversationEntity e : list) {
            if (paused) {
                Log.d("OfflineMsgHandler", "requestByGroup 请求离线消息暂停...");
                break;
            }
            OfflineMsgInfo info = new OfflineMsgInfo();
            info.chat_uin = e.convId;
            info.count = e.total;			// 使用总数
            info.uin = MeService.getMeUid();
            info.direction = 1;
            info.talk_type = e.talk_type;
            info.cur_seq = e.localSeq;		// 当前seq = 本地seq
            Log.d("OfflineMsgHandler", "requestByGroup 请求离线消息，" + info.toString());
            ConnectionsManager.getInstance().sendMessage(JavaBean2Pb.toOfflineMsgReq(info).toByteArray(), 1299, this);
        }
    }

    private void handleOfflineMsgs(byte[] data) {
        OfflineMsgEntity offlineMsg = Pb2Javabean.parseOfflineMsg(data);
        if (offlineMsg != null) {
            // step1: report msg status
            List<MsgEntity> msgLst = offlineMsg.msg_list;
            if (msgLst != null && msgLst.size() > 0) {
                // Only the last message in the batch gets a receipt, sent with that message's
                // fromId.
                MessagesController.getInstance().reportReceivedStatus(msgLst.get(msgLst.size() - 1),
                        ChatStatus.RECV_UNREADED.value(),
                        msgLst.get(msgLst.size() - 1).fromId);
            }

            normalRecvHandler.handleOfflineMessages(offlineMsg);
        }
    }

    // 1: 一次请求全部会话, 0: 逐个会话排队请求
    private void startRequests(int rule) {
        // Rule values other than 0 or 1 send nothing.
        if (rule == 1) {
            requestAllGroups();
        } else if (rule == 0) {
            pendingQueue = new LinkedList<ConversationEntity>();
            for (ConversationEntity e : offlineConversations.conversationEntities) {
                pendingQueue.offer(e);
            }
            // Only the head of the queue is sent now; each later one is sent by a callback after
            // the previous reply.
            ConversationEntity e = pendingQueue.poll();
            if (e != null) {
                requestConversation(e);
            }

        }
    }

    private void requestNext() {
        if(!paused && pendingQueue != null) {
            ConversationEntity e = pendingQueue.poll();
            if (e != null) {
                requestConversation(e);
            }
        }
    }
}
