/*
 * Turns protobuf-encoded socket payloads into the app's message model objects. parseMsgEntity
 * decodes a Msg, maps its content type to a ChatType through MsgType2ChatType, then hands the
 * inner content bytes to a type-specific helper that builds the extension data. The offline
 * parsers reuse parseConversation and parseMsgEntity by re-serializing each nested protobuf item
 * and parsing it again. Decode failures are logged or printed and become a null result, or a null
 * field inside a larger result, instead of an exception, so callers must null-check. Handshake and
 * heartbeat replies are returned as raw protobuf objects rather than model beans.
 */
package ixdevik.micosocket;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.logger.SyncLog;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.ConversationEntity;
import com.lanvalix.model.vo.newmsg.CrptoEntity;
import com.lanvalix.model.vo.newmsg.MsgCardT1Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT2Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT3Entity;
import com.lanvalix.model.vo.newmsg.MsgCardT4Entity;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;
import com.lanvalix.model.vo.newmsg.MsgFeedReplyEntity;
import com.lanvalix.model.vo.newmsg.MsgFollowMeInfoEntity;
import com.lanvalix.model.vo.newmsg.MsgGiftEntity;
import com.lanvalix.model.vo.newmsg.MsgPictureEntity;
import com.lanvalix.model.vo.newmsg.MsgRspEntity;
import com.lanvalix.model.vo.newmsg.MsgSayHiPlazaEntity;
import com.lanvalix.model.vo.newmsg.MsgSenderInfo;
import com.lanvalix.model.vo.newmsg.MsgShareFeedEntity;
import com.lanvalix.model.vo.newmsg.MsgShareUserEntity;
import com.lanvalix.model.vo.newmsg.MsgStatusChangeEntity;
import com.lanvalix.model.vo.newmsg.MsgStatusEntity;
import com.lanvalix.model.vo.newmsg.MsgStickerEntity;
import com.lanvalix.model.vo.newmsg.MsgSyaHiEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.model.vo.newmsg.MsgVideoEntity;
import com.lanvalix.model.vo.newmsg.MsgVipEntity;
import com.lanvalix.model.vo.newmsg.MsgVoiceEntity;
import com.lanvalix.model.vo.newmsg.OfflineConversationsEntity;
import com.lanvalix.model.vo.newmsg.OfflineMsgEntity;
import com.lanvalix.model.vo.newmsg.RspHeadEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ixdevik.micosocket.protobuf.PbCommon;
import ixdevik.micosocket.protobuf.PbHandShake;
import ixdevik.micosocket.protobuf.PbMessage;
import ixdevik.micosocket.protobuf.PbOffline;
import ixdevik.micosocket.sdk.tools.TCPLog;

public class Pb2Javabean {

    private static final String TAG = Pb2Javabean.class.getSimpleName();

    /**
     * Returns null only when the outer Msg bytes are not valid protobuf. A valid Msg whose inner
     * content cannot be decoded still yields an entity, with extensionData left null.
     */
    public static MsgEntity parseMsgEntity(byte[] data) {
        MsgEntity msgEntity = null;
        try {
            PbMessage.Msg _msg = PbMessage.Msg.parseFrom(data);
            msgEntity = new MsgEntity();

            // A received message belongs to the sender's conversation, so convId takes the same
            // value as fromId.
            msgEntity.fromId = _msg.getFromUin();
            msgEntity.convId = _msg.getFromUin();
            msgEntity.seq = _msg.getSeq();
            /* Every parsed message was sent by the other side */
            msgEntity.direction = ChatDirection.RECV;
            // Every newly parsed message starts as received and unread.
            msgEntity.status = ChatStatus.RECV_UNREADED;

            msgEntity.localId = _msg.getLocalId();
            msgEntity.timestamp = _msg.getTimestamp();
            msgEntity.cookie = _msg.getCookie();
            // The raw content type is passed together with the whole message, so one content type
            // can lead to different ChatTypes. For that reason the switch below still rechecks the
            // raw value 10000 inside some cases.
            msgEntity.msgType = MsgType2ChatType.toChatType(_msg.getContentType(), _msg);

            msgEntity.talkType = MsgEntity.TalkType.valueOf(_msg
                    .getTalkType());
            // An empty MsgSenderInfo is attached before the check, so msgEntity.senderInfo is
            // non-null on every returned entity.
            PbMessage.SenderInfo senderInfo = _msg.getSenderInfo();
            msgEntity.senderInfo = new MsgSenderInfo();

            if (senderInfo != null) {
                msgEntity.senderInfo.level = senderInfo.getLevel();
                msgEntity.senderInfo.latitude = senderInfo.getLat();
                msgEntity.senderInfo.longitude = senderInfo.getLng();
                msgEntity.senderInfo.privacy = senderInfo.getPrivacy();
            } else {
                Ln.e("this msg not have sendInfo...fromId:" + msgEntity.fromId);
            }

            // extensionData stays null in the default branch and whenever a nested decode fails.
            // The default branch keeps the raw content in passthrough instead.
            MsgExtensionData extensionData = null;
            // content type 10000 carries a JSON passthrough payload
            switch (msgEntity.msgType) {
                case TEXT:
                    // Only the "text" member of the JSON object is kept. For example,
                    // {"text":"hi"} gives a MsgTextEntity built from "hi". If the JSON cannot be
                    // read, extensionData stays null and the raw string is logged.
                    if (10000 == _msg.getContentType()) {
                        try {
                            String jStr = _msg.getContent().toStringUtf8();
                            JsonWrapper wrapper = new JsonWrapper(jStr);
                            extensionData = new MsgTextEntity(wrapper.get("text"));
                        } catch (Exception e) {
                            SyncLog.ixdevikD("透传消息转成文本消息失败..." + "Passthrough:" + _msg.getContent().toStringUtf8());
                        }
                    } else {
                        // For any other content type, the content bytes are a protobuf Text
                        // message.
                        extensionData = parseText(_msg.getContent());
                    }
                    break;
                // Each media case passes only the content bytes to its helper, which returns null
                // if those bytes fail to decode.
                case PIC_FILE:
                    extensionData = parsePicture(_msg.getContent());
                    break;
                case PASTER_IMG:
                    extensionData = parseSticker(_msg.getContent());
                    break;
                case VOICE:
                    extensionData = parseVoice(_msg.getContent());
                    break;
                case VIDEO_FILE:
                    extensionData = parseVideo(_msg.getContent());
                    break;
                case GIFT:
                    extensionData = parseGift(_msg.getContent());
                    break;
                case SEND_VIP:
                    extensionData = parseVip(_msg.getContent());
                    break;
                case FOLLOW_ME:
                    extensionData = parseFollowMe(_msg.getContent());
                    break;
                // Card payloads are not decoded as protobuf here; their UTF-8 text goes straight
                // to the entity constructors.
                case CARD_T1:
                    extensionData = parseCardT1(_msg.getContent());
                    break;
                case CARD_T2:
                    extensionData = parseCardT2(_msg.getContent());
                    break;
                case CARD_T3:
                    extensionData = parseCardT3(_msg.getContent());
                    break;
                case CARD_T4:
                    extensionData = parseCardT4(_msg.getContent());
                    break;

                case SHARE_FEED_CARD:
                    // For the JSON content type, the string goes to the entity's own constructor.
                    // Otherwise the bytes are decoded as a protobuf ShareFeedInfo.
                    if (_msg.getContentType() == 10000) {
                        extensionData = new MsgShareFeedEntity(_msg.getContent().toStringUtf8());
                    } else {
                        extensionData = parseShareFeed(_msg.getContent());
                    }
                    break;

                case SHARE_USER_CARD:
                    // Same split as the feed card: a JSON string goes to the constructor, anything
                    // else is decoded as a protobuf ShareUserInfo.
                    if (_msg.getContentType() == 10000) {
                        extensionData = new MsgShareUserEntity(_msg.getContent().toStringUtf8());
                    } else {
                        extensionData = parseShareUser(_msg.getContent());
                    }
                    break;

                case SAY_HI:
                    // Say-hi content is used as plain UTF-8 text, with no protobuf decoding.
                    extensionData = new MsgSyaHiEntity(_msg.getContent().toStringUtf8());
                    break;

                case SHARE_FEED_CARD_TEXT:
                case SHARE_FEED_CARD_PASTER:
                    // Both reply subtypes share one wrapper format. msgType is passed on so the
                    // helper knows whether the reply body is text or a sticker.
                    extensionData = parseShareFeedReply(_msg.getContent(), msgEntity.msgType);
                    break;

                case SAY_HI_PLAZA:
                    extensionData = parseSayHiPlaza(_msg.getContent());
                    break;

                default:
                    // For unrecognised types, the content survives only as a UTF-8 string in
                    // passthrough, and extensionData stays null.
                    msgEntity.passthrough = _msg.getContent().toStringUtf8();
                    break;
            }

            msgEntity.extensionData = extensionData;

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgEntity;
    }

    /**
     * Decodes a ShareFeedReply and re-serializes its embedded feed so that parseShareFeed can be
     * reused. The reply body is decoded as text or sticker according to subType; any other subType
     * leaves replyEntity.replyEntity null. On a decode failure the whole result is null.
     */
    private static MsgFeedReplyEntity parseShareFeedReply(ByteString bs, ChatType subType) {
        MsgFeedReplyEntity replyEntity = null;
        try {
            PbMessage.ShareFeedReply reply = PbMessage.ShareFeedReply.parseFrom(bs);
            replyEntity = new MsgFeedReplyEntity();
            // If the feed bytes fail inside parseShareFeed, shareFeedEntity is null but the reply
            // body is still filled in.
            replyEntity.shareFeedEntity = parseShareFeed(reply.getFeed().toByteString());
            if (ChatType.SHARE_FEED_CARD_TEXT == subType) {
                replyEntity.replyEntity = parseText(reply.getContent());
            } else if (ChatType.SHARE_FEED_CARD_PASTER == subType) {
                replyEntity.replyEntity = parseSticker(reply.getContent());
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return replyEntity;
    }

    /**
     * The four card helpers simply wrap the content's UTF-8 text. Any format inside that text is
     * interpreted by the entity constructors.
     */
    private static MsgCardT1Entity parseCardT1(ByteString bs) {
        return new MsgCardT1Entity(bs.toStringUtf8());
    }

    private static MsgCardT2Entity parseCardT2(ByteString bs) {
        return new MsgCardT2Entity(bs.toStringUtf8());
    }

    private static MsgCardT3Entity parseCardT3(ByteString bs) {
        return new MsgCardT3Entity(bs.toStringUtf8());
    }

    private static MsgCardT4Entity parseCardT4(ByteString bs) {
        return new MsgCardT4Entity(bs.toStringUtf8());
    }


    /**
     * Copies the conversation id, sequence range, talk type and total from a
     * PbOffline.Conversation.
     */
    public static ConversationEntity parseConversation(byte[] data) {
        ConversationEntity conversationEntity = null;
        try {
            // The entity exists before parseFrom runs, so the catch block resets it to null; this
            // way a failed decode never returns a blank object.
            conversationEntity = new ConversationEntity();
            PbOffline.Conversation _conv = PbOffline.Conversation.parseFrom(data);
            conversationEntity.convId = _conv.getChatUin();
            conversationEntity.max_seq = _conv.getMaxSeq();
            conversationEntity.min_seq = _conv.getMinSeq();
            conversationEntity.talk_type = _conv.getTalkType();
            conversationEntity.total = _conv.getTotal();

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            conversationEntity = null;
        }

        return conversationEntity;
    }

    /**
     * Copies the response code and description, then converts each Conversation by re-encoding it
     * and passing it through parseConversation. Returns null if the outer response cannot be
     * decoded.
     */
    public static OfflineConversationsEntity parseOfflineConversations(byte[] data) {
        OfflineConversationsEntity entity = null;

        try {
            PbOffline.S2COfflineRsp _offlineRsp = PbOffline.S2COfflineRsp.parseFrom(data);
            entity = new OfflineConversationsEntity();
            entity.code = _offlineRsp.getRspHead().getCode();
            entity.desc = _offlineRsp.getRspHead().getDesc();
            List<PbOffline.Conversation> _Conversations = _offlineRsp.getConvListList();

            // conversationEntities is assigned only when the server sent at least one
            // conversation. With an empty list, the field keeps whatever default
            // OfflineConversationsEntity gives it.
            if (_Conversations != null && _Conversations.size() > 0) {
                // A CopyOnWriteArrayList can be iterated while another thread adds to it, without
                // a ConcurrentModificationException.
                CopyOnWriteArrayList<ConversationEntity> entities = new CopyOnWriteArrayList<ConversationEntity>();
                Iterator<PbOffline.Conversation> iterator = _Conversations.iterator();
                PbOffline.Conversation next = null;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    ConversationEntity conversationEntity = parseConversation(next.toByteArray());
                    // Conversations that fail to decode are dropped, so the result can be shorter
                    // than the server's list.
                    if (conversationEntity != null) {
                        entities.add(conversationEntity);
                    }
                }
                entity.conversationEntities = entities;
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    /**
     * Each Msg is re-encoded and parsed by parseMsgEntity. Every entry therefore comes back marked
     * as received and unread, with convId equal to its sender. Returns null only if the outer
     * response cannot be decoded.
     */
    public static OfflineMsgEntity parseOfflineMsg(byte[] data) {

        OfflineMsgEntity entity = null;

        try {
            PbOffline.S2COfflineMsgRsp _offlineMsgRsp = PbOffline.S2COfflineMsgRsp.parseFrom(data);
            entity = new OfflineMsgEntity();
            List<PbMessage.Msg> _msgList = _offlineMsgRsp.getMsgListList();

            // msg_list is assigned only when the response holds messages. The scalar fields after
            // this block are copied either way.
            if (_msgList != null && _msgList.size() > 0) {
                List<MsgEntity> entities = new ArrayList<MsgEntity>();
                Iterator<PbMessage.Msg> iterator = _msgList.iterator();
                PbMessage.Msg next = null;

                while (iterator.hasNext()) {
                    next = iterator.next();
                    MsgEntity parseMsg = parseMsgEntity(next.toByteArray());
                    // Messages that parseMsgEntity cannot decode are skipped rather than stored as
                    // null.
                    if (parseMsg != null) {
                        entities.add(parseMsg);
                    }
                }

                entity.msg_list = entities;

            }
            entity.chat_uin = _offlineMsgRsp.getChatUin();
            entity.count = _offlineMsgRsp.getCount();
            entity.cur_seq = _offlineMsgRsp.getCurSeq();
            // The response-level direction is stored as given. It does not change the RECV
            // direction that parseMsgEntity sets on each message.
            entity.direction = _offlineMsgRsp.getDirection();
            entity.talk_type = _offlineMsgRsp.getTalkType();
            entity.uin = _offlineMsgRsp.getUin();

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            entity = null;
        }

        return entity;
    }

    /**
     * Decodes a protobuf Text and stores its content bytes as a UTF-8 string. Returns null on a
     * decode failure.
     */
    public static MsgTextEntity parseText(ByteString data) {

        MsgTextEntity textEntity = null;
        try {
            PbMessage.Text _text = PbMessage.Text.parseFrom(data);
            textEntity = new MsgTextEntity();
            textEntity.content = _text.getContent().toStringUtf8();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
            textEntity = null;
        }

        return textEntity;

    }

    public static MsgPictureEntity parsePicture(ByteString data) {

        MsgPictureEntity pictureEntity = null;
        try {
            PbMessage.Picture _picture = PbMessage.Picture.parseFrom(data);
            pictureEntity = new MsgPictureEntity();
            pictureEntity.type = _picture.getType();
            pictureEntity.fileId = _picture.getFid();
            // The md5 bytes are stored as their UTF-8 text, not converted to hex here.
            pictureEntity.fileMd5 = _picture.getMd5().toStringUtf8();
            pictureEntity.size = _picture.getSize();
            // The wire field is named heigh and is stored in the entity's field of the same
            // spelling.
            pictureEntity.heigh = _picture.getHeigh();
            pictureEntity.width = _picture.getWidth();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
            pictureEntity = null;
        }

        return pictureEntity;

    }

    /**
     * Unlike its sibling helpers, this one catches any Exception and logs through Ln instead of
     * SocketLog. Either way the result is null.
     */
    public static MsgStickerEntity parseSticker(ByteString data) {

        MsgStickerEntity stickerEntity = null;
        try {
            PbMessage.Sticker _sticker = PbMessage.Sticker.parseFrom(data);
            stickerEntity = new MsgStickerEntity();
            stickerEntity.type = _sticker.getType();
            stickerEntity.fId = _sticker.getFid();
            stickerEntity.sId = _sticker.getSid();
            stickerEntity.packId = _sticker.getPackId();

        } catch (Exception e) {
            Ln.d(e.getMessage());
            e.printStackTrace();
            stickerEntity = null;
        }

        return stickerEntity;

    }

    /**
     * Copies the file id, name, type, duration and size of a voice clip. Returns null if the bytes
     * are not a valid Voice message.
     */
    public static MsgVoiceEntity parseVoice(ByteString data) {
        MsgVoiceEntity msgVoiceEntity = null;
        try {
            PbMessage.Voice _voice = PbMessage.Voice.parseFrom(data);
            msgVoiceEntity = new MsgVoiceEntity();
            msgVoiceEntity.fId = _voice.getFid();
            msgVoiceEntity.name = _voice.getName();
            msgVoiceEntity.type = _voice.getType();
            msgVoiceEntity.duration = _voice.getDuration();
            msgVoiceEntity.size = _voice.getSize();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
            msgVoiceEntity = null;
        }

        return msgVoiceEntity;

    }

    /**
     * Copies the video's file and thumbnail ids, md5, duration, size and dimensions. Returns null
     * if decoding fails.
     */
    public static MsgVideoEntity parseVideo(ByteString data) {
        MsgVideoEntity msgVideoEntity = null;

        try {
            PbMessage.Video _video = PbMessage.Video.parseFrom(data);
            msgVideoEntity = new MsgVideoEntity();
            msgVideoEntity.type = _video.getType();
            msgVideoEntity.fId = _video.getFid();
            // As with pictures, the md5 bytes are kept as UTF-8 text.
            msgVideoEntity.md5 = _video.getMd5().toStringUtf8();
            msgVideoEntity.thumb_fid = _video.getThumbFid();
            msgVideoEntity.duration = _video.getDuration();
            msgVideoEntity.size = _video.getSize();
            msgVideoEntity.width = _video.getWidth();
            // The protobuf getter is spelled getHeigh, but its value goes into the entity's height
            // field.
            msgVideoEntity.height = _video.getHeigh();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
            msgVideoEntity = null;
        }

        return msgVideoEntity;
    }

    /**
     * As in the other helpers, parseFrom runs before the entity is created, so a decode failure
     * returns null even though the catch block does not reset the variable.
     */
    public static MsgGiftEntity parseGift(ByteString data) {
        MsgGiftEntity msgGiftEntity = null;

        try {
            PbMessage.GiftInfo giftInfo = PbMessage.GiftInfo.parseFrom(data);
            msgGiftEntity = new MsgGiftEntity();
            msgGiftEntity.giftId = giftInfo.getGiftId();
            msgGiftEntity.price = giftInfo.getPrice();
            msgGiftEntity.name = giftInfo.getName();
            msgGiftEntity.image = giftInfo.getImage();
        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgGiftEntity;
    }

    /**
     * Keeps only the text and the product name from the Vip payload.
     */
    public static MsgVipEntity parseVip(ByteString data) {
        MsgVipEntity msgVipEntity = null;

        try {
            PbMessage.Vip vip = PbMessage.Vip.parseFrom(data);
            msgVipEntity = new MsgVipEntity();
            msgVipEntity.text = vip.getText();
            msgVipEntity.product = vip.getProductName();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgVipEntity;
    }

    /**
     * Copies the text and followMeType from a FollowMeInfo. Returns null on a decode failure.
     */
    public static MsgFollowMeInfoEntity parseFollowMe(ByteString data) {
        MsgFollowMeInfoEntity msgFollowMeInfoEntity = null;
        try {
            PbMessage.FollowMeInfo info = PbMessage.FollowMeInfo.parseFrom(data);
            msgFollowMeInfoEntity = new MsgFollowMeInfoEntity();
            msgFollowMeInfoEntity.text = info.getText();
            msgFollowMeInfoEntity.followMeType = info.getFollowMeType();
        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgFollowMeInfoEntity;
    }

    /**
     * Called directly for protobuf feed cards and by parseShareFeedReply on the re-encoded
     * embedded feed. The owner's uin is stored in feedOwnerUid.
     */
    public static MsgShareFeedEntity parseShareFeed(ByteString data) {
        MsgShareFeedEntity msgShareFeedEntity = null;
        try {
            PbMessage.ShareFeedInfo feedInfo = PbMessage.ShareFeedInfo.parseFrom(data);
            msgShareFeedEntity = new MsgShareFeedEntity();
            msgShareFeedEntity.feedOwnerUid = feedInfo.getOwnerUin();
            msgShareFeedEntity.feedOwnerName = feedInfo.getOwnerName();
            msgShareFeedEntity.feedOwnerAvatar = feedInfo.getOwnerAvatar();
            msgShareFeedEntity.feedId = feedInfo.getFeedId();
            msgShareFeedEntity.feedImage = feedInfo.getImage();
            msgShareFeedEntity.feedContent = feedInfo.getContent();
            msgShareFeedEntity.shareFeedType = feedInfo.getFeedType();
        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgShareFeedEntity;
    }


    /**
     * Copies the shared user's profile fields. The protobuf nick goes into displayName and
     * userDescription into description.
     */
    public static MsgShareUserEntity parseShareUser(ByteString data) {
        MsgShareUserEntity userEntity = null;

        try {
            PbMessage.ShareUserInfo shareUserInfo = PbMessage.ShareUserInfo.parseFrom(data);
            userEntity = new MsgShareUserEntity();
            userEntity.uid = shareUserInfo.getUid();
            userEntity.displayName = shareUserInfo.getNick();
            userEntity.description = shareUserInfo.getUserDescription();
            userEntity.avatar = shareUserInfo.getAvatar();
            userEntity.gendar = shareUserInfo.getGendar();
            userEntity.birthday = shareUserInfo.getBirthday();
            userEntity.flag = shareUserInfo.getFlag();
            userEntity.lat = shareUserInfo.getLat();
            userEntity.lng = shareUserInfo.getLng();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return userEntity;
    }

    /**
     * Copies the say-hi text, message text, avatar and display name of a plaza greeting.
     */
    public static MsgSayHiPlazaEntity parseSayHiPlaza(ByteString data) {
        MsgSayHiPlazaEntity sayHiPlazaEntity = null;

        try {
            PbMessage.SayHiPlaza sayHiPlaza = PbMessage.SayHiPlaza.parseFrom(data);
            sayHiPlazaEntity = new MsgSayHiPlazaEntity();
            sayHiPlazaEntity.sayHiText = sayHiPlaza.getSayHiText();
            sayHiPlazaEntity.text = sayHiPlaza.getText();
            sayHiPlazaEntity.avatar = sayHiPlaza.getAvatar();
            sayHiPlazaEntity.displayName = sayHiPlaza.getDisplayName();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return sayHiPlazaEntity;
    }


    /**
     * Decodes the server's response to a sent message. The response head is re-encoded and parsed
     * on its own, so if that step fails, rspHeadEntity is null while the other fields are still
     * filled.
     */
    public static MsgRspEntity parseMsgRsp(byte[] data) {
        MsgRspEntity msgRspEntity = null;

        try {
            PbMessage.S2CMsgRsp rsp = PbMessage.S2CMsgRsp.parseFrom(data);
            msgRspEntity = new MsgRspEntity();
            msgRspEntity.rspHeadEntity = parseRspHead(rsp.getRspHead().toByteArray());
            // The sender's uin is stored in the field spelled formId.
            msgRspEntity.formId = rsp.getFromUin();
            msgRspEntity.toId = rsp.getToUin();
            msgRspEntity.seq = rsp.getSeq();
            msgRspEntity.localId = rsp.getLocalId();
            msgRspEntity.timestamp = rsp.getTimestamp();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return msgRspEntity;
    }

    /**
     * When an entity is returned, statusList is never null; it is empty if the notification lists
     * no statuses.
     */
    public static MsgStatusChangeEntity parseMsgStatusChange(byte[] data) {
        MsgStatusChangeEntity statusChangeEntity = null;

        try {
            PbMessage.S2CMsgStatusChangeNotify notify = PbMessage.S2CMsgStatusChangeNotify.parseFrom(data);
            statusChangeEntity = new MsgStatusChangeEntity();
            statusChangeEntity.statusList = new ArrayList<MsgStatusEntity>();

            List<PbMessage.S2CMsgStatus> statuses = notify.getStatusListList();

            for (PbMessage.S2CMsgStatus status : statuses) {
                MsgStatusEntity msgStatusEntity = parseMsgStatus(status);
                // parseMsgStatus returns null only for a null input, and such entries are skipped.
                if (msgStatusEntity != null) {
                    statusChangeEntity.statusList.add(msgStatusEntity);
                }
            }

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return statusChangeEntity;
    }

    /**
     * Maps one status entry to the chat uin and its read and received-unread sequence numbers. A
     * null input returns null instead of throwing.
     */
    public static MsgStatusEntity parseMsgStatus(PbMessage.S2CMsgStatus status) {
        MsgStatusEntity statusEntity = null;

        if (status != null) {
            statusEntity = new MsgStatusEntity();
            statusEntity.chatUid = status.getChatUin();
            statusEntity.readedSeq = status.getReadedSeq();
            statusEntity.recvUnreadSeq = status.getRecvUnreadSeq();
        }

        return statusEntity;
    }

    /**
     * Copies the code and description of a response head. Returns null if the bytes are not a
     * valid RspHead.
     */
    public static RspHeadEntity parseRspHead(byte[] data) {
        RspHeadEntity rspHeadEntity = null;

        try {
            PbCommon.RspHead rspHead = PbCommon.RspHead.parseFrom(data);
            rspHeadEntity = new RspHeadEntity();
            rspHeadEntity.code = rspHead.getCode();
            rspHeadEntity.desc = rspHead.getDesc();

        } catch (InvalidProtocolBufferException e) {
            SocketLog.logDebug(e.getMessage());
            e.printStackTrace();
        }

        return rspHeadEntity;
    }

    /**
     * Copies only the fields actually present on the wire, checked with has*. Absent fields keep
     * CrptoEntity's own defaults rather than the protobuf defaults. Returns null on a decode
     * failure.
     */
    public static CrptoEntity parseCrypto(byte[] data) {

        CrptoEntity entity = null;

        try {
            PbHandShake.CryptoInfo parser = PbHandShake.CryptoInfo.parseFrom(data);
            entity = new CrptoEntity();
            if (parser.hasKey()) {
                entity.key = parser.getKey();
            }
            if (parser.hasUid()) {
                entity.uin = parser.getUid();
            }
            if (parser.hasRandom()) {
                entity.random = parser.getRandom();
            }
            if (parser.hasExpiration()) {
                entity.expiration = parser.getExpiration();
            }
            if (parser.hasTimestamp()) {
                entity.timestamp = parser.getTimestamp();
            }


        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            SocketLog.logError("parser CrptoEntity error...:" + e.getMessage());
            entity = null;
        }

        return entity;
    }


    /**
     * Builds the reply through a builder's mergeFrom and then build. Catching Exception also
     * covers unchecked exceptions thrown by build(), and every failure gives null.
     */
    public static PbHandShake.S2CHandshakeRsp parseHandshakeRsp(byte[] data) {
        PbHandShake.S2CHandshakeRsp rsp = null;
        try {
            rsp = PbHandShake.S2CHandshakeRsp.newBuilder().mergeFrom(data).build();
        } catch (Exception e) {
            TCPLog.log("解析握手协议失败 e:" + e.getMessage());
        }
        return rsp;
    }

    /**
     * Same builder path as parseHandshakeRsp, but only InvalidProtocolBufferException is caught
     * here, and that case returns null.
     */
    public static PbHandShake.S2CHeartbeatRsp parseHeartbeatRsp(byte[] data) {
        PbHandShake.S2CHeartbeatRsp rsp = null;
        try {
            rsp = PbHandShake.S2CHeartbeatRsp.newBuilder().mergeFrom(data).build();
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            TCPLog.log("解析握手协议失败 e:" + e.getMessage());
        }
        return rsp;
    }
}
