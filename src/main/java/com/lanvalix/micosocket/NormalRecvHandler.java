/*
 * Decides, per chat type, what happens to a received message and reports the outcome as a
 * HandleResult. Rejected messages get false as the first flag; all others reach the final return
 * with true, and the second flag says whether to notify. Share-feed pushes and say-hi messages are
 * rejected when their notification switch is off, when a conversation already exists, or when the
 * push filter matches; say-hi is also rejected for friends. Gifts and video-chat cards are always
 * kept, and they notify only when no conversation exists yet. Moment replies post a share-feed
 * float through MessageControllerProxy and then rewrite the entity in place into a plain text or
 * sticker message. Any other type passes through unchanged without a notification.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.CardT3Model;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgFeedReplyEntity;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.relation.RelationType;

public class NormalRecvHandler extends RecvMsgHandler {
    @Override
    protected HandleResult processMessage(MsgEntity msgEntity) {
        // The ChatVO is used only for the null check; the branches below call toChatVO() again to
        // build their models.
        final ChatVO chatVO = msgEntity.toChatVO();
        boolean shouldNotification = false;

        if (chatVO == null) {
            return new HandleResult(false, shouldNotification);
        }

        if (ChatType.SHARE_FEED_CARD == msgEntity.msgType) {
            final ShareFeedCardModel shareFeedCardModel = new ShareFeedCardModel(msgEntity.toChatVO());
            // Only the PUSH_SHARE_FEED subtype is filtered; any other share-feed subtype skips
            // this block and returns (true, false).
            if (ShareFeedType.PUSH_SHARE_FEED == shareFeedCardModel.shareFeedType) {
                // 普通分享 SHARE_FEED

                /*
                 * 0. 通知开关: 打开才能接收
                 *
                 * 通知
                 * 1. 会话: 不存在
                 */

                if (!SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT")) {
                    return new HandleResult(false, false);
                }

                long convId = msgEntity.convId;
                final ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
                // A conversation that already exists rejects the share entirely, not just its
                // notification.
                if (!Utils.isNull(convVO)) {
                    return new HandleResult(false, false);
                }

                if (handlePushFilter(msgEntity, msgEntity.msgType)) {
                    return new HandleResult(false, false);
                }

                shouldNotification = true;
            }

        } else if (ChatType.SAY_HI == msgEntity.msgType) {
            // Say hi

            /*
             * 0. 通知开关: 打开才能接收
             *
             * 通知
             * 1. 会话: 不存在
             * 2. 好友: 不是好友
             */

            long convId = msgEntity.convId;
            ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
            // The relation is looked up with the conversation id, so the conversation id is used
            // as the peer's uid here.
            RelationType relationType = RelationService.getRelationType(convId);

            // The switch check comes first, then conversation existence, then friendship, then the
            // push filter; the first condition that fails returns (false, false).
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_WANT_TO")) {
                return new HandleResult(false, false);
            }

            if (!Utils.isNull(convVO)) {
                return new HandleResult(false, false);
            }

            if (RelationType.FRIEND == relationType) {
                return new HandleResult(false, false);
            }

            if (handlePushFilter(msgEntity, msgEntity.msgType)) {
                return new HandleResult(false, false);
            }

            shouldNotification = true;

        } else if (ChatType.GIFT == msgEntity.msgType) {
            // 礼物 ChatType.GIFT

            long convId = msgEntity.convId;
            ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
            // A gift is kept in both cases. With no conversation it notifies; with an existing
            // STRANGER_SINGLE conversation it only moves that conversation to the top.
            if (Utils.isNull(convVO)) {
                // 第一次对方发起，客户端通知（不论好友关系）
                shouldNotification = true;
            } else {
                // 用于对方发起的会话排序(只对脱离关系链的生效）
                ConvType convType = convVO.getConvType();
                if (ConvType.STRANGER_SINGLE == convType) {
                    NewMessageService.getInstance().moveChildToTop(convId);
                }
            }

        } else if (ChatType.CARD_T3 == msgEntity.msgType) {
            // CARD3: 视频聊天请求等通用样式

            /*
             * 仅对视频聊天邀请请求通知
             * 1. 会话: 不存在
             */

            CardT3Model cardT3Model = new CardT3Model(msgEntity.toChatVO());
            // Only the link id T30002 gets special handling, compared without case; an empty or
            // different link id leaves the card kept without a notification.
            String linkId = cardT3Model.getLinkId();
            if (!Utils.isEmptyString(linkId)) {
                if ("T30002".equalsIgnoreCase(linkId)) {
                    ConvVO convVO = NewMessageService.getInstance().getConversation(msgEntity.convId);
                    if (Utils.isNull(convVO)) {
                        shouldNotification = true;
                    } else {
                        ConvType convType = convVO.getConvType();
                        // 脱离关系链的视频聊天对方会话置顶处理
                        if (ConvType.STRANGER_SINGLE == convType) {
                            NewMessageService.getInstance().moveChildToTop(msgEntity.convId);
                        }
                    }
                }
            }

        } else if (ChatType.SHARE_FEED_CARD_TEXT == msgEntity.msgType) {
            // Moment 文字评论
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT")) {
                return new HandleResult(false, false);
            }
            // The packet timestamp is clamped against the local clock. For example, packet
            // 10,005,000 with local 10,000,000 gives the float 9,999,000, while packet 9,990,000
            // is kept as is.
            long packetTimestamp = msgEntity.timestamp;
            long curTimastamp = System.currentTimeMillis();
            // 包时间戳晚于本地时间时，改用本地时间减一秒
            long feedTimestamp;
            if (curTimastamp < packetTimestamp) {
                feedTimestamp = curTimastamp - 1000;
            } else {
                // 时间不用调整
                feedTimestamp = packetTimestamp;
            }

            // The extension data is read as a MsgFeedReplyEntity, whose shareFeedEntity describes
            // the feed for the float and whose replyEntity becomes the message body below.
            MsgFeedReplyEntity feedReplyEntity = (MsgFeedReplyEntity) msgEntity.extensionData;
            // The float is posted before the entity is rewritten, so it carries the feed details
            // taken from the original reply payload.
            MessageControllerProxy.getInstance().sendFakeShareFeedFloat(msgEntity.convId,
                    feedTimestamp,
                    feedReplyEntity.shareFeedEntity.feedOwnerUid,
                    feedReplyEntity.shareFeedEntity.feedOwnerName,
                    feedReplyEntity.shareFeedEntity.feedOwnerAvatar,
                    feedReplyEntity.shareFeedEntity.feedId,
                    feedReplyEntity.shareFeedEntity.feedImage,
                    feedReplyEntity.shareFeedEntity.feedContent,
                    ShareFeedType.valueOf(feedReplyEntity.shareFeedEntity.shareFeedType));

            // 然后转为回复的文字消息
            msgEntity.extensionData = (MsgTextEntity)((MsgFeedReplyEntity)msgEntity.extensionData).replyEntity;
            msgEntity.msgType = ChatType.TEXT;
            // The reply gets the local time, which is never earlier than the float's timestamp.
            // Either the packet time was at or before now, or the float used now minus 1000 ms.
            msgEntity.timestamp = curTimastamp;

        }else if (ChatType.SHARE_FEED_CARD_PASTER == msgEntity.msgType) {
            // As with the text reply, a packet stamped in the future gives the float local time
            // less one second, so it stays before the sticker, which gets the local time.
            if (!SwitchPref.getNotification("TAG_NOTIFICATION_MOMENT_FLOAT")) {
                return new HandleResult(false, false);
            }
            Ln.d("new Proxy SHARE_FEED_CARD_PASTER is to db....");
            long curTimastamp = System.currentTimeMillis();
            MsgFeedReplyEntity feedReplyEntity = (MsgFeedReplyEntity) msgEntity.extensionData;
            // This uses the same clamp as the text branch, written inline against
            // msgEntity.timestamp before it is overwritten below.
            MessageControllerProxy.getInstance().sendFakeShareFeedFloat(msgEntity.convId,
                    curTimastamp < msgEntity.timestamp ? curTimastamp - 1000 : msgEntity.timestamp,
                    feedReplyEntity.shareFeedEntity.feedOwnerUid,
                    feedReplyEntity.shareFeedEntity.feedOwnerName,
                    feedReplyEntity.shareFeedEntity.feedOwnerAvatar,
                    feedReplyEntity.shareFeedEntity.feedId,
                    feedReplyEntity.shareFeedEntity.feedImage,
                    feedReplyEntity.shareFeedEntity.feedContent,
                    ShareFeedType.valueOf(feedReplyEntity.shareFeedEntity.shareFeedType));
            // 转为回复的贴图消息
            MsgStickerEntity stickerEntity = (MsgStickerEntity) feedReplyEntity.replyEntity;
            // msgEntity is passed to MsgStickerEntity.build together with the reply sticker's
            // pack, id, type and conversation fields, to turn this entity into the sticker reply.
            MsgStickerEntity.build(msgEntity,
                    stickerEntity.packId,
                    stickerEntity.packId,
                    stickerEntity.fId,
                    PasterType.valueOf(stickerEntity.type),
                    stickerEntity.convFid,
                    StickerExtendType.NORMAL, true);
            // The type and timestamp are set after build, so the entity leaves this branch as a
            // PASTER_IMG stamped with the local time.
            msgEntity.msgType = ChatType.PASTER_IMG;
            msgEntity.timestamp = curTimastamp;
        }
        // Reached by every branch that did not return early, including types not listed above; the
        // message is kept, and it notifies only if a branch set the flag.
        return new HandleResult(true, shouldNotification);
    }
}
