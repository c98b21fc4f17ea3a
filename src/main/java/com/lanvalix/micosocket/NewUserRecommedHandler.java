/*
 * Filters and stores new-user recommendation cards, the share-user-card messages the passthrough
 * path routes here for conversation 50000, and may show a notification for them. receiveMessage
 * runs a chain of early exits in a fixed order: notification switch, mark as read, ChatVO
 * conversion, card validation, relation and self checks, and the push filter. A card that passes
 * all of these is stored under the LINK_PAGE conversation type. It then raises a notification only
 * when the application instance exists and the socket type is just_new.
 */
package com.lanvalix.micosocket;

import android.app.Application;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ShareUserCardModel;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.handler.IxdeVikCardUtils;

public class NewUserRecommedHandler extends RecvMsgHandler {
    @Override
    public void receiveMessage(MsgEntity msgEntity) {
        ChatVO chatVO;
        // A null entity, or one that cannot be turned into a ChatVO, is only logged; a valid
        // entity of any type other than SHARE_USER_CARD falls through and is ignored without a
        // log.
        if (msgEntity != null && msgEntity.toChatVO() != null) {
            if (ChatType.SHARE_USER_CARD == msgEntity.msgType) {
                // 50000账号的新用户推荐，通知开关关闭时不处理
                if (50000L == msgEntity.convId && !SwitchPref.getNotification("TAG_NOTIFICATION_NEW_USER")) {
                    Ln.d("SwitchPref.getNotification:false");
                    return;
                }

                // The status is set before the entity is stored below, so a recommendation that
                // passes the checks is saved already read and never counts as unread.
                msgEntity.status = ChatStatus.RECV_READED;

                chatVO = msgEntity.toChatVO();
                if (chatVO == null) {
                    Ln.d("msgEntity转换成ChatVO时为null");
                    return;
                }

                if (!IxdeVikCardUtils.isValidCard(msgEntity.msgType, chatVO)) {
                    Ln.d("IxdeVikCardUtils.isRightCard:" + msgEntity.msgType);
                    return;
                }

                // The card model is built from a fresh toChatVO() call, and its uid is the user
                // being recommended, not the sender.
                ShareUserCardModel shareUserCardModel = new ShareUserCardModel(msgEntity.toChatVO());
                RelationType relationType = RelationService.getRelationType(shareUserCardModel.getUid());
                // 如果关系为黑名单或好友，则不显示
                if (RelationType.BLOCK == relationType || RelationType.FRIEND == relationType) {
                    Ln.d("processNewUser block FRIEND:" + shareUserCardModel.getUid());
                    return;
                }

                // A card that recommends the current user is dropped silently.
                if (shareUserCardModel.getUid() == MeService.getMeUid()) {
                    return;
                }

                if (handlePushFilter(msgEntity, msgEntity.msgType)) {
                    return;
                }

                // Storing happens before the context and socket-type checks, so a card that
                // reaches this point is recorded even when no notification follows.
                NewMessageService.getInstance().recveChatMessage(ConvType.LINK_PAGE, msgEntity, HelperUtils.getAbstractText(msgEntity.toChatVO()));

                Application context = MimiApplication.getInstance();
                if (context == null) {
                    return;
                }

                // The notification is skipped on any socket type other than just_new, but the
                // message is already stored.
                if (SocketProxy.getInstance().socketType != SocketProxy.SocketType.just_new) {
                    return;
                }

                showNotification(context, msgEntity.toChatVO());
            }
        } else {
            Ln.e("消息格式错误:" + msgEntity);
        }
    }

    @Override
    protected HandleResult processMessage(MsgEntity msgEntity) {
        // Returns null because all handling for this handler lives in receiveMessage above.
        return null;
    }
}
