/*
 * Sends a read report for a received message and, when the server replies, marks that message read
 * in the local store. findUnreadRecvMsg chooses the message and must find one before
 * sendReadReport is used, because every callback dereferences the pendingMsg it sets.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import java.util.List;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.sdk.data.MicoReason;
import ixdevik.micosocket.sdk.tcp.listener.OnSendMessageListener;

public class ChatReadHandler extends OnSendMessageListener {

    private MsgEntity pendingMsg;

    public MsgEntity findUnreadRecvMsg(List<String> msgIdList) {
        MsgEntity tmpMsgEntity = null;
        if (msgIdList != null && msgIdList.size() != 0) {
            // Scans from the last id to the first. It stops with null at the first received
            // message that is already read or is an unread voice message, and keeps the first
            // RECV_UNREADED one as pendingMsg. Sent messages and other statuses are skipped.
            for (int i = msgIdList.size() - 1; i >= 0; i--) {
                String msgId = msgIdList.get(i);
                tmpMsgEntity = NewMessageService.getInstance().getMsgEntity(msgId);
                if (tmpMsgEntity != null && tmpMsgEntity.direction == ChatDirection.RECV) {
                    if (tmpMsgEntity.status == ChatStatus.RECV_READED || tmpMsgEntity.status == ChatStatus.RECV_VOICE_UNREADED) {
                        return null;
                    } else if (tmpMsgEntity.status == ChatStatus.RECV_UNREADED) {
                        pendingMsg = tmpMsgEntity;
                        return tmpMsgEntity;
                    }
                }
            }
        }
        return null;
    }

    public void sendReadReport(byte[] bytes) {
        ConnectionsManager.getInstance().sendMessage(bytes, 1287, this);
    }

    @Override
    public void onData(byte[] responseData) {
        // The reply bytes are not inspected; any reply marks pendingMsg read.
        Ln.d("ChatReadHandler 返回上报成功...更新数据源，msgId：" + pendingMsg.toString());
        NewMessageService.getInstance().updateRecvMsgStatusToRecvRead(pendingMsg.convId, pendingMsg);
    }

    @Override
    public void onFailure(MicoReason reason) {
        // Failure and timeout only log, so the stored message stays unread.
        Ln.d("ChatReadHandler 上报已读失败，errorCode:" + reason.getCode() + "，desc：" + reason.getMessage() + "..."
                + "MsgEntity：" + pendingMsg.toString());
    }

    @Override
    public void onCancelled() {
        Ln.d("ChatReadHandler 上报已读超时...MsgEntity：" + pendingMsg.toString());
    }
}
