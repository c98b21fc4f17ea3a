/*
 * Routes raw socket payloads, parsed by Pb2Javabean, to the right handlers through a lazily
 * created singleton. Normal messages report an arrival receipt and then go to NormalRecvHandler.
 * Passthrough messages are sorted by conversation id and type: subscription accounts, the 50000
 * recommendation account, business pushes, relation changes, and everything else as normal
 * messages. Status changes update stored messages and fire read events. An offline-conversation
 * list starts an OfflineMsgHandler in rule-1 mode, and kick-outs, log-report requests and auth
 * renewal are handled with their own conditions.
 */
package com.lanvalix.micosocket;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lanvalix.MimiApplication;
import com.lanvalix.base.ui.SinglePointReceiver;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.logger.MicoLogger;
import com.lanvalix.common.util.StringUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgStatusChangeEntity;
import com.lanvalix.model.vo.newmsg.MsgStatusEntity;
import com.lanvalix.model.vo.newmsg.OfflineConversationsEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.net.RestClientSignApi;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.push.PushNoticeType;
import com.lanvalix.ixdevik.push.IxdeVikPushDispatch;
import com.lanvalix.sys.model.user.MeExtendService;

import java.util.List;

import ixdevik.micosocket.PacketDispatcherDelegate;
import ixdevik.micosocket.Pb2Javabean;
import ixdevik.micosocket.SocketLog;

public class PacketDispatcher implements PacketDispatcherDelegate {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PacketDispatcher instance = null;
    /**
     * Both handlers are created once and reused for every packet; normalHandler is also shared
     * with each OfflineMsgHandler.
     */
    private NewUserRecommedHandler newUserHandler = new NewUserRecommedHandler();
    private NormalRecvHandler normalHandler = new NormalRecvHandler();

    public static PacketDispatcher getInstance() {
        // The volatile field is read once on the fast path; the second check inside the lock stops
        // two racing threads from each creating an instance.
        PacketDispatcher localInstance = instance;
        if (localInstance == null) {
            synchronized (PacketDispatcher.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new PacketDispatcher();
                }
            }
        }
        return localInstance;
    }

    private PacketDispatcher() {

    }

    /**
     * 收到一条消息
     */
    @Override
    public void onNewMessage(byte[] data) {
        //1 收到普通消息
        MsgEntity msgEntity = Pb2Javabean.parseMsgEntity(data);
        if (msgEntity != null) {
            SocketLog.logDebug("数据包分发中心，收到一条普通消息：" + msgEntity.toString());

            // 首先需要上报消息的到达回执
            MessagesController.getInstance().reportReceivedStatus(msgEntity, ChatStatus.RECV_UNREADED.value(), msgEntity.fromId);

            // The receipt above is sent before this call, so it is reported whatever the handler
            // then does with the message.
            normalHandler.receiveMessage(msgEntity);
        }
    }

    /**
     * 透传消息
     */
    @Override
    public void onPassthroughData(byte[] data) {
        MsgEntity msgEntity = Pb2Javabean.parseMsgEntity(data);
        if (msgEntity == null) {
            return;
        }
        // Routing checks run in order and the first match wins; for example, a message from
        // conversation 40000 counts as a business push even if its type is RELATION_OP.
        SocketLog.logDebug("数据分发中心，收到一条透传消息：" + msgEntity.toString());
        //透传的消息不用上报到达回执

        // 1 收到官方账号消息
        if (SpecialAccount.isSubAccountUid(msgEntity.convId)) {
            normalHandler.receiveSubscriptionMessage(msgEntity);
        } else if (SpecialAccount.isUid50000(msgEntity.convId)) {
            newUserHandler.receiveMessage(msgEntity);

            // 业务消息
        } else if (isBusinessPush(msgEntity)) {
            // Business pushes and relation changes are acted on only when the socket type is
            // just_new; otherwise they are logged and dropped.
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
                if (MimiApplication.getContext() != null) {
                    IxdeVikPushDispatch.dispatchPush(MimiApplication.getContext(), msgEntity.passthrough);
                }
            } else {
                Ln.e("isBusinessPush ... new socket fiter:" + msgEntity.toString());
            }

        } else if (ChatType.RELATION_OP == msgEntity.msgType) { //处理关系链变化
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
                RelationChangeHandler.handleRelationChange(msgEntity.passthrough);
            } else {
                Ln.e("RELATION_OP ... new socket fiter:" + msgEntity.toString());
            }

        } else { //其余透传消息按照普通消息处理
            normalHandler.receiveMessage(msgEntity);
        }


    }

    private boolean isBusinessPush(MsgEntity entity) {
        // Conversation 40000 is always a business push, without looking at the payload.
        if (SpecialAccount.isUid40000(entity.convId)) {
            return true;
        }
        // Otherwise the passthrough text is parsed as JSON, and its integer "type" counts when it
        // maps to any PushNoticeType other than UNKNOWN. A parse or lookup error is logged and
        // treated as not a business push.
        if (!TextUtils.isEmpty(entity.passthrough)) {
            try {
                JsonWrapper wrapper = new JsonWrapper(entity.passthrough);
                if (PushNoticeType.UNKNOWN != PushNoticeType.valueOf(wrapper.getInt("type"))) {
                    return true;
                }

            } catch (Exception e) {
                SocketLog.logError("转换透传消息失败...");
            }
        }
        return false;
    }

    /**
     * 消息到达状态
     */
    @Override
    public void onMessageStatusChanged(byte[] data) {
        //1 消息到达状态
        MsgStatusChangeEntity msgStatusChangeEntity = Pb2Javabean.parseMsgStatusChange(data);
        if (msgStatusChangeEntity != null && msgStatusChangeEntity.statusList != null && !msgStatusChangeEntity.statusList.isEmpty()) {
            for (MsgStatusEntity msgstatus : msgStatusChangeEntity.statusList) {
                SocketLog.logDebug(msgstatus.toString());
                //消息发送、接收状态更新
                ConvVO conv = NewMessageService.getInstance().getConversation(msgstatus.chatUid);
                // Stays 0 when the conversation is unknown, so no returned id matches it and
                // MSG_READ_CONV is never sent for that case.
                long convLastMsgId = 0;
                if (!Utils.isNull(conv)) {
                    convLastMsgId = StringUtils.toLong(conv.getLastMessageId());
                }
                // A seq of 0 skips that direction. Each id returned by the store gets a MSG_READ
                // event, preceded by MSG_READ_CONV when it is the conversation's last message.
                if (msgstatus.recvUnreadSeq != 0) {
                    List<Long> recvIds = NewMessageService.getInstance().msgStatusToRecvUnRead(msgstatus.chatUid, msgstatus.recvUnreadSeq);
                    for (long id : recvIds) {
                        if (id == convLastMsgId) {
                            ChattingEventUtils.sendEvent(ChattingEventType.MSG_READ_CONV);
                        }
                        ChattingEventUtils.sendEvent(ChattingEventType.MSG_READ, "", id + "");
                    }
                }
                if (msgstatus.readedSeq != 0) {
                    List<Long> readIds = NewMessageService.getInstance().msgStatusToSendRead(msgstatus.chatUid, msgstatus.readedSeq);
                    for (long id : readIds) {
                        if (id == convLastMsgId) {
                            ChattingEventUtils.sendEvent(ChattingEventType.MSG_READ_CONV);
                        }
                        ChattingEventUtils.sendEvent(ChattingEventType.MSG_READ, "", id + "");
                    }
                }
            }
        }
    }

    /**
     * 用户上线，同步离线消息
     */
    @Override
    public void onUserOfflineStatus(byte[] data) {
        //1 收到离线消息列表
        OfflineConversationsEntity offlineConversationsEntity = Pb2Javabean.parseOfflineConversations(data);
        if (offlineConversationsEntity != null) {
            SocketLog.logDebug("offlineConversationsEntity:" + offlineConversationsEntity.toString());
            // A new handler is made for each list and started in rule 1, so all conversations are
            // requested at once.
            OfflineMsgHandler handler = new OfflineMsgHandler(offlineConversationsEntity, normalHandler);
            handler.handleConversations(1);
        }

        // This runs even when the list could not be parsed, relaying the conversations currently
        // in NewMessageService.
        MessageControllerProxy.getInstance().relayList(NewMessageService.getInstance().getConvs());
    }

    /**
     * 踢线提醒
     */
    @Override
    public void onKickedOut(byte[] data) {
        //1 提示被踢消息
        RspHeadEntity rspHeadEntity = Pb2Javabean.parseRspHead(data);
        if (rspHeadEntity == null) {
            return;
        }
        SocketLog.logDebug("踢线提醒：" + rspHeadEntity.toString());

        // Only a head code of 0 triggers the single-point notice, and only on a just_new socket
        // with a context.
        if (rspHeadEntity.code == 0) {
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new && MimiApplication.getContext() != null) {
                new SinglePointReceiver().sendSinglePoint(MimiApplication.getContext(), System.currentTimeMillis());
            }
        }
    }

    /**
     * 获取日志上报
     */
    @Override
    public void onLogReport(byte[] data) {
        //1 收到log上传请求
        try {
            // The handler binds to the calling thread's looper. A thread without one makes this
            // constructor throw, which the catch below swallows. A callback with what 0 deletes
            // the zip; what 1 uploads it when a path exists.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            MicoLogger.deleteLogZipFile();
                            break;
                        case 1:
                            String zipPath = MicoLogger.getZipLogFile();
                            if (!Utils.isEmptyString(zipPath))
                                RestClientFileApi.uploadLogWithCallback("upLoadLog", zipPath, "");
                            break;
                    }

                }
            };
            // Any old zip is removed before a new one is created under the log zip tag.
            MicoLogger.deleteLogZipFile();
            MicoLogger.createZipFile(mHandler, MeExtendService.getLogZipTag());
        } catch (Exception e) {
            //忽略处理
        }
    }

    @Override
    public void onAuthRequired() {
        // Renewal is limited to once per hour. For example, a stamp at T and a call at T+30 min is
        // within the hour, so it is only logged; at T+2 h the stamp is reset and renewKey runs. A
        // stamp of 0 always renews, and the stamp is saved before the call, so a failed renewal
        // still blocks retries for an hour.
        if(UserPref.getChangekey() != 0 && Math.abs(System.currentTimeMillis() - UserPref.getChangekey()) < DateUtils.HOUR_IN_MILLIS){
            Ln.e("补拉不能太快...");
        }else {
            UserPref.setChangekey(System.currentTimeMillis());
        	RestClientSignApi.renewKey(this);
        }
        
    }
}
