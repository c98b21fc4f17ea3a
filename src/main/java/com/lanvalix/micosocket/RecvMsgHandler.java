/*
 * Takes chat messages arriving from the socket layer, filters them, stores them into conversations
 * and then raises notifications. Live single messages enter through receiveMessage, subscription
 * messages through receiveSubscriptionMessage, and offline batches through handleOfflineMessages.
 * All three entry points first drop group talk and messages from blocked users, then refresh the
 * sender's profile. For live and offline messages, the subclass's processMessage result decides
 * acceptance; accepted messages are checked for duplicates, voice messages start downloading, and
 * dispatchMessage picks a conversation type from the existing conversation, the relation and the
 * sender's VIP level. A notification or vibration follows only when the application context is set
 * and the socket type is just_new.
 */
package com.lanvalix.micosocket;

import android.content.Context;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.date.TimeInfo;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.ConvSettingService;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.PushDataService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.push.PushDataType;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientFileApi;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.handler.IxdeVikCardUtils;
import com.lanvalix.ixdevik.notify.NotifyInfo;
import com.lanvalix.ixdevik.notify.NotifyPushService;
import com.lanvalix.ixdevik.notify.NotifyService;
import com.lanvalix.sys.event.AsyncEventManager;
import com.lanvalix.sys.strategy.UserVipStrategy;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.micosocket.SocketLog;
import ixdevik.micosocket.UMengMsgNewSocketLog;

/**
 * Subclasses supply only processMessage. The filtering, storing and notification steps are shared
 * here, and dispatchMessage and showNotification may also be overridden.
 */
public abstract class RecvMsgHandler {
    /**
     * The order of steps is fixed: blocking check, profile refresh, subclass processing, card
     * validation and duplicate check in shouldDeliver (which also starts any voice download), and
     * only then storing. A null HandleResult counts as a rejection.
     */
    public void receiveMessage(MsgEntity p) {
        if (!isNotBlocked(p.convId, p.talkType)) {
            return;
        }

        refreshUserEvent(p.convId, p.fromId);
        HandleResult result = processMessage(p);
        if (result == null || !result.accepted) {
            Ln.d("存在会话:" + p.convId + "...过滤");
            return;
        }

        if (!shouldDeliver(p)) {
            return;
        }

        // Messages from the account matched by isUid30000 skip dispatchMessage and are always
        // stored as a SINGLE conversation, whatever the relation or any existing conversation
        // type.
        if (SpecialAccount.isUid30000(p.convId)) {
            NewMessageService.getInstance().recveChatMessage(ConvType.SINGLE, p, HelperUtils.getAbstractText(p.toChatVO()));
        } else if (result != null) {
            // result.notify becomes dispatchMessage's force flag. When it is true, the message is
            // stored as SINGLE even when no conversation exists and the sender is neither a
            // friend, a favorite nor a VIP.
            dispatchMessage(p, result.notify, null);
        } else {
            dispatchMessage(p, false, null);
        }

        // The notification reads the stored conversation, so it has to run after storing. Without
        // an application context, or with a socket type other than just_new, the message stays
        // stored but no notification is shown.
        if (null != MimiApplication.getContext()) {
            // 通知栏显示
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
                showNotification(MimiApplication.getContext(), p.toChatVO());
            }
        }
    }

    /**
     * Subscription messages skip processMessage and the card check. They are dropped when
     * SwitchPref.subIsRev is false for the conversation, and otherwise always stored as
     * SUBSCRIPTION_SINGLE.
     */
    public void receiveSubscriptionMessage(MsgEntity p) {
        if (!isNotBlocked(p.convId, p.talkType)) {
            return;
        }

        if (!SwitchPref.subIsRev(p.convId)) {
            return;
        }

        refreshUserEvent(p.convId, p.fromId);

        // A duplicate is only counted, by msgType, through reportMsgRecvSame and then dropped,
        // before anything is stored or notified.
        if(NewMessageService.getInstance().checkMsgRecur(p)) {
            // 重复消息计数上报
            UMengMsgNewSocketLog.reportMsgRecvSame(p.msgType);
            return;
        }

        NewMessageService.getInstance().recveChatMessage(ConvType.SUBSCRIPTION_SINGLE, p, HelperUtils.getAbstractText(p.toChatVO()));

        if (null != MimiApplication.getContext()) {
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
                showNotification(MimiApplication.getContext(), p.toChatVO());
            }
        }
    }

    /**
     * Handles a batch of offline messages for one chat. The blocking check and the profile refresh
     * both use chat_uin, as the conversation id and also as the sender id.
     */
    public void handleOfflineMessages(OfflineMsgEntity p) {
        if (!isNotBlocked(p.chat_uin, MsgEntity.TalkType.valueOf(p.talk_type))) {
            return;
        }

        refreshUserEvent(p.chat_uin, p.chat_uin);

        // A missing or empty list ends the call after logging, before any filtering or storing.
        if (p.msg_list == null || p.msg_list.size() == 0) {
            Ln.e("OfflineMsgEntity msg is null 没有离线消息...:" + p.toString());
            return;
        }

        // handleMessageList edits p.msg_list in place, so afterwards the list holds only the
        // messages that processMessage accepted, in their original order.
        handleMessageList(p.msg_list);

        // The list is checked again because filtering may have rejected every message in the
        // batch.
        if (p.msg_list.size() == 0) {
            Ln.e("OfflineMsgEntity msg check error...:" + p.toString());
            return;
        }

        // The last accepted message stands for the whole batch. Its abstract text is passed along
        // with the list, and it is the only message shown in the notification; for example, with
        // three accepted messages the entry at index 2 is used.
        MsgEntity entity = p.msg_list.get(p.msg_list.size() - 1);

        if (SpecialAccount.isUid30000(p.chat_uin)) {
            NewMessageService.getInstance().recveChatMessages(ConvType.SINGLE, p.msg_list, HelperUtils.getAbstractText(entity.toChatVO()));
        } else {
            // Offline batches are dispatched with force false, so when no conversation exists the
            // relation and VIP checks decide the conversation type.
            dispatchMessage(entity, false, p.msg_list);
        }

        if (null != MimiApplication.getContext()) {
            // 通知栏只显示一个通知
            if (SocketProxy.getInstance().socketType == SocketProxy.SocketType.just_new) {
                showNotification(MimiApplication.getContext(), entity.toChatVO());
            }
        }
    }

    // 群聊消息和被拉黑用户的消息均不处理
    private boolean isNotBlocked(long convId, MsgEntity.TalkType talkType) {
        if (MsgEntity.TalkType.C2GTalk == talkType) {
            return false;
        }
        if (isBlocked(talkType, convId)) {
            Ln.e("isInvalid is Block...convId:" + convId);
            return false;
        }
        return true;
    }

    /**
     * Each message returned by filterRecurMsg is reported once through reportMsgRecvSame before
     * processMessage runs on the batch.
     */
    private void handleMessageList(List<MsgEntity> msg_list) {
        List<MsgEntity> recurMsgList = NewMessageService.getInstance().filterRecurMsg(msg_list);
        if(null != recurMsgList && recurMsgList.size() > 0){
            for(MsgEntity player : recurMsgList){
                UMengMsgNewSocketLog.reportMsgRecvSame(player.msgType);
            }
        }

        // Messages are copied into a CopyOnWriteArrayList because its iterator walks a snapshot,
        // so calling remove inside the loop does not throw ConcurrentModificationException.
        // msg_list is cleared and then refilled with the survivors; for example, [a, b, c] with b
        // rejected becomes [a, c].
        CopyOnWriteArrayList<MsgEntity> tempList = new CopyOnWriteArrayList<>();
        tempList.addAll(msg_list);
        msg_list.clear();
        for (MsgEntity p : tempList) {
            HandleResult result = processMessage(p);
            if (result != null && result.accepted) {
                // Accepted voice messages start downloading here, before the batch is stored.
                downloadVoice(p);
            } else {
                Ln.d("存在会话:" + p.convId + "...过滤");
                tempList.remove(p);
                continue;
            }
        }
        msg_list.addAll(tempList);
        tempList.clear();
    }

    /**
     * Rejects cards that IxdeVikCardUtils.isValidCard refuses and messages already seen. The voice
     * download starts only for messages that pass both checks.
     */
    private boolean shouldDeliver(MsgEntity p) {
        if (!IxdeVikCardUtils.isValidCard(p.msgType, p.toChatVO())) {
            Ln.d("IxdeVikCardUtils.isRightCard:" + p.msgType);
            return false;
        }

        if (NewMessageService.getInstance().checkMsgRecur(p)) {
            Ln.e("重复消息...过滤:" + p.toString());
            UMengMsgNewSocketLog.reportMsgRecvSame(p.msgType);

            return false;
        }

        downloadVoice(p);
        return true;
    }

    /**
     * An existing conversation decides the type: SINGLE stays SINGLE, STRANGER_SINGLE stays a
     * stranger conversation, and VIPER_SINGLE is switched to SINGLE. With any other existing type,
     * nothing is stored. With no conversation, force, a FRIEND or FAVORITE relation, or a VIP
     * sender gives SINGLE; otherwise the message goes to STRANGER_SINGLE. msgEntityList is null
     * for live messages and holds the batch for offline ones.
     */
    protected void dispatchMessage(MsgEntity msgEntity, boolean force, List<MsgEntity> msgEntityList) {

        ConvVO convVO = NewMessageService.getInstance().getConversation(msgEntity.convId);
        RelationType relationType = RelationService.getRelationType(msgEntity.convId);

        if (null == convVO) {
            if (force) {
                storeMessage(ConvType.SINGLE, msgEntity, msgEntityList);
            } else {
                if (relationType == RelationType.FRIEND || relationType == RelationType.FAVORITE) {
                    storeMessage(ConvType.SINGLE, msgEntity, msgEntityList);
                } else {
                    // senderInfo is read only on this path, that is, for a sender with no
                    // conversation, no friend or favorite relation, and force false.
                    if(UserVipStrategy.isVipLevel(msgEntity.senderInfo.level)){
                        storeMessage(ConvType.SINGLE, msgEntity, msgEntityList);
                    } else {
                        // For stranger messages, updateChildTop is called with ConvType.STRANGER
                        // and id 35000L before the message itself is stored as STRANGER_SINGLE.
                        // The same pair of calls appears in the existing-conversation branch
                        // below.
                        NewMessageService.getInstance().updateChildTop(ConvType.STRANGER, 35000L, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
                        storeMessage(ConvType.STRANGER_SINGLE, msgEntity, msgEntityList);
                    }
                }
            }
        } else {
            ConvType convType = convVO.getConvType();
            if (ConvType.SINGLE == convType) {
                storeMessage(ConvType.SINGLE, msgEntity, msgEntityList);
            } else if (ConvType.STRANGER_SINGLE == convType) {
                NewMessageService.getInstance().updateChildTop(ConvType.STRANGER, 35000L, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
                storeMessage(ConvType.STRANGER_SINGLE, msgEntity, msgEntityList);
            } else if (ConvType.VIPER_SINGLE == convType) {
                // The conversation is saved as SINGLE through updateConvVO before storing, so
                // later messages in this conversation take the SINGLE branch.
                convVO.setConvType(ConvType.SINGLE);
                NewMessageService.getInstance().updateConvVO(convVO);

                storeMessage(ConvType.SINGLE, msgEntity, msgEntityList);
            }
        }
    }

    /**
     * A list of zero or one entries is treated as one message, and msgEntity is stored alone; live
     * messages, which pass null, always take this path. Larger lists are stored in one
     * recveChatMessages call using msgEntity's abstract text, and then each entry is counted. A
     * single message is counted before it is stored.
     */
    private void storeMessage(ConvType convType, MsgEntity msgEntity, List<MsgEntity> msgEntityList) {
        if (msgEntityList == null || msgEntityList.size() == 0 || msgEntityList.size() == 1) {
            // 单条消息 or 为空
            UMengMsgNewSocketLog.reportMsgRecv(msgEntity.msgType);
            NewMessageService.getInstance().recveChatMessage(convType, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));
        } else {
            NewMessageService.getInstance().recveChatMessages(convType, msgEntityList, HelperUtils.getAbstractText(msgEntity.toChatVO()));
            for(MsgEntity entity : msgEntityList){
                UMengMsgNewSocketLog.reportMsgRecv(entity.msgType);
            }
        }
    }

    /**
     * Needs a stored conversation for the message's convId; without one it returns before the
     * RECEIVE event is sent. If the conversation is currently open, vibrate2 is called with 25L
     * instead of posting a notification.
     */
    protected void showNotification(Context context, ChatVO chatVO) {
        long convId = chatVO.getConvId();
        ConvVO convVO = NewMessageService.getInstance().getConversation(convId);

        if (Utils.isNull(convVO)) {
            return;
        }

        ConvType convType = convVO.getConvType();

        if (convType == ConvType.SINGLE || convType == ConvType.GROUP
                || ConvType.LINK_PAGE == convType) { // 链接列表
            // SINGLE, GROUP and LINK_PAGE conversations alert only when
            // ConvSettingService.isRemind is true for the conversation.
            if (ConvSettingService.isRemind(convId)) {
                if (NewMessageService.getInstance().isThisConv(convId)) {
                    NotifyService.vibrate2(context, 25L);
                } else {
                    try {
                        if (SwitchPref
                                .getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")) {
                            NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                            NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);

                        } else {
                            // When the global new-message switch is off, the account matched by
                            // isUid30000 is still notified.
                            if (SpecialAccount.isUid30000(convId)) {
                                NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                                NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                            }
                        }
                    } catch (Throwable ex) {
                        // Any Throwable from building or posting the notification is logged and
                        // swallowed, so the RECEIVE event below still fires.
                        Ln.e(ex);
                    }
                }
            }
        } else if (convType == ConvType.STRANGER_SINGLE) {

            if (ConvSettingService.isRemind(convId)) {
                if (NewMessageService.getInstance().isThisConv(convId)) {
                    NotifyService.vibrate2(context, 25L);
                } else {
                    try {
                        // Stranger conversations need both the global new-message switch and
                        // TAG_STRANGER_MSG_NOTIFY to be on.
                        if (SwitchPref
                                .getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")
                                && SwitchPref
                                .getNotification("TAG_STRANGER_MSG_NOTIFY")) {
                            NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                            NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                        }
                    } catch (Throwable ex) {
                        Ln.e(ex);
                    }
                }
            }
        } else if (convType == ConvType.SUBSCRIPTION_SINGLE && SwitchPref.subIsNotify(convId)) {
            // 订阅好友消息
            if (MessageService.isThisConv(convId)) {
                // Subscription conversations are gated by subIsNotify instead of
                // ConvSettingService.isRemind, and they check the open conversation through
                // MessageService rather than NewMessageService.
                NotifyService.vibrate2(context, 25L);
            } else {
                try {
                    if (SwitchPref
                            .getNotification("TAG_NOTIFICATION_NEW_MSG_ALERT_")) {
                        NotifyInfo notifyInfo = buildNotifyInfo(chatVO);
                        NotifyPushService.notifyConversation(context, chatVO.getConvId(), notifyInfo);
                    }
                } catch (Throwable ex) {
                    Ln.e(ex);
                }
            }
        }

        // 收到新消息
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
    }

    /**
     * The avatar url stays null when the user is not found, and the display name comes separately
     * from getUserName. SINGLE, STRANGER_SINGLE and SUBSCRIPTION_SINGLE conversations are filled
     * from the message along with the unread count. LINK_PAGE conversations are filled only for
     * convId 50000L. Any other type, or a missing conversation, returns an empty NotifyInfo that
     * the caller still posts.
     */
    private static NotifyInfo buildNotifyInfo(ChatVO chatVO) {
        long convId = chatVO.getConvId();
        long uid = chatVO.getUid();

        UserInfo userInfo = UserService.getUser(uid);
        String url = null;
        if (!Utils.isNull(userInfo)) {
            url = userInfo.getAvatar();
        }

        String displayName = UserService.getUserName(uid);

        NotifyInfo notifyInfo = new NotifyInfo();
        ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
        if (!Utils.isNull(convVO)) {
            int unreadCount = convVO.getUnreadCount();
            ConvType convType = convVO.getConvType();
            if (ConvType.SINGLE == convType
                    || ConvType.STRANGER_SINGLE == convType
                    || ConvType.SUBSCRIPTION_SINGLE == convType) {
                notifyInfo.fillFromMessage(url, convId, displayName, unreadCount,
                        HelperUtils.getNotifyText(chatVO), convType);
            } else if (ConvType.LINK_PAGE == convType) {
                if (convId == 50000L) {
                    String abstractMessage = convVO.getLastUpdateMessage();
                    String updateTime = convVO.getLastUpdateMessage();
                    notifyInfo.applyContent(7,
                            "defaultTag", abstractMessage,
                            ResourceUtils.getString(R.string.title_new_user_recommend), updateTime, false);
                }
            }
        }
        return notifyInfo;

    }

    /**
     * 判断关系是否是块该消息发送的人
     *
     * @return true:是块的人...
     */
    private boolean isBlocked(MsgEntity.TalkType talkType, long fromUid) {
        // Blocking applies only to C2C talk. The id checked is the one the callers pass, which is
        // the conversation id.
        if (MsgEntity.TalkType.C2CTalk == talkType) {
            RelationType type = RelationService.getRelationType(fromUid);
            if (RelationType.BLOCK == type) {
                Ln.d("relation block fromUid:" + fromUid);
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless a conversation already exists for convId. A sender not yet known to
     * UserService is refreshed through refreshUserProfileAsync, and a known one through
     * refreshUserProfile.
     */
    private void refreshUserEvent(long convId, long fromId) {
        ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
        if (Utils.isNull(convVO)) {
            return;
        }

        ConvType convType = convVO.getConvType();
        if (Utils.isNull(UserService.getUser(fromId))) {
            AsyncEventManager.refreshUserProfileAsync(fromId);
        } else {
            AsyncEventManager.refreshUserProfile(fromId);
        }
    }

    /**
     * Return null, or accepted false, to drop the message. notify is used as the force flag in
     * dispatchMessage. This runs once for each live message and once for each offline batch entry,
     * but never for subscription messages.
     */
    protected abstract HandleResult processMessage(MsgEntity p);

    /**
     * Result of processMessage. accepted gates storing, and notify forces a SINGLE conversation
     * when none exists yet.
     */
    public static class HandleResult {
        public HandleResult(boolean accepted, boolean notify) {
            this.accepted = accepted;
            this.notify = notify;
        }

        public boolean accepted; // 是否接收该消息
        public boolean notify;
    }

    /**
     * During hours 0 to 7 inclusive, SHARE_FEED_CARD, SAY_HI and SHARE_USER_CARD messages have
     * their passthrough saved under a push-data type, and the method returns true. Every other
     * type, and every other hour, returns false. For example, a SAY_HI at 7:59 is saved as
     * MSG_WANT_TO_CHAT, while at 8:00 the method returns false.
     */
    public boolean handlePushFilter(MsgEntity p, ChatType chatType) {

        if (isPushFilterTime()) {
            if (ChatType.SHARE_FEED_CARD == chatType) {
                Ln.d("isPushFilterTime:" + p.passthrough);
                PushDataService.savePushData(PushDataType.MSG_DRAFT_MOMENT, p.passthrough);
                return true;
            } else if (ChatType.SAY_HI == chatType) {
                Ln.d("isPushFilterTime:" + p.passthrough);
                PushDataService.savePushData(PushDataType.MSG_WANT_TO_CHAT, p.passthrough);
                return true;
            } else if (ChatType.SHARE_USER_CARD == chatType) {
                Ln.d("isPushFilterTime:" + p.passthrough);
                PushDataService.savePushData(PushDataType.MSG_NEW_USER_RECOMMEND, p.passthrough);
                return true;
            }
        }

        return false;
    }

    private static boolean isPushFilterTime() {
        // The hour comes from Calendar.getInstance(), which uses the device's default time zone.
        TimeInfo time = new TimeInfo(Calendar.getInstance());
        int hous = time.getHourOfDay();
        if (hous >= 0 && hous < 8) {
            return true;
        }
        return false;
    }

    /**
     * Only VOICE messages that carry extensionData download. The extensionData is cast to
     * MsgVoiceEntity for the log line, and this handler is passed along to the download call.
     */
    private void downloadVoice(MsgEntity entity){
        if(entity.msgType == ChatType.VOICE && entity.extensionData != null){
            SocketLog.logDebug("语音消息，下载..."+"fid:"+((MsgVoiceEntity)entity.extensionData).fId);
            RestClientFileApi.downloadVoice(this, entity);
        }
    }
}
