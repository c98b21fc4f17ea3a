/*
 * Tracks one outgoing chat message through a socket send. The constructor stamps the entity and
 * resolves its conversation type. sendBytes can store the message as SENDING, then starts timing
 * and hands the bytes to ConnectionsManager with this object as listener. The listener callbacks
 * then set SEND_SUCC or SEND_FAIL, persist that status and report timing. The MsgEntity is shared
 * and changed in place throughout, so callers see the server timestamp and seq after a reply. Chat
 * UI events are raised only when SocketProxy reports the just_new socket type.
 */
package com.lanvalix.micosocket;

import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.message.chat.utils.ChattingViewUtils;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.Pb2Javabean;
import ixdevik.micosocket.SocketLog;
import ixdevik.micosocket.UMengMsgNewSocketLog;
import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;

/**
 * 发送消息回调抽象处理类
 */
public abstract class BaseSendHandler extends OnSendMessageListener {

    protected MsgEntity msgEntity;
    protected ConvType convType;
    /**
     * Set by recordSendStart just before the bytes go out. Both duration methods subtract it from
     * the current time, so it is still 0 if a callback fires without a send.
     */
    private long sendStartTime;

    public BaseSendHandler(MsgEntity msgEntity) {
        this.msgEntity = msgEntity;
        // The timestamp starts as the connection's last active time and is replaced by the
        // server's timestamp in onData once a matching reply arrives.
        this.msgEntity.timestamp = ConnectionsManager.getInstance().getLastActiveTime();
        this.convType = ChattingViewUtils.resolveConvType(msgEntity.convId);
    }

    private void recordSendStart(ChatType chatType) {
        sendStartTime = System.currentTimeMillis();
        UMengMsgNewSocketLog.reportMsgSend(chatType);
    }

    private void logSendDuration() {
        // The cast applies to the millisecond difference before the division, so integer division
        // truncates to whole seconds: 2500 ms elapsed gives 2500 / 1000 = 2.
        int cost = (int) (System.currentTimeMillis() - sendStartTime) / 1000;
        SocketLog.logDebug("消息发送成功的时间：" + cost);
        UMengMsgNewSocketLog.reportMsgSendSuccess(cost);
    }

    private void recordSendFail(int errorCode) {
        int cost = (int) (System.currentTimeMillis() - sendStartTime) / 1000;
        // Error codes reach here from three paths: -1 for an unparsable or mismatched reply, 30002
        // on timeout, and the MicoReason code on transport failure.
        UMengMsgNewSocketLog.reportMsgSendFail(UMengMsgNewSocketLog.MsgSendFailReason.valueOf(errorCode), cost);
    }

    public void send(byte[] bytes) {
        sendBytes(bytes, true);
    }

    public void sendBytes(byte[] bytes, boolean hasStatus) {
        // With hasStatus false the entity is neither marked SENDING nor stored, and no SENDING
        // event fires; only timing and the socket send happen.
        if (hasStatus) {
            msgEntity.status = ChatStatus.SENDING;
            NewMessageService.getInstance().sendChatMessage(convType, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
            showSendingEvent();
        }
        // Timing starts before sendMessage, so sendStartTime is already set when any callback
        // computes a duration.
        recordSendStart(msgEntity.msgType);
        ConnectionsManager.getInstance().sendMessage(bytes, 1281, this);
    }

    private void onSendFailed(int errorCode, String desc) {
        updateStatus(ChatStatus.SEND_FAIL);
        notifySendFail(desc, msgEntity.msgId + "");
        recordSendFail(errorCode);
    }

    @Override
    public void onData(byte[] responseData) {
        MsgRspEntity msgRspEntity = Pb2Javabean.parseMsgRsp(responseData);
        // A reply is accepted only if it parses and echoes this message's localId; otherwise it is
        // handled as a failure with code -1.
        if (msgRspEntity == null || msgEntity.localId != msgRspEntity.localId) {
            onSendFailed(-1, "pb parser error...");
            return;
        }
        // The server timestamp and seq are copied before the result code is checked, so the entity
        // keeps them even when the server reports an error.
        msgEntity.timestamp = msgRspEntity.timestamp;
        msgEntity.seq = msgRspEntity.seq;
        if (msgRspEntity.rspHeadEntity.code == 0) {
            onSendSuccess();
            // Runs after every successful send, but sendHelpCenterCard returns at once unless its
            // account check and rate limit both pass for this conversation.
            MessagesController.getInstance().sendHelpCenterCard(msgEntity.convId);

        } else {
            onError(msgRspEntity.rspHeadEntity.code, msgRspEntity.rspHeadEntity.desc);
        }
    }

    @Override
    public void onFailure(MicoReason reason) {
        onSendFailed(reason.getCode(), reason.getMessage());
    }

    private void onSendSuccess() {
        updateStatus(ChatStatus.SEND_SUCC);
        notifySendSuccess(msgEntity.msgId + "");
        logSendDuration();
    }

    @Override
    public void onCancelled() {
        // 请求超时
        onSendFailed(30002, "send msg timeout...");
    }

    /**
     * Both the success and failure paths go through here, so the stored message gets the final
     * status as well as the in-memory entity.
     */
    private void updateStatus(ChatStatus status) {
        msgEntity.status = status;
        NewMessageService.getInstance().updateSendChatMessage(msgEntity);
    }

    protected void showSendingEvent() {
        if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
            ChattingEventUtils.sendEvent(ChattingEventType.SENDING);
        }
    }

    protected void notifySendSuccess(String msgId) {
        if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
            ChattingEventUtils.sendEvent(ChattingEventType.SEND_SUCC, "", msgId);
        }
    }

    protected void notifySendFail(String desc, String msgId) {
        if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
            ChattingEventUtils.sendEvent(ChattingEventType.SEND_FAIL, desc, msgId);
        }
    }

    public interface OnSendDownloadListener {
        void onDownloadSucceeded(String path);

        void onDownloadFailed();
    }
}
