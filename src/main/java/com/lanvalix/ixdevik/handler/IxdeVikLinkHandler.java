/*
 * Handles new-user recommendation messages synced under convId 50000; only share-user cards reach
 * a LINK_PAGE conversation. A card is dropped if it is a duplicate, fails validation, names a
 * blocked user, a friend or the current user, or is held by the push-time filter. Cards that pass
 * are dispatched, notified through IxdeVikChatHandler.notifyNewMessage and announced with a
 * RECEIVE event.
 */
package com.lanvalix.ixdevik.handler;

import android.content.Context;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.ixdevik.MsgManager;
import com.lanvalix.ixdevik.push.PushTimeUtils;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.sdk.model.SyncConvType;
import ixdevik.service.utils.UMengMsgLog;

public class IxdeVikLinkHandler {
    /**
     * Group syncs are ignored, and cards are processed only while the TAG_NOTIFICATION_NEW_USER
     * switch is on.
     */
    static void handleNewUserRecommend(long convId, Context context, IxdeVikMessage message) {
        if (SyncConvType.GROUP != message.syncConvType) {
            if (50000L == convId && SwitchPref.getNotification("TAG_NOTIFICATION_NEW_USER")) {
                handleShareUserCard(context, message);
            }
        }
    }


	/**
	 * |卡片 - 分享用户个人主页|
	 */
    private static void handleShareUserCard(Context context, IxdeVikMessage message) {
        ChatType chatType = ChatType.UNKNOWN;
        ChatVO chatVO = null;
        // If the ext cannot be parsed, the error is logged and chatType stays UNKNOWN, so the
        // message is dropped.
        try{
            JsonWrapper jsonObj =new JsonWrapper(message.ext);
            String type = jsonObj.get("type");
            chatType= ChatType.toChatType(type);
        }catch(Exception e){
            Ln.e(e);
        }

        if (ChatType.SHARE_USER_CARD == chatType) {
            chatVO = MsgManager.buildRecvChatVO(message.fromuid, message.convId, message.ctime, message.ext, chatType);
            // The card is stored as already read.
            chatVO.setChatStatus(ChatStatus.RECV_READED);
            ChatVO chatVOCheck = MessageService.getChatVO(chatVO.getMsgId());
            if(!Utils.isNull(chatVOCheck)){
                UMengMsgLog.logRepeatMsg(chatVOCheck.getChatType());
                return;
            }
            if (!IxdeVikCardUtils.isValidCard(chatType, chatVO)) {
                Ln.d("IxdeVikCardUtils.isRightCard:" + chatType);
                return;
            }

            ShareUserCardModel shareUserCardModel = new ShareUserCardModel(chatVO);
            RelationType relationType = RelationService.getRelationType(shareUserCardModel.getUid());
            // The user the card shares is checked here, not the sender.
            if(RelationType.BLOCK == relationType || RelationType.FRIEND == relationType){
                Ln.d("processNewUser block FRIEND:" + shareUserCardModel.getUid());
                return;
            }

            if(shareUserCardModel.getUid() != MeService.getMeUid()){
                boolean isFilter = PushTimeUtils.saveFilteredMessage(message, chatType);
                if (isFilter) {
                    return;
                }
            }else {
                return;
            }

            Ln.d("Sync Recv:" + message.ext);
            MsgManager.dispatchRecvChat(ConvType.LINK_PAGE, chatVO);
            IxdeVikChatHandler.notifyNewMessage(context, chatVO);
            ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
        }
    }
}
