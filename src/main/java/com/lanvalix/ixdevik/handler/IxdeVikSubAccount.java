/*
 * Handles an incoming subscription-account message, but only when the user has enabled receipt for
 * its conversation id. It prefetches the sender's profile and builds the local ChatVO. It then
 * takes one of three paths: log a repeat if a ChatVO with the same message id is already stored,
 * drop a card that IxdeVikCardUtils rejects, or dispatch the message and raise a notification.
 */
package com.lanvalix.ixdevik.handler;

import android.content.Context;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.ixdevik.MsgManager;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.sdk.model.SyncConvType;
import ixdevik.service.utils.UMengMsgLog;

public class IxdeVikSubAccount {
    /**
     * 接收广播消息
     */
    public static void handleSubAccountMessage(Context ctx, IxdeVikMessage message, ChatType chatType) {
        if (SwitchPref.subIsRev(message.convId)) {
            // The profile fetch runs before the duplicate and card checks, so it also happens for
            // messages that are later dropped.
            IxdeVikChatHandler.fetchUserInfo(message.fromuid);

            ChatVO chatVO = MsgManager.buildRecvChatVO(message.fromuid, message.convId, message.ctime, message.ext, chatType);
            ChatVO existChatVO = MessageService.getChatVO(chatVO.getMsgId());
            if (!Utils.isNull(existChatVO)) {
            	// 消息已存在,记录日志
                UMengMsgLog.logRepeatMsg(existChatVO.getChatType());
            } else if (!IxdeVikCardUtils.isValidCard(chatType,chatVO)) {
                Ln.d("IxdeVikCardUtils.isRightCard:"+chatType);
            } else {
                Ln.d("IxdeVikSubAccount Recv:" + message.ext);
                // 接收到订阅号消息
                if (SyncConvType.SINGLE == message.syncConvType) {
                    // Only SINGLE sync conversations are dispatched into the subscription
                    // conversation. Other sync types skip dispatch but still reach the
                    // notification call below.
                    MsgManager.dispatchRecvChat(ConvType.SUBSCRIPTION_SINGLE, chatVO);
                }
                IxdeVikChatHandler.notifyNewMessage(ctx, chatVO);
            }
        }
    }
}
