/*
 * Routes every synced message by its conversation id. Unless the id is the isUid30000 account,
 * nothing is processed while the current user's status is banned. Special, large and sub-account
 * ids go through dispatchByType. That method reads the JSON type, sends chat types to the chat or
 * sub-account handler, and sends RELATION_OP to the relation handler. The isUid40000, isUid45000
 * and isUid50000 ids pass ext to the push dispatcher, ChatReadService and IxdeVikLinkHandler
 * respectively. Ids matching none of these are dropped.
 */
package com.lanvalix.ixdevik.handler;

import android.content.Context;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.UpdateModel;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.ixdevik.push.IxdeVikPushDispatch;
import com.lanvalix.ixdevik.readed.ChatReadService;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.model.user.MeExtendService;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.service.utils.UMengMsgLog;

/**
 * 消息处理调度
 */
public class IxdeVikMsgHandler {

    public static void dispatchMessage(Context context, IxdeVikMessage ixdeVikMessage){
        long convId = ixdeVikMessage.convId;
        if(!SpecialAccount.isUid30000(convId)){
            if(UserStatus.isBan(MeExtendService.getStatus())){
                Ln.d("被封禁的用户不收任何消息（小助手除外）");
                return;
            }
        }

        // The checks run in order, so an id that passes the first test is never checked against
        // the later ones.
        if(SpecialAccount.isSpecialOrLargeUid(convId) || SpecialAccount.isSubAccountUid(convId)){
            dispatchByType(context, ixdeVikMessage, convId);
            Ln.d("convId:" + convId);
        }else if(SpecialAccount.isUid40000(convId)){
            IxdeVikPushDispatch.dispatchPush(context, ixdeVikMessage.ext);
        }else if(SpecialAccount.isUid45000(convId)){
            ChatReadService.handleReadMessage(ixdeVikMessage.ext);

        } else if (SpecialAccount.isUid50000(convId)) {
            IxdeVikLinkHandler.handleNewUserRecommend(convId, context, ixdeVikMessage);
            UmengExtend.reportEvent("RECV_NEW_USER_RECOMMEND");
        }
    }

    private static void dispatchByType(Context context, IxdeVikMessage ixdeVikMessage, long convId){
        ChatType chatType = ChatType.UNKNOWN;
        String type = null;
        // If the ext cannot be parsed, the error is logged and type stays null, so chatType stays
        // UNKNOWN and the message is dropped below.
        try{
            JsonWrapper jsonObj =new JsonWrapper(ixdeVikMessage.ext);
            type = jsonObj.get("type");
            chatType= ChatType.toChatType(type);
        }catch(Exception e){
            Ln.e(e);
        }

        // A type string that ChatType does not recognise is treated as UPDATE, with ext rewritten
        // by fixUpdateExtInfo. An empty or missing type stays UNKNOWN and matches no branch.
        if (!Utils.isEmptyString(type) &&  ChatType.UNKNOWN == chatType) {
            ixdeVikMessage.ext =  UpdateModel.fixUpdateExtInfo(type, ixdeVikMessage.ext);
            chatType = ChatType.UPDATE;
        }

        Ln.d("ixdevikChatDispatch chatType:" + type + ",msg:"+ixdeVikMessage.toString());
        if ( ChatType.TEXT == chatType
                || ChatType.VOICE == chatType
                || ChatType.PIC_FILE == chatType
                || ChatType.PASTER_IMG == chatType
                || ChatType.VIDEO_FILE == chatType
                || ChatType.CARD_T1 == chatType
                || ChatType.CARD_T2 == chatType
                || ChatType.CARD_T3 == chatType
                || ChatType.CARD_T4 == chatType
                || ChatType.SAY_HI == chatType
                || ChatType.FOLLOW_ME == chatType
                || ChatType.SHARE_USER_CARD == chatType
                || ChatType.SHARE_FEED_CARD == chatType
                || ChatType.SHARE_FEED_CARD_TEXT == chatType
                || ChatType.SHARE_FEED_CARD_PASTER == chatType
                || ChatType.GIFT == chatType
                || ChatType.UPDATE == chatType
                || ChatType.SEND_VIP == chatType
                || ChatType.SAY_HI_PLAZA == chatType) {
            // Sub-account ids are checked first, so an id matching both tests goes to the
            // sub-account handler. Only the other branch logs the received-message event.
            if(SpecialAccount.isSubAccountUid(convId)){
                IxdeVikSubAccount.handleSubAccountMessage(context, ixdeVikMessage, chatType);
            }else if(SpecialAccount.isSpecialOrLargeUid(convId)){
                IxdeVikChatHandler.dispatchChatMessage(context,ixdeVikMessage, chatType);
                UMengMsgLog.logRecvMsg(chatType);
            }
        } else if (ChatType.RELATION_OP == chatType) { //  关系处理消息
            if(SpecialAccount.isSpecialOrLargeUid(convId)) {
                IxdeVikRelationHandler.handleRelationMessage(context, ixdeVikMessage);
            }
        }
    }
}
