/*
 * Builds outgoing chat messages of each content type and sends them through one lazily created
 * instance. Most senders make a MsgEntity from the conversation's last seq, a random msgId and the
 * relation type, and attach type-specific data. sendToTarget then converts the entity to protobuf
 * and passes the bytes to a BaseSendHandler subclass, which stores the message and tracks the
 * reply; picture and voice messages go to their handlers' sendLocalFile instead. Status reports go
 * straight to ConnectionsManager. Welcome messages, received text, the help-center card, the
 * system greeting tip and the shared feed card are only written to the local store.
 */
package com.lanvalix.micosocket;

import com.lanvalix.MimiApplication;
import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.micosocket.send.SendAudioMessageHandler;
import com.lanvalix.micosocket.send.SendCardTHandler;
import com.lanvalix.micosocket.send.SendFeedReplyHandler;
import com.lanvalix.micosocket.send.SendFollowMeMessageHandler;
import com.lanvalix.micosocket.send.SendGiftMessageHandler;
import com.lanvalix.micosocket.send.SendPasterHandler;
import com.lanvalix.micosocket.send.SendPicMessageHandler;
import com.lanvalix.micosocket.send.SendSayHiMessageHandler;
import com.lanvalix.micosocket.send.SendSayHiPlazaHandler;
import com.lanvalix.micosocket.send.SendShareFeedHandler;
import com.lanvalix.micosocket.send.SendShareUserHandler;
import com.lanvalix.micosocket.send.SendTextMessageHandler;
import com.lanvalix.micosocket.send.SendVideoMessageHandler;
import com.lanvalix.micosocket.send.SendVipMessageHandler;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.file.ChatImageStore;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.message.ShareFeedCardModel;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.message.VoiceType;
import com.lanvalix.model.vo.newmsg.MsgCardT1Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT2Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT3Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT4Entity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgFeedReplyEntity;
import com.lanvalix.model.vo.newmsg.MsgShareFeedEntity;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.proxy.SocketProxy;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.ixdevik.HelperUtils;
import com.lanvalix.ixdevik.handler.IxdeVikChatHandler;
import com.lanvalix.sys.link.WebConstants;

import java.io.File;
import java.util.List;
import java.util.Random;

import ixdevik.micosocket.ConnectionsManager;
import ixdevik.micosocket.JavaBean2Pb;
import ixdevik.micosocket.SocketLog;
import ixdevik.micosocket.protobuf.PbMessage;

/**
 * Pb转换，发送相关处理
 */

public class MessagesController {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile MessagesController Instance = null;

    public static MessagesController getInstance() {
        // Reading the volatile field into a local once keeps the common path to a single volatile
        // read. The second check inside the lock stops two threads that both saw null from each
        // creating an instance.
        MessagesController localInstance = Instance;
        if (localInstance == null) {
            synchronized (MessagesController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new MessagesController();
                }
            }
        }
        return localInstance;
    }

    /**
     * 文字消息
     */
    public void sendText(String chatText, long convId) {
        MsgEntity msgEntity = buildMsg(convId);
        // buildTextMsg's returned entity is the one sent, so the reassignment keeps that object
        // rather than the draft.
        msgEntity = MsgEntity.buildTextMsg(msgEntity, chatText);
        SendTextMessageHandler sendTextMessageHandler = new SendTextMessageHandler(msgEntity);
        sendToTarget(sendTextMessageHandler, msgEntity);
    }

    /**
     * 发送图片
     */
    public void sendPic(String localFileName, long convId) {
        File imgFile = ChatImageStore.chatImageFile(localFileName);
        // Nothing is built or sent when the chat image file is null. Size and path come from that
        // file, while width and height are read from the original image path; the size is narrowed
        // to int for the entity.
        if (!Utils.isNull(imgFile)) {
            BitmapInfo bitmapInfo = BitmapHelper.getBitmapInfo(ImageStore.getOriginImageFullPath(localFileName));
            long fileSize = imgFile.length();
            String imgPath = imgFile.getAbsolutePath();
            MsgEntity msgEntity = MsgEntity.buildPicMsg(buildMsg(convId), imgPath, bitmapInfo.width, bitmapInfo.height, (int) fileSize, localFileName);
            // Unlike most senders this does not go through sendToTarget; the handler receives the
            // local file name.
            new SendPicMessageHandler(msgEntity).sendLocalFile(localFileName);
        }
    }

    /**
     * 发送Paster
     */
    public void sendPaster(long convId, String stickerName, PasterType stickerType, String thumbUrl) {
        // A master sticker passes stickerName as both name and image, the fixed id
        // "stickerMaster", thumbUrl in the slot where sendStickerMsg passes swfUrl, and
        // STICKER_MASTER instead of NORMAL.
        MsgEntity msgEntity = MsgEntity.buildStickerMsg(buildMsg(convId), stickerType, "stickerMaster", stickerName, stickerName, thumbUrl, StickerExtendType.STICKER_MASTER);
        SendPasterHandler sendPasterHandler = new SendPasterHandler(msgEntity);
        sendToTarget(sendPasterHandler, msgEntity);
    }

    /**
     * 已读上报
     */
    public void sendReadReport(MsgEntity readMsg, ChatReadHandler handler) {
        // A read report is a status report with the fixed code 25; the given handler receives the
        // server's reply.
        reportMsgStatus(readMsg, 25, handler);
    }

    /**
     * 上报消息状态
     */
    public void reportMsgStatus(MsgEntity msgEntity, int status, ChatReadHandler chatReadHandler) {
        // The report identifies the sender by the message's own fromId; reportReceivedStatus takes
        // that id as an argument instead.
        PbMessage.C2SMsgStatusReport statusReport = JavaBean2Pb.toStatusReport(msgEntity, status, msgEntity.fromId);
        chatReadHandler.sendReadReport(statusReport.toByteArray());
    }

    public void reportReceivedStatus(MsgEntity receivedMsg, int status, long fromId) {
        PbMessage.C2SMsgStatusReport statusReport = JavaBean2Pb.toStatusReport(receivedMsg, status, fromId);
        SocketLog.logDebug("收到消息时上报状态：" + receivedMsg.toString());
        // Same command as a read report but with no listener, so any reply or failure is not
        // handled here.
        ConnectionsManager.getInstance().sendMessage(statusReport.toByteArray(), 1287, null);
    }

    /**
     * 上报离线消息状态
     */
    public void reportOfflineStatus(List<Long> uidList) {
        PbMessage.C2SOfflineMsgStatusReq offlineMsgStatusReq = JavaBean2Pb.toOfflineStatusReq(uidList);
        // No listener is attached, as in reportReceivedStatus.
        ConnectionsManager.getInstance().sendMessage(offlineMsgStatusReq.toByteArray(), 1283, null);
    }

    /**
     * 贴纸消息
     */
    public void sendStickerMsg(PasterType showGroup, String stickerId, String name, String image, String swfUrl, long convId) {
        MsgEntity msgEntity = MsgEntity.buildStickerMsg(buildMsg(convId), showGroup, stickerId, name, image, swfUrl, StickerExtendType.NORMAL);
        SendPasterHandler sendPasterHandler = new SendPasterHandler(msgEntity);
        sendToTarget(sendPasterHandler, msgEntity);
    }

    /**
     * 发送视频
     */
    public void sendVideo(long convId, String localFileName, String imgPath, int duration, long fileSize, String videoUrl, String imgUrl, double latitude, double longitude) {
        // All arguments pass straight to buildVideoMsg; only buildMsg adds the seq, msgId and
        // relation type.
        MsgEntity msgEntity = MsgEntity.buildVideoMsg(buildMsg(convId), localFileName, imgPath, duration, fileSize, videoUrl, imgUrl, latitude, longitude);
        SendVideoMessageHandler handler = new SendVideoMessageHandler(msgEntity);
        sendToTarget(handler, msgEntity);
    }

    /**
     * 发送语音
     */
    public void sendVoice(long convId, String localPath, String voiceId, int duration) {
        File file = new File(localPath);
        long fileSize = file.length();
        // Voice is always sent as AMR. File.length returns 0 when the path does not exist, so a
        // missing file gives a zero size rather than an error.
        MsgEntity msgEntity = MsgEntity.buildVoiceMsg(buildMsg(convId), voiceId, VoiceType.AMR.value(), duration, fileSize);
        SendAudioMessageHandler handler = new SendAudioMessageHandler(msgEntity);
        // As with pictures, voice goes through the handler's sendLocalFile with the path, not
        // through sendToTarget.
        handler.sendLocalFile(localPath);
    }

    /**
     * 发送礼物
     */
    public void sendGift(long convId, ConvType convType, String img, String defName, String multiName, long giftId) {
        MsgEntity msgEntity = MsgEntity.buildGiftMsg(buildMsg(convId), img, defName, multiName, giftId);
        SendGiftMessageHandler messageHandler = new SendGiftMessageHandler(msgEntity);
        sendToTarget(messageHandler, msgEntity);
    }

    /**
     * 赠送Vip
     */
    public void sendVip(long convId, String fromName) {
        MsgEntity msgEntity = buildMsg(convId);
        // The localized template receives fromName through String.format, and fromName is also
        // stored on the entity.
        String msgName = String.format(ResourceUtils.getString(R.string.vip_give_msg), fromName);
        msgEntity = MsgEntity.buildVipMsg(msgEntity, msgName, fromName);
        SendVipMessageHandler vipMessageHandler = new SendVipMessageHandler(msgEntity);
        sendToTarget(vipMessageHandler, msgEntity);
    }

    /**
     * 发送跟着我做
     */
    public void sendFollowMe(long convId, ConvType convType, String json, FollowMeType type) {
        MsgEntity msgEntity = buildMsg(convId);
        msgEntity = MsgEntity.buildFollowMeMsg(msgEntity, json, type);
        SendFollowMeMessageHandler messageHandler = new SendFollowMeMessageHandler(msgEntity);
        sendToTarget(messageHandler, msgEntity);
    }

    /**
     * 分享Feed
     */
    public void sendShareFeed(long convId, ConvType convType, long ownerUid, String avatar, String contentJson, String lanCode, String feedId, String image, int type) {
        MsgEntity msgEntity = buildMsg(convId);
        msgEntity = MsgEntity.buildShareFeedMsg(msgEntity, ownerUid, avatar, contentJson, lanCode, feedId, image, type);
        SendShareFeedHandler messageHandler = new SendShareFeedHandler(msgEntity);
        sendToTarget(messageHandler, msgEntity);
    }

    /**
     * 分享用户
     */
    public void sendShareUser(long convId, ConvType convType, UserInfo userInfo, double lat, double lon, boolean friends) {
        MsgEntity msgEntity = buildMsg(convId);
        msgEntity = MsgEntity.buildShareUserMsg(msgEntity, userInfo, lat, lon);
        SendShareUserHandler messageHandler = new SendShareUserHandler(msgEntity);
        sendToTarget(messageHandler, msgEntity);
    }

    /**
     * 发送CardT1
     */
    public void sendCardT1(long convId, ConvType convType, ChatType msgType, String title, String body, String body1, String hotId, String url, String startTime) {
        MsgEntity msgEntity = buildMsgWithType(convId, ChatType.CARD_T1);
        // buildExtInfo's result is not used, so it must fill msgEntity in place; the type was
        // already set to CARD_T1 by buildMsgWithType.
        MsgCardT1Entity.buildExtInfo(msgEntity, title, body, body1, url, hotId, startTime);
        SendCardTHandler sendCardTHandler = new SendCardTHandler(msgEntity);
        sendToTarget(sendCardTHandler, msgEntity);
    }

    /**
     * 发送CardT2
     */
    public void sendCardT2(long convId, ConvType convType, ChatType msgType, String title, String name, String body, String headId, String date,
                           String operateCard, String operateButton, String operateMsg, String hotId, String button1, String button2, String button3, String button4, String button5, String button6, String extra) {
        MsgEntity msgEntity = buildMsgWithType(convId, ChatType.CARD_T2);
        MsgCardT2Entity.buildExtInfo(msgEntity, title, name, body, headId, date, operateCard, operateButton, operateMsg, hotId, button1, button2, button3, button4, button5, button6, extra);
        SendCardTHandler sendCardTHandler = new SendCardTHandler(msgEntity);
        sendToTarget(sendCardTHandler, msgEntity);
    }

    /**
     * 发送CardT3
     */
    public void sendCardT3(long convId, ConvType convType, ChatType msgType, String title, String rightBtnName, String url, String cardId, String imgUrl) {
        MsgEntity msgEntity = buildMsgWithType(convId, ChatType.CARD_T3);
        MsgCardT3Entity.buildExtInfo(msgEntity, title, rightBtnName, url, cardId, imgUrl);
        SendCardTHandler sendCardTHandler = new SendCardTHandler(msgEntity);
        sendToTarget(sendCardTHandler, msgEntity);
    }


    /**
     * 发送CardT4
     */
    public void sendCardT4(long convId, ConvType convType, ChatType msgType, String desc, String picLeftText, String picRightText, String layoutJson) {
        MsgEntity msgEntity = buildMsgWithType(convId, ChatType.CARD_T4);
        MsgCardT4Entity.buildExtInfo(msgEntity, desc, picLeftText, picRightText, layoutJson);
        SendCardTHandler sendCardTHandler = new SendCardTHandler(msgEntity);
        sendToTarget(sendCardTHandler, msgEntity);
    }

    /**
     * 发送打招呼
     */
    public void sendSayHi(long convId, ConvType convType, String json) {
        // Say-hi builds its entity directly with lastSeq + 1, whereas buildMsg passes the last seq
        // unchanged. With a last seq of 7 this gives 8, where the other senders give 7.
        int lastSeq = NewMessageService.getInstance().getLastSeq(convId);
        MsgEntity msgEntity = MsgEntity.buildSayHiMsg(MeService.getMeUid(), convId, lastSeq + 1, randomMsgId(), RelationService.getRelationType(convId).value(), json);
        SendSayHiMessageHandler handler = new SendSayHiMessageHandler(msgEntity);
        sendToTarget(handler, msgEntity);
    }

    /**
     * 默认发送成功，且已读状态的通用Feed卡片
     */
    public void sendShareFeedCard(long convId, long feedOwnerUid, long feedId, String feedOwnerName,
                                  String feedOwnerAvatar, String feedImage, String feedContent, String lanCode, ShareFeedType shareFeedType) {
        MsgEntity shareFeedMsgEntity = buildMsgWithType(convId, ChatType.SHARE_FEED_CARD);
        MsgShareFeedEntity.buildExtInfo(shareFeedMsgEntity, feedId, feedOwnerName, feedOwnerAvatar, feedImage, feedContent, lanCode, shareFeedType);
        // This card is never sent over the socket. It gets a local timestamp and is stored as
        // already sent and read, with no handler and no event.
        shareFeedMsgEntity.timestamp = System.currentTimeMillis();
        shareFeedMsgEntity.status = ChatStatus.SEND_READED;

        ConvVO convVO = NewMessageService.getInstance().getConversation(convId);
        // The stored conversation's type is used when one exists; otherwise the card is filed
        // under SINGLE.
        ConvType convType = !Utils.isNull(convVO) ? convVO.getConvType() : ConvType.SINGLE;

        NewMessageService.getInstance().sendChatMessage(convType, shareFeedMsgEntity, HelperUtils.getAbstractText(shareFeedMsgEntity.toChatVO()));
    }

    /**
     * Feed回复文本
     */
    public void sendFeedReply(long convId, ShareFeedCardModel shareFeedCardModel, String feedReplyText) {
        MsgEntity msgEntity = buildFeedReplyEntity(convId, shareFeedCardModel);

        MsgTextEntity textEntity = new MsgTextEntity(feedReplyText);
        ((MsgFeedReplyEntity) msgEntity.extensionData).replyEntity = textEntity;
        msgEntity.msgType = ChatType.SHARE_FEED_CARD_TEXT;

        sendToTarget(new SendFeedReplyHandler(msgEntity), msgEntity);
    }

    /**
     * Feed回复贴纸
     */
    public void sendFeedPaster(long convId, ShareFeedCardModel shareFeedCardModel, String stickerId, String defName, String swfName, PasterType stickerType, String thumb) {
        MsgEntity msgEntity = buildFeedReplyEntity(convId, shareFeedCardModel);
        MsgStickerEntity.build(msgEntity, stickerId, defName, swfName, stickerType, thumb, null, false);
        // The type is assigned after MsgStickerEntity.build, so it is the final value whatever
        // build sets.
        msgEntity.msgType = ChatType.SHARE_FEED_CARD_PASTER;
        sendToTarget(new SendFeedReplyHandler(msgEntity), msgEntity);
    }


    /**
     * 发送广场打招呼
     */
    public void sendSayHiPlaza(long convId, ConvType convType, String greeting, String h4002Chat, String feedId, String lanCode) {
        MsgEntity msgEntity = buildMsg(convId);
        msgEntity = MsgEntity.buildSayHiPlazaMsg(msgEntity, greeting, h4002Chat, feedId, lanCode);
        // As with the feed paster, the type is assigned after the builder so that it is the final
        // value.
        msgEntity.msgType = ChatType.SAY_HI_PLAZA;
        sendToTarget(new SendSayHiPlazaHandler(msgEntity), msgEntity);
    }

    /**
     * Feed回复卡片entity
     */
    private MsgEntity buildFeedReplyEntity(long convId, ShareFeedCardModel shareFeedCardModel) {
        MsgEntity msgEntity = buildMsg(convId);
        MsgFeedReplyEntity feedReplyEntity = new MsgFeedReplyEntity();
        MsgShareFeedEntity shareFeedEntity = new MsgShareFeedEntity();
        // Copies the card model's feed fields into a fresh share entity. A null shareFeedType in
        // the model throws a NullPointerException at value().
        shareFeedEntity.feedOwnerUid = shareFeedCardModel.feedOwnerUid;
        shareFeedEntity.feedOwnerName = shareFeedCardModel.feedOwnerName;
        shareFeedEntity.feedOwnerAvatar = shareFeedCardModel.feedOwnerAvatar;
        shareFeedEntity.feedId = shareFeedCardModel.feedId;
        shareFeedEntity.feedImage = shareFeedCardModel.feedImage;
        shareFeedEntity.feedContent = shareFeedCardModel.feedContent;
        shareFeedEntity.shareFeedType = shareFeedCardModel.shareFeedType.value();
        feedReplyEntity.shareFeedEntity = shareFeedEntity;
        msgEntity.extensionData = feedReplyEntity;
        return msgEntity;
    }

    /**
     * 发送欢迎消息
     */
    public void sendWelcomeMsg(long convUid) {
        // A local-only incoming message from the conversation's own user: fromId and convId are
        // both convUid, and it is already read. It is stored through recveChatMessage without any
        // socket traffic, and no msgId or seq is assigned here.
        MsgEntity welcomeMsgEntity = new MsgEntity();
        welcomeMsgEntity.fromId = convUid;
        welcomeMsgEntity.convId = convUid;
        welcomeMsgEntity.msgType = ChatType.TEXT;
        welcomeMsgEntity.talkType = MsgEntity.TalkType.C2CTalk;
        welcomeMsgEntity.status = ChatStatus.RECV_READED;
        welcomeMsgEntity.direction = ChatDirection.RECV;
        welcomeMsgEntity.timestamp = System.currentTimeMillis();
        welcomeMsgEntity.extensionData = new MsgTextEntity(ResourceUtils.getString(R.string.welcome_back_text));
        NewMessageService.getInstance().recveChatMessage(ConvType.SINGLE, welcomeMsgEntity, HelperUtils.getAbstractText(welcomeMsgEntity.toChatVO()));
        // The UI is told to refresh only when the old socket is disabled.
        if (!SocketProxy.isOldSocketEnabled()) {
            ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
        }
    }

    /**
     * 发送欢迎CardT1消息
     */
    public void sendWelcomeCard(long convUid) {
        MsgEntity welcomeMsgEntity = new MsgEntity();
        welcomeMsgEntity.fromId = convUid;
        welcomeMsgEntity.convId = convUid;
        welcomeMsgEntity.msgType = ChatType.CARD_T1;
        welcomeMsgEntity.talkType = MsgEntity.TalkType.C2CTalk;
        welcomeMsgEntity.status = ChatStatus.RECV_READED;
        welcomeMsgEntity.direction = ChatDirection.RECV;
        welcomeMsgEntity.timestamp = System.currentTimeMillis();

        // Wraps the localized welcome text in inline-styled HTML markup for the card body.
        String content = "<p><font style=\\\\\\\"font-size:16px;font-family: 'Cambria',serif\\\\\\\">" + ResourceUtils.getString(R.string.welcome_text) + "</font></p>";
        MsgCardT1Entity.buildExtInfo(welcomeMsgEntity, ResourceUtils.getString(R.string.welcome_title), LanguageUtil.Language.getWelcomeImage(), content, "T20120203", "https://www.chatapp.example/mobile/operation/item/39", ResourceUtils.getString(R.string.welcome_detail));

        NewMessageService.getInstance().recveChatMessage(ConvType.SINGLE, welcomeMsgEntity, HelperUtils.getAbstractText(welcomeMsgEntity.toChatVO()));
        if (!SocketProxy.isOldSocketEnabled()) {
            ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
        }
    }

    /**
     * 收到文本消息
     */
    public void sendReceivedText(long convId, String content) {
        MsgEntity receivedMsgEntity = new MsgEntity();
        receivedMsgEntity.fromId = convId;
        receivedMsgEntity.convId = convId;
        receivedMsgEntity.msgType = ChatType.TEXT;
        receivedMsgEntity.talkType = MsgEntity.TalkType.C2CTalk;
        receivedMsgEntity.status = ChatStatus.RECV_READED;
        receivedMsgEntity.direction = ChatDirection.RECV;
        receivedMsgEntity.timestamp = System.currentTimeMillis();
        receivedMsgEntity.extensionData = new MsgTextEntity(content);
        NewMessageService.getInstance().recveChatMessage(ConvType.SINGLE, receivedMsgEntity, HelperUtils.getAbstractText(receivedMsgEntity.toChatVO()));
        if (!SocketProxy.isOldSocketEnabled()) {
            ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
        }
        // Besides storing the message and raising RECEIVE, this posts a new-message notification
        // built from the same chat view object.
        IxdeVikChatHandler.notifyNewMessage(MimiApplication.getContext(), receivedMsgEntity.toChatVO());
    }

    /**
     * 发送帮助中心CardT2消息
     */
    public void sendHelpCenterCard(long convId) {

        // Acts only for the conversation that isUid30000 accepts.
        if (!SpecialAccount.isUid30000(convId)) {
            return;
        }

        // Rate limit: the refresh time is saved before the card is built. Further calls therefore
        // return early until ReqLimitPref again allows this key under the 300000L limit.
        if (!ReqLimitPref.canInvokeNoAdmin("REFRESH_MICO_HELP_CENTER_NEW", 300000L)) {
            return;
        }
        ReqLimitPref.saveRefreshTime("REFRESH_MICO_HELP_CENTER_NEW");

        // The card is built as an already-read incoming message from convId, with msgId 0 and the
        // current last seq.
        MsgEntity welcomeMsgEntity = MsgEntity.buildCard2Msg(convId, convId, NewMessageService.getInstance().getLastSeq(convId), 0, RelationService.getRelationType(convId).value(), ChatStatus.RECV_READED, ChatDirection.RECV);

        String title = ResourceUtils.getString(R.string.auto_reply1);
        String headIconId = LanguageUtil.Language.getHelpCenterImage();
        String body = LanguageUtil.getHelpCenterBody();
        String date = "";
        String operateCard = ResourceUtils.getString(R.string.auto_reply2);
        String operateButton = "451671133058949128";
        String operateMsg = LanguageUtil.getHelpCenterUrl();
        String button1 = "";
        String button2 = "";
        String button3 = "";
        String button4 = "";
        String button5 = "";
        String button6 = "";

        MsgCardT2Entity.buildExtInfo(welcomeMsgEntity, title, headIconId, body, date, operateCard, operateButton, operateMsg, button1, button2, button3, button4, button5, button6, "", "", "");
        // Inserted directly rather than through recveChatMessage, and the RECEIVE event fires
        // whatever the socket type.
        NewMessageService.getInstance().insertChatMessage(welcomeMsgEntity);
        ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
    }

    /**
     * 系统消息（打招呼提示）
     */
    public void sendSysSayHiTip(long convId, int type) {
        MsgEntity sysMsgEntity = buildMsg(convId);
        sysMsgEntity.convId = convId;
        // The int type is mapped through MsgEntity.Relation.valueOf before buildSysSayHiTipMsg
        // turns the entity into the tip.
        sysMsgEntity.relation = MsgEntity.Relation.valueOf(type);
        sysMsgEntity = MsgEntity.buildSysSayHiTipMsg(sysMsgEntity);
        // As with the help-center card, the tip is only inserted locally and never sent.
        NewMessageService.getInstance().insertChatMessage(sysMsgEntity);
        if (!SocketProxy.isOldSocketEnabled()) {
            ChattingEventUtils.sendEvent(ChattingEventType.RECEIVE);
        }
    }


    /**
     * 转换为Pb并发送
     */
    private void sendToTarget(BaseSendHandler baseSendHandler, MsgEntity msgEntity) {
        // If conversion yields null the message is only logged. It is not stored, no handler
        // callback fires, and the caller gets no signal.
        PbMessage.Msg msg = JavaBean2Pb.toMsg(msgEntity, "");
        if (msg != null) {
            // send stores the message as SENDING and hands the bytes to the socket with the
            // handler as listener.
            baseSendHandler.send(msg.toByteArray());
        } else {
            Ln.e("sendTarget is null....");
        }
    }

    /**
     * 随机msgId
     */
    private int randomMsgId() {
        // nextInt(Integer.MAX_VALUE) returns 0 to Integer.MAX_VALUE - 1, so adding 1 gives 1 to
        // Integer.MAX_VALUE: never 0, and no overflow. A new Random is created on each call.
        return new Random().nextInt(Integer.MAX_VALUE) + 1;
    }

    /**
     * 构建MsgEntity
     */
    private MsgEntity buildMsg(long convId) {
        int lastSeq = NewMessageService.getInstance().getLastSeq(convId);
        // Each entity starts from the sender's uid, the conversation's last stored seq unchanged,
        // a random msgId and the relation type; callers then attach the content.
        return MsgEntity.buildMsg(MeService.getMeUid(), convId, lastSeq, randomMsgId(), RelationService.getRelationType(convId).value());
    }

    /**
     * 构建指定类型msgType的MsgEntity
     */
    private MsgEntity buildMsgWithType(long convId, ChatType ChatType) {
        MsgEntity msgEntity = buildMsg(convId);
        // Card senders get the type set before they build their extension data on the entity.
        msgEntity.msgType = ChatType;
        return msgEntity;
    }
}
