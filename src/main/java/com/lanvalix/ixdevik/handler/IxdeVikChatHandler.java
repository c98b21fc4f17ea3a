/*
 * Turns a synced single-chat message into a ChatVO, decides which conversation list it belongs to,
 * and raises a notification or vibration for it. dispatchChatMessage drops group syncs, blocked
 * senders and duplicates by message id, then applies per-type rules. Push-style feed cards and
 * say-hi messages are gated by notification switches and a push-time filter. Feed replies are
 * split into a card plus a text or sticker chat. Some cards, gifts and VIP messages move stranger
 * conversations to the top. After isValidCard, routeIncomingChat picks SINGLE or STRANGER_SINGLE
 * from the stored conversation, the sender's relation and the sender's VIP level. notifyNewMessage
 * then looks the conversation up again to choose between a vibration, a system notification or
 * nothing.
 */
package com.lanvalix.ixdevik.handler;

import android.content.Context;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.service.MessageChildService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.ChatModel;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.PasterModel;
import com.lanvalix.model.vo.message.ReplayFeedPasterModel;
import com.lanvalix.model.vo.message.ReplayFeedTextModel;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.TextModel;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.MsgManager;
import com.lanvalix.ixdevik.notify.NotifyInfo;
import com.lanvalix.ixdevik.notify.NotifyPushService;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.ixdevik.push.PushTimeUtils;
import com.lanvalix.sys.event.AsyncEventManager;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.strategy.UserVipStrategy;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.sdk.model.SyncConvType;
import ixdevik.service.utils.UMengMsgLog;

public class IxdeVikChatHandler {

    /**
     * The isFilter flag set in the type branches tells routeIncomingChat to skip the relation and
     * VIP checks and file a new conversation as SINGLE. The feed-reply branches reassign chatType,
     * so validation and routing see the new type.
     */
    public static void dispatchChatMessage(Context context, IxdeVikMessage message, ChatType chatType){
        long convId = message.convId;
        ChatVO chatVO = null;
        // Group syncs are never handled here, and a BLOCK relation drops the message before any
        // profile refresh or lookup.
        if(SyncConvType.GROUP == message.syncConvType || isBlockedRelation(message.syncConvType, convId)){
            return;
        }

        // For the isUid30000 account, a text chat with no ext payload is discarded.
        if (SpecialAccount.isUid30000(convId) && ChatType.TEXT == chatType) {
            if (Utils.isEmptyString(message.ext)) {
                return;
            } else {
                // The regex matches a literal backslash, backslash, n, and the replacement writes
                // a single backslash followed by n. So ext text a\\nb becomes a\nb before the chat
                // is built from it.
                message.ext = message.ext.replaceAll("\\\\\\\\n", "\\\\n");
            }
        }

        // Refreshes the sender's profile, using the async call when no local user record exists
        // yet.
        fetchUserInfo(message.fromuid);
        chatVO = MsgManager.buildRecvChatVO(message.fromuid, convId, message.ctime, message.ext, chatType);
        // A stored chat with the same msgId means this message was already received, so it is
        // logged as a repeat and processed no further.
        ChatVO chatVOCheck = MessageService.getChatVO(chatVO.getMsgId());
        if(!Utils.isNull(chatVOCheck)){
            UMengMsgLog.logRepeatMsg(chatVOCheck.getChatType());
            return;
        }

        boolean isFilter = false;
        if(ChatType.SHARE_FEED_CARD == chatType){
            ShareFeedCardModel shareFeedCardModel=new ShareFeedCardModel(chatVO);
            // Push-style feed cards are kept only when the TAG_NOTIFICATION_MOMENT_FLOAT switch is
            // on and no conversation with this id exists yet. Otherwise they are dropped.
            if(ShareFeedType.PUSH_SHARE_FEED == shareFeedCardModel.shareFeedType){
                UmengExtend.reportEventResult("RECV_SHARE_FEED_CARD", "动态漂流瓶");
                if(SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT") && Utils.isNull(MessageService.getConversation(chatVO.getConvId()))){  //漂流瓶只是有开关的 推送信息
                    // If saveFilteredMessage returns true, processing ends here. If it returns
                    // false, isFilter is set so the new conversation is filed as SINGLE without
                    // the relation check.
                    isFilter=PushTimeUtils.saveFilteredMessage(message, chatType);
                    if(isFilter){
                        return;
                    }
                    isFilter=true;
                }else{
                    return;
                }
            }else{
                // All other share types take the normal routing path.
                isFilter=false;
                UmengExtend.reportEventResult("RECV_SHARE_FEED_CARD", "分享动态");
            }
        }else if(ChatType.SAY_HI == chatType){
            // The conversation id is used as the sender uid. A say-hi is kept only when the
            // TAG_NOTIFICATION_WANT_TO switch is on, no conversation exists and the relation is
            // not FRIEND; any later say-hi from an existing conversation is dropped.
            long fromUid=chatVO.getConvId();
            ConvVO convVO = MessageService.getConversation(fromUid);
            RelationType relationType =RelationService.getRelationType(fromUid);
            if (SwitchPref.getNotification("TAG_NOTIFICATION_WANT_TO") && Utils.isNull(convVO) && RelationType.FRIEND != relationType) {
                isFilter=PushTimeUtils.saveFilteredMessage(message, chatType);
                if(isFilter){
                    return;
                }
                isFilter=true;
            }else{ // don't save any message
                return;
            }
        }else if(ChatType.SHARE_FEED_CARD_TEXT == chatType){
            // A feed-reply text becomes two chats: a locally sent share-feed card, and the reply
            // itself as plain TEXT. Both are skipped when the feed switch is off.
            if(!SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT")){
                return;
            }
            ReplayFeedTextModel replayFeedTextModel=new ReplayFeedTextModel(chatVO);
            long msgCtime = chatVO.getCtime();//服务器
            long nowTime = System.currentTimeMillis();
            // The card must sort before the reply, which is stamped with nowTime. If the server
            // time is ahead of the device clock, the card gets nowTime minus 1000 ms; otherwise it
            // keeps the server time. For example, server 10,000 with now 9,500 gives card 8,500
            // and reply 9,500, while server 9,000 with now 9,500 gives card 9,000.
            long cardCtime = nowTime<msgCtime?nowTime-1000:msgCtime; //如果服务器时间大于本地时间则 卡片时间少一秒
            //发卡片
            IxdeVikCardUtils.sendShareFeedCard(chatVO.getConvId(), cardCtime, replayFeedTextModel.feedOwnerUid, replayFeedTextModel.feedOwnerName, replayFeedTextModel.feedOwnerAvatar, replayFeedTextModel.feedId, replayFeedTextModel.feedImage, replayFeedTextModel.feedContent, replayFeedTextModel.shareFeedType);
            // The ext is rebuilt as a TextModel, and chatType is reassigned so that validation and
            // routing treat this as ordinary text.
            TextModel.buildExtInfo(chatVO, replayFeedTextModel.getText());
            chatVO.setChatType(ChatType.TEXT);
            chatVO.setCtime(nowTime);
            chatType=ChatType.TEXT;
        }else if(ChatType.SHARE_FEED_CARD_PASTER == chatType){
            if(!SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT")){
                return;
            }

            // This is the same split as the text reply, but the reply becomes a PASTER_IMG sticker
            // built from the paster fields with StickerExtendType.NORMAL.
            ReplayFeedPasterModel replayFeedPasterModel=new ReplayFeedPasterModel(chatVO);
            long msgCtime = chatVO.getCtime(); //服务器
            long nowTime = System.currentTimeMillis();
            long cardCtime = nowTime<msgCtime?nowTime-1000:msgCtime; //如果服务器时间大于本地时间则 卡片时间少一秒
            IxdeVikCardUtils.sendShareFeedCard(chatVO.getConvId(), cardCtime, replayFeedPasterModel.feedOwnerUid, replayFeedPasterModel.feedOwnerName, replayFeedPasterModel.feedOwnerAvatar, replayFeedPasterModel.feedId, replayFeedPasterModel.feedImage, replayFeedPasterModel.feedContent, replayFeedPasterModel.shareFeedType);
            // The sticker ext replaces the reply ext in place, so the card must be sent above
            // before the feed fields are lost.
            PasterModel.buildExtInfo(chatVO, replayFeedPasterModel.getPasterPackId(), replayFeedPasterModel.getPasterId(), replayFeedPasterModel.getPasterFid(), replayFeedPasterModel.getPasterType(), replayFeedPasterModel.getPasterCoverFid(), StickerExtendType.NORMAL);
            chatVO.setChatType(ChatType.PASTER_IMG);
            chatVO.setCtime(nowTime);
            chatType=ChatType.PASTER_IMG;
        }else if(ChatType.CARD_T3 == chatType){
            CardT3Model cardT3Model = new CardT3Model(chatVO);
            // Only a CARD_T3 with link id T30002 (compared case-insensitively) is treated
            // specially. With no conversation it is filed as SINGLE through isFilter. In an
            // existing stranger conversation, that conversation is moved to the top.
            if (!Utils.isEmptyString(cardT3Model.getLinkId())
                    && "T30002".equalsIgnoreCase(cardT3Model.getLinkId())) {
                long fromUid=chatVO.getConvId();
                ConvVO convVO = MessageService.getConversation(fromUid);
                if (Utils.isNull(convVO)) {
                    isFilter=true;
                } else {
                    ConvType convType = convVO.getConvType();
                    if (ConvType.STRANGER_SINGLE == convType) {
                        MessageService.moveChildToTop(chatVO.getConvId());
                    }
                }
            }
        }else if(ChatType.GIFT == chatType){
            // Gifts follow the same rule: a new conversation is filed as SINGLE, and an existing
            // stranger conversation is moved to the top.
            long fromUid = chatVO.getConvId();
            ConvVO convVO = MessageService.getConversation(fromUid);
            if (Utils.isNull(convVO)) {
                isFilter = true;
            } else {
                ConvType convType = convVO.getConvType();
                if (ConvType.STRANGER_SINGLE == convType) {
                    MessageService.moveChildToTop(chatVO.getConvId());
                }
            }
        }else if(ChatType.SEND_VIP == chatType){
            // SEND_VIP uses the same rule as gifts.
            long fromUid = chatVO.getConvId();
            ConvVO convVO = MessageService.getConversation(fromUid);
            if (Utils.isNull(convVO)) {
                isFilter = true;
            } else {
                ConvType convType = convVO.getConvType();
                if (ConvType.STRANGER_SINGLE == convType) {
                    MessageService.moveChildToTop(chatVO.getConvId());
                }
            }
        }

        // Validation runs after the type branches. For feed replies it therefore checks the
        // rewritten TEXT or PASTER_IMG chat, which has no validation branch, while the card was
        // already sent.
        if (!IxdeVikCardUtils.isValidCard(chatType, chatVO)) {
            Ln.d("IxdeVikCardUtils.isRightCard:" + chatType);
            return;
        }
        Ln.d("Sync chatType:" + chatType + ",convid:" + chatVO.getConvId());
        // Only SINGLE syncs are dispatched. The isUid30000 account always goes to a SINGLE
        // conversation and skips stranger routing.
        if (SyncConvType.SINGLE == message.syncConvType) {
            if(SpecialAccount.isUid30000(chatVO.getConvId())){
                MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
            }else{
                routeIncomingChat(context, chatVO, isFilter);
            }
        }
        // Looks the conversation up again by convId, so it relies on the dispatch above having
        // stored it.
        notifyNewMessage(context, chatVO);
    }

    /**
     * With no stored conversation, any of isFilter, a FRIEND or FAVORITE relation, or a VIP level
     * in the message ext creates a SINGLE conversation, and anyone else becomes a stranger chat.
     * With a stored conversation, its existing type decides, and any type other than the three
     * below dispatches nothing.
     */
    private static void routeIncomingChat(Context context, ChatVO chatVO, boolean isFilter){
        ConvVO convVO = MessageService.getConversation(chatVO.getConvId());
        long fromUid=chatVO.getUid();
        RelationType relationType =RelationService.getRelationType(fromUid);
        if (Utils.isNull(convVO)) {
            if(isFilter){
                MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
            }else{
                if (RelationType.FRIEND == relationType || RelationType.FAVORITE == relationType) { //达到好友状态
                    MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
                } else {
                    // The VIP level is read from the received message's ext.
                    int vipLevel=ChatModel.getRecvChatUserLevel(chatVO.getExt());
                    Ln.d("");
                    if(UserVipStrategy.isVipLevel(vipLevel)){
                        MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
                    }else{
                        // Before dispatch, the stranger list's top entry is updated with an
                        // abstract of this message.
                        String abstracts =HelperUtils.getAbstractText(chatVO);
                        MessageChildService.updateStrangerTop(chatVO, abstracts);
                        MsgManager.dispatchRecvChat(ConvType.STRANGER_SINGLE, chatVO);
                    }
                }
            }
        } else {
            ConvType convType=convVO.getConvType();
            if(ConvType.SINGLE == convType){
                MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
            }else if(ConvType.STRANGER_SINGLE == convType){
                String abstracts =HelperUtils.getAbstractText(chatVO);
                MessageChildService.updateStrangerTop(chatVO, abstracts);
                MsgManager.dispatchRecvChat(ConvType.STRANGER_SINGLE, chatVO);
            } else if (ConvType.VIPER_SINGLE == convType) {
                // The type is rewritten to SINGLE and saved before dispatch, so later messages
                // take the SINGLE branch.
                convVO.setConvType(ConvType.SINGLE);
                MsgManager.updateConvVO(convVO);
                MsgManager.dispatchRecvChat(ConvType.SINGLE, chatVO);
            }
        }
    }

    /**
     * Only SINGLE syncs are checked. Any other sync type returns false without a relation lookup.
     */
    private static boolean isBlockedRelation(SyncConvType syncConvType, long fromUid){
        boolean isBlock = false;
        if (SyncConvType.SINGLE == syncConvType) {
            RelationType relationType=RelationService.getRelationType(fromUid);
            if (RelationType.BLOCK == relationType) {
                Ln.d("relation block fromUid:" + fromUid);
                isBlock = true;
            }
        }
        return isBlock;
    }

    /**
     * 告知某人发来新消息了
     * @param context 上下文
     * @param chatVO 消息实体
     */
    public static void notifyNewMessage(Context context, ChatVO chatVO) {
        // Nothing is notified while the socket type is just_new.
        if (SocketProxy.getInstance().socketType != SocketProxy.SocketType.just_new) {
            long convId = chatVO.getConvId();

            ConvVO convVO =MessageService.getConversation(convId);
            // With no stored conversation nothing happens, not even the RECEIVE event.
            if(!Utils.isNull(convVO)){
                ConvType conversationType=convVO.getConvType();
                // If reminders are on for this conversation and it is currently open, the phone
                // only vibrates (vibrate2 with 25). Otherwise a system notification is shown when
                // the new-message switch is on, or for the isUid30000 account even when that
                // switch is off.
                if (ConvType.SINGLE == conversationType || ConvType.GROUP == conversationType || ConvType.LINK_PAGE == conversationType) {
                    if(ConvSettingService.isRemind(convId)){
                        if(MessageService.isThisConv(convId)){
                            NotifyService.vibrate2(context, 25);
                        }else{
                            // Errors while building or posting the notification are logged and
                            // swallowed, so the RECEIVE event below still fires.
                            try{
                                if (SwitchPref.getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")) {
                                    NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                                    NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                                }else if (SpecialAccount.isUid30000(convId)) {   //小助手 强制通知
                                    NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                                    NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                                }
                            }catch (Throwable e){
                                Ln.e(e);
                            }
                        }
                    }
                }else if(ConvType.STRANGER_SINGLE == conversationType) {
                    if(ConvSettingService.isRemind(convId)){
                        if(MessageService.isThisConv(convId)){
                            NotifyService.vibrate2(context, 25);
                        }else{
                            try {
                                // Stranger chats need both the general new-message switch and
                                // TAG_STRANGER_MSG_NOTIFY.
                                if (SwitchPref.getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_") && SwitchPref.getNotification("TAG_STRANGER_MSG_NOTIFY")) {
                                    NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                                    NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                                }
                            }catch (Throwable e){
                                Ln.e(e);
                            }
                        }
                    }
                } else if (ConvType.SUBSCRIPTION_SINGLE == conversationType) {
                    // Subscription chats use their own per-conversation setting,
                    // SwitchPref.subIsNotify, instead of ConvSettingService.isRemind.
                    if(SwitchPref.subIsNotify(convId)){
                        if(MessageService.isThisConv(convId)){
                            NotifyService.vibrate2(context, 25);
                        }else{
                            try{
                                if (SwitchPref.getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")) {
                                    NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                                    NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                                }
                            }catch (Throwable e) {
                                Ln.e(e);
                            }
                        }
                    }
                }
                // Sent for every stored conversation, including those that got no vibration or
                // notification.
                ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
            }
        }
    }

    static void fetchUserInfo(long uid){
        if(Utils.isNull(UserService.getUser(uid))){
            AsyncEventManager.refreshUserProfileAsync(uid);
        }else{
            AsyncEventManager.refreshUserProfile(uid);
        }
    }

    /**
     * Builds the notification from the sender's stored profile and the conversation's unread
     * count; the avatar stays null if the user is not stored locally. For LINK_PAGE, only convId
     * 50000 is filled, from its last update message. Any other conversation type returns an
     * unfilled NotifyInfo.
     */
    private static NotifyInfo buildNotifyInfo(ChatVO chatVO){
        long convId = chatVO.getConvId();
        long uid=chatVO.getUid();
        UserInfo userInfo=UserService.getUser(uid);
        String avatar=null;
        if(!Utils.isNull(userInfo)){
            avatar=userInfo.getAvatar();
        }
        String name=UserService.getUserName(uid);
        NotifyInfo notifyInfo = new NotifyInfo();
        ConvVO convVO = MessageService.getConversation(convId);

        if(!Utils.isNull(convVO)){
            int unread = convVO.getUnreadCount();
            ConvType type = convVO.getConvType();
            if (ConvType.SINGLE == type || ConvType.STRANGER_SINGLE == type || ConvType.SUBSCRIPTION_SINGLE == type) {
                String msgInfo = HelperUtils.getNotifyText(chatVO);
                notifyInfo.fillFromMessage(avatar, convId, name, unread, msgInfo, type);
            } else if (ConvType.LINK_PAGE == type) {
                if(convId == 50000L){
                    String uri = convVO.getLastUpdateMessage();
                    String last = convVO.getLastUpdateMessage();
                    notifyInfo.applyContent(7, "defaultTag", uri, ResourceUtils.getString(R.string.title_new_user_recommend), last, false);
                }
            }
        }

        return notifyInfo;
    }
}
