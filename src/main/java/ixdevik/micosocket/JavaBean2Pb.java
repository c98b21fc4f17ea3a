/*
 * Converts app-side message and handshake beans into protobuf requests for the socket protocol.
 * toMsg fills the shared envelope through toMsgBuilder, then serializes a type-specific payload
 * into the content bytes. Card and say-hi messages instead carry their extension JSON and are
 * marked Passthrough, which MsgType2ChatType reverses when such a message is received. The other
 * methods build the handshake request, the offline status query, read-status reports and the
 * offline message query straight from bean fields.
 */
package ixdevik.micosocket;

import com.google.protobuf.ByteString;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.HandShakeInfo;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgFeedReplyEntity;
import com.lanvalix.model.vo.newmsg.MsgFollowMeInfoEntity;
import com.lanvalix.model.vo.newmsg.MsgGiftEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgSayHiPlazaEntity;
import com.lanvalix.model.vo.newmsg.MsgShareFeedEntity;
import com.lanvalix.model.vo.newmsg.MsgShareUserEntity;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgVideoEntity;
import com.lanvalix.model.vo.newmsg.MsgVipEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.protobuf.PbMessage;
import ixdevik.micosocket.protobuf.PbOffline;

public class JavaBean2Pb {

    public static PbHandShake.C2SHandshakeReq toC2SHandshakeReq(HandShakeInfo bean) {
        // Every string field is set without a null check, and generated protobuf setters reject
        // null with a NullPointerException, so the bean must have all of them filled.
        PbHandShake.C2SHandshakeReq.Builder builder = PbHandShake.C2SHandshakeReq.newBuilder().setToken(bean.token).setRandom(bean.random).setTimestamp(bean.timestamp).setDeviceId(bean.deviceId).setOs(bean.os).setAppVersion(bean.appVersion).setLang(bean.lang);
        // The digest is added only when non-empty. This lets AuthHandler serialize the unsigned
        // request for the HMAC first and send the signed form later.
        if (bean.digest != null && bean.digest.length > 0) {
            builder.setDigest(ByteString.copyFrom(bean.digest));
            return builder.build();
        }
        return builder.build();
    }

    /**
     * fid is used only for PIC_FILE and VOICE, since VIDEO_FILE takes its fid from the entity. A
     * type with no case below leaves the content unset.
     */
    public static PbMessage.Msg toMsg(MsgEntity chat, String fid) {
        PbMessage.Msg.Builder builder = toMsgBuilder(chat);
        switch (chat.msgType) {
            case TEXT:
                // Each cast assumes extensionData matches msgType. A mismatch throws
                // ClassCastException.
                MsgTextEntity textEntity = (MsgTextEntity) chat.extensionData;

                // The text travels as UTF-8 bytes inside a Text message, not as a protobuf string
                // field.
                PbMessage.Text text = PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(textEntity.content)).build();
                builder.setContent(text.toByteString());

                break;
            case FOLLOW_ME:
                MsgFollowMeInfoEntity entity = (MsgFollowMeInfoEntity) chat.extensionData;

                PbMessage.FollowMeInfo followMeInfo = PbMessage.FollowMeInfo.newBuilder().setText(entity.text).setFollowMeType(entity.followMeType).build();
                builder.setContent(followMeInfo.toByteString());

                break;
            case SAY_HI:
            case CARD_T1:
            case CARD_T2:
            case CARD_T3:
            case CARD_T4:
                // These types send the extension JSON itself as UTF-8, and toMsgBuilder marks them
                // Passthrough. The receiver recovers the type from the JSON "type" field.
                builder.setContent(ByteString.copyFromUtf8(chat.extensionData.toExtenionJson()));
                break;
            case SEND_VIP:
                MsgVipEntity vipEntity = (MsgVipEntity) chat.extensionData;

                PbMessage.Vip vip = PbMessage.Vip.newBuilder().setText(vipEntity.text).setProductName(vipEntity.product).build();
                builder.setContent(vip.toByteString());

                break;
            case GIFT:
                MsgGiftEntity giftEntity = (MsgGiftEntity) chat.extensionData;

                PbMessage.GiftInfo giftInfo = PbMessage.GiftInfo.newBuilder().setGiftId(giftEntity.giftId).setName(giftEntity.name).setImage(giftEntity.image).setPrice(giftEntity.price).build();
                builder.setContent(giftInfo.toByteString());

                break;
            case SHARE_FEED_CARD_PASTER:
            case SHARE_FEED_CARD_TEXT:
                MsgFeedReplyEntity replyEntity = (MsgFeedReplyEntity) chat.extensionData;
                // The reply wraps the shared feed plus one inner reply, whose kind is chosen below
                // by msgType.
                MsgShareFeedEntity shareEntity = replyEntity.shareFeedEntity;

                PbMessage.ShareFeedInfo shareFeedInfo = PbMessage.ShareFeedInfo.newBuilder().setOwnerUin(shareEntity.feedOwnerUid).setOwnerName(shareEntity.feedOwnerName).setOwnerAvatar(shareEntity.feedOwnerAvatar).setFeedId(shareEntity.feedId).setImage(shareEntity.feedImage).setContent(shareEntity.feedContent).setFeedType(shareEntity.shareFeedType).build();

                PbMessage.ShareFeedReply.Builder replyBuilder = PbMessage.ShareFeedReply.newBuilder().setFeed(shareFeedInfo);

                if (chat.msgType == ChatType.SHARE_FEED_CARD_TEXT) {
                    // SHARE_FEED_CARD_TEXT carries a Text reply and SHARE_FEED_CARD_PASTER a
                    // Sticker. Both branches cover the two case labels above.
                    MsgTextEntity textExt = (MsgTextEntity) replyEntity.replyEntity;
                    ByteString txtByte = PbMessage.Text.newBuilder().setContent(ByteString.copyFromUtf8(textExt.content)).build().toByteString();
                    replyBuilder.setContent(txtByte);
                } else if (chat.msgType == ChatType.SHARE_FEED_CARD_PASTER) {
                    MsgStickerEntity stick = (MsgStickerEntity) replyEntity.replyEntity;
                    ByteString stickerByte = PbMessage.Sticker.newBuilder().setFid(stick.fId).setSid(stick.sId).setPackId(stick.packId).setType(stick.type).build().toByteString();
                    replyBuilder.setContent(stickerByte);
                }
                PbMessage.ShareFeedReply shareFeedReply = replyBuilder.build();
                builder.setContent(shareFeedReply.toByteString());

                break;
            case SHARE_FEED_CARD:

                MsgShareFeedEntity feedBean = (MsgShareFeedEntity) chat.extensionData;

                PbMessage.ShareFeedInfo feedInfo = PbMessage.ShareFeedInfo.newBuilder().setOwnerUin(feedBean.feedOwnerUid).setOwnerName(feedBean.feedOwnerName).setOwnerAvatar(feedBean.feedOwnerAvatar).setFeedId(feedBean.feedId).setImage(feedBean.feedImage).setContent(feedBean.feedContent).setFeedType(feedBean.shareFeedType).build();
                builder.setContent(feedInfo.toByteString());

                break;
            case SHARE_USER_CARD:
                MsgShareUserEntity userEntity = (MsgShareUserEntity) chat.extensionData;
                // lat and lng are narrowed to float, which keeps about seven significant digits.
                // For example, 31.2304167 is sent as roughly 31.230417.
                // Description and flag are optional: a user without them leaves the fields unset.
                PbMessage.ShareUserInfo.Builder userInfo = PbMessage.ShareUserInfo.newBuilder().setUid(userEntity.uid).setNick(userEntity.displayName).setAvatar(userEntity.avatar).setGendar(userEntity.gendar).setBirthday(userEntity.birthday).setLat((float) userEntity.lat).setLng((float) userEntity.lng);
                if (userEntity.description != null) {
                    userInfo.setUserDescription(userEntity.description);
                }
                if (userEntity.flag != null) {
                    userInfo.setFlag(userEntity.flag);
                }
                builder.setContent(userInfo.build().toByteString());
                break;
            case SAY_HI_PLAZA:
                MsgSayHiPlazaEntity sayHiPlazaEntity = (MsgSayHiPlazaEntity) chat.extensionData;
                PbMessage.SayHiPlaza sayHiPlazaInfo = PbMessage.SayHiPlaza.newBuilder().setSayHiText(sayHiPlazaEntity.sayHiText).setText(sayHiPlazaEntity.text).setAvatar(sayHiPlazaEntity.avatar).setDisplayName(sayHiPlazaEntity.displayName).build();
                builder.setContent(sayHiPlazaInfo.toByteString());
                break;
            case PASTER_IMG:
                MsgStickerEntity sticker = (MsgStickerEntity) chat.extensionData;
                PbMessage.Sticker s = PbMessage.Sticker.newBuilder().setFid(sticker.fId).setSid(sticker.sId).setPackId(sticker.packId).setType(sticker.type).build();
                builder.setContent(s.toByteString());
                break;
            case PIC_FILE:
                MsgPictureEntity picture = (MsgPictureEntity) chat.extensionData;
                // Unlike the other fields, the picture's fid comes from the argument, not the
                // entity.
                PbMessage.Picture p = PbMessage.Picture.newBuilder().setFid(fid).setWidth(picture.width).setHeigh(picture.heigh).build();
                builder.setContent(p.toByteString());
                break;
            case VOICE:
                MsgVoiceEntity voice = (MsgVoiceEntity) chat.extensionData;
                PbMessage.Voice v = PbMessage.Voice.newBuilder().setFid(fid).setType(voice.type).setSize(voice.size).setName(voice.name).setDuration(voice.duration).build();
                builder.setContent(v.toByteString());
                break;
            case VIDEO_FILE:
                MsgVideoEntity video = (MsgVideoEntity) chat.extensionData;
                // The md5 string is sent as UTF-8 bytes, and extra is always set to an empty
                // string.
                PbMessage.Video m = PbMessage.Video.newBuilder().setFid(video.fId).setType(video.type).setWidth(video.width).setDuration(video.duration).setHeigh(video.height).setMd5(ByteString.copyFromUtf8(video.md5)).setExtra("").setSize(video.size).setThumbFid(video.thumb_fid).build();
                builder.setContent(m.toByteString());
                break;
        }
        return builder.build();

    }

    public static PbMessage.C2SOfflineMsgStatusReq toOfflineStatusReq(List<Long> cookies) {
        return PbMessage.C2SOfflineMsgStatusReq.newBuilder().addAllCookies(cookies).build();
    }

    /**
     * Builds one entry per message, with cookie and seq from each message and the same status and
     * viewTime for all. An empty list gives a report with no entries.
     */
    public static PbMessage.C2SMsgStatusReport toStatusReport(List<MsgEntity> chats, int status, long viewTime) {
        List<PbMessage.SingleMsgStatus> singleMsgStatuses = new ArrayList<>();
        for (MsgEntity chat : chats) {
            PbMessage.SingleMsgStatus s = PbMessage.SingleMsgStatus.newBuilder().setViewTime(viewTime).setCookie(chat.cookie).setStatus(status).setSeq(chat.seq).build();
            singleMsgStatuses.add(s);
        }
        return PbMessage.C2SMsgStatusReport.newBuilder().addAllMsgStatus(singleMsgStatuses).build();

    }

    public static PbMessage.C2SMsgStatusReport toStatusReport(MsgEntity chat, int status, long viewTime) {
        // The single message is wrapped in a one-element list so both overloads build the same
        // report.
        return toStatusReport(Arrays.asList(chat), status, viewTime);
    }

    private static PbMessage.Msg.Builder toMsgBuilder(MsgEntity chat) {
        PbMessage.Msg.Builder builder = PbMessage.Msg.newBuilder();
        // Every message gets these envelope fields. msgType, relation, talkType and senderInfo
        // must all be non-null or this call throws.
        builder.setFromUin(chat.fromId).setConvId(chat.convId).setTimestamp(chat.timestamp).setCookie(chat.cookie).setLocalId(chat.localId).setContentType(chat.msgType.value()).setRelation(chat.relation.value()).setTalkType(chat.talkType.value()).setSeq(chat.seq);

        // card and say-hi messages are sent as passthrough
        if (ChatType.CARD_T1 == chat.msgType || ChatType.CARD_T2 == chat.msgType || ChatType.CARD_T3 == chat.msgType || ChatType.CARD_T4 == chat.msgType || ChatType.SAY_HI == chat.msgType) {
            // The content type set above is overwritten here. For example, a CARD_T2 message is
            // sent with the Passthrough value, not CARD_T2's own value.
            builder.setContentType(MsgEntity.MsgType.Passthrough.value());
        }


        PbMessage.SenderInfo s = PbMessage.SenderInfo.newBuilder().setLat(chat.senderInfo.latitude).setLng(chat.senderInfo.longitude).setLevel(chat.senderInfo.level).setPrivacy(chat.senderInfo.privacy).build();
        builder.setSenderInfo(s);
        return builder;
    }

    public static PbOffline.C2SOfflineMsgReq toOfflineMsgReq(OfflineMsgInfo bean) {
        // Fields are copied one to one, with no defaults or validation.
        return PbOffline.C2SOfflineMsgReq.newBuilder().setChatUin(bean.chat_uin).setCount(bean.count).setCurSeq(bean.cur_seq).setDirection(bean.direction).setTalkType(bean.talk_type).setUin(bean.uin).build();
    }
}
