/*
 * Handles read receipts in both directions. For received messages, each markRead variant sets
 * RECV_READED in storage and then acks the ids through ack. ack drops ids already waiting in
 * waitMsgIds, so nothing is acked twice while a request is in flight. removeWaitMsgIds releases
 * ids when a request ends and moves failed ones into failedMsgIds, which onNetConnected sends
 * again. For sent messages, handleReadMessage turns a comma-separated receipt into SEND_READED
 * updates and MSG_READ events. Both sets are guarded by the class lock.
 */
package com.lanvalix.ixdevik.readed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.net.RestClientMsgApi;

import java.util.HashSet;
import java.util.List;

/**
 * Old-channel read receipts: comma-joined msgIds acked by /receipt/ack or relayed by uid 45000.
 */
public class ChatReadService {

    /**
     * Ids whose ack request is in flight.
     */
    private static final HashSet<String> waitMsgIds = new HashSet<String>();
    /**
     * Ids whose ack failed, kept until the network returns.
     */
    private static final HashSet<String> failedMsgIds = new HashSet<String>();

    /**
     * Clearing both sets drops any pending retries.
     */
    public static synchronized void init() {
        waitMsgIds.clear();
        failedMsgIds.clear();
    }

    /**
     * With readFlag true every received message of the conversation is marked and acked, even one
     * already read; with false only RECV_UNREADED ones are. Messages from other conversations and
     * sent messages are ignored.
     */
    public static void markRead(boolean readFlag, long convId, List<String> msgIds) {
        HashSet<String> ids = new HashSet<String>();
        for (String msgId : msgIds) {
            ChatVO chatVO = MessageService.getChatVO(msgId);
            if (chatVO != null && chatVO.getConvId() == convId && ChatDirection.RECV == chatVO.getChatDirection()
                    && (readFlag || ChatStatus.RECV_UNREADED == chatVO.getChatStatus())) {
                setRead(chatVO);
                ids.add(msgId);
            }
        }
        ack(ids);
    }

    public static void markRead(ChatVO chatVO, ImageView stateView) {
        if (ChatDirection.RECV == chatVO.getChatDirection() && ChatStatus.RECV_UNREADED == chatVO.getChatStatus()) {
            markOne(chatVO, stateView);
        }
    }

    public static void markVoiceRead(ChatVO chatVO, ImageView stateView) {
        // Voice messages also accept RECV_VOICE_UNREADED, so a voice message can be marked read
        // from either unread state.
        if (ChatDirection.RECV == chatVO.getChatDirection() && (ChatStatus.RECV_UNREADED == chatVO.getChatStatus()
                || ChatStatus.RECV_VOICE_UNREADED == chatVO.getChatStatus())) {
            markOne(chatVO, stateView);
        }
    }

    private static void markOne(ChatVO chatVO, ImageView stateView) {
        setRead(chatVO);
        // stateView is optional; when given, the unread marker is hidden at once.
        if (stateView != null) {
            stateView.setVisibility(View.GONE);
        }
        HashSet<String> ids = new HashSet<String>();
        ids.add(chatVO.getMsgId());
        ack(ids);
    }

    private static void setRead(ChatVO chatVO) {
        chatVO.setChatStatus(ChatStatus.RECV_READED);
        MessageService.updateChatStatus(chatVO);
    }

    private static void ack(HashSet<String> ids) {
        synchronized (ChatReadService.class) {
            // removeAll changes the caller's set, e.g. ids {a, b} with b in flight leaves {a}, and
            // only "a" is sent.
            ids.removeAll(waitMsgIds);
            waitMsgIds.addAll(ids);
        }
        // The request goes out after the lock is released, and an empty set sends nothing.
        if (!ids.isEmpty()) {
            RestClientMsgApi.ackReceipt(TextUtils.join(",", ids), ids);
        }
    }

    public static synchronized void removeWaitMsgIds(boolean isSuccess, HashSet<String> msgIds) {
        waitMsgIds.removeAll(msgIds);
        // Successful ids are dropped; failed ones wait for onNetConnected.
        if (!isSuccess) {
            failedMsgIds.addAll(msgIds);
        }
    }

    public static void onNetConnected() {
        HashSet<String> ids;
        // The snapshot and clear happen under one lock, so no id is lost or counted twice.
        synchronized (ChatReadService.class) {
            ids = new HashSet<String>(failedMsgIds);
            failedMsgIds.clear();
        }
        ack(ids);
    }

    public static void handleReadMessage(String receipt) {
        if (TextUtils.isEmpty(receipt)) {
            return;
        }
        for (String msgId : receipt.split(",")) {
            ChatVO chatVO = MessageService.getChatVO(msgId.trim());
            if (chatVO != null && ChatDirection.SEND == chatVO.getChatDirection()
                    && ChatStatus.SEND_READED != chatVO.getChatStatus()) {
                chatVO.setChatStatus(ChatStatus.SEND_READED);
                MessageService.updateChatStatus(chatVO);
                ChattingEventUtils.sendEvent(ChattingEventType.MSG_READ, "", chatVO.getMsgId());
            }
        }
    }
}
