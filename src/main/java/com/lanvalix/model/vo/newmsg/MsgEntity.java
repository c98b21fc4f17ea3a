/*
 * Models one chat message and converts it between three forms: the MessagePO database row, the
 * ChatVO display object and the in-memory entity. Outgoing messages start at buildMsg, which fills
 * ids, time, direction and sender info. A type builder such as buildTextMsg then sets msgType and
 * attaches the matching MsgExtensionData payload. toMessagePO flattens the entity and the payload
 * JSON for storage, and parseFromMessagePO rebuilds the entity, picking the payload class from
 * msgType. toChatVO merges sender info and payload fields into one JSON string, and the nested
 * enums map integer codes to constants, with an unknown constant for unmatched codes.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.emoji.StickerExtendType;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.ChatDirection;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.message.ChatVO;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.user.UserInfo;

import java.io.Serializable;

/**
 * T is the payload type; the static factories use the raw type, so any MsgExtensionData subclass
 * can be stored, and the casts in toMessagePO depend on msgType matching the payload class.
 */
public class MsgEntity <T extends MsgExtensionData> implements Serializable {
    /**
     * 消息ID
     */
    public long msgId;

    /**
     * 发送消息者Id
     */
    public long fromId;

    /**
     * 会话Id
     */
    public long convId;

    /**
     * 显示用内容
     */
    public String content;

    /**
     * 聊天状态
     */
    public ChatStatus status;

    /**
     * 关系
     */
    public Relation relation;

    /**
     * 聊天类型：1，C2C；2,C2G
     */
    public TalkType talkType;

    public int seq;

    /**
     * 消息本地序列
     */

    public int localId;

    /**
     * 消息时间
     */
    public long timestamp;

    /**
     * Copied between the entity and MessagePO in both directions; no builder here sets it, so new
     * messages keep 0.
     */
    public long cookie;

    /**
     * 消息类型
     */
    public ChatType msgType;

    /**
     * Only printed by toString; none of the conversions here read or write it.
     */
    public String passthrough;

    /**
     * 消息接收方向
     */
    public ChatDirection direction;

    /**
     * 消息发送者信息
     */
    public MsgSenderInfo senderInfo;

    /**
     * 消息扩展数据
     */
    public T extensionData;

    public MsgEntity() {
    }

    /**
     * 生成一个MessagePO对象，通过这个MessagePO对象可以更新数据库
     */
    public MessagePO toMessagePO() {
        // Any exception is caught and logged, and the method returns null instead of a partial
        // row, for example when a null status, direction, msgType or talkType reaches value() or
        // the switch.
        try {
            MessagePO messagePO = new MessagePO();
            messagePO.setFromId(this.fromId);
            messagePO.setConvId(this.convId);
            messagePO.setStatus(this.status.value());
            messagePO.setDirection(this.direction.value());
            messagePO.setMsgType(this.msgType.value());
            messagePO.setTalkType(this.talkType.value());
            messagePO.setTimestamp(this.timestamp);
            messagePO.setCookie(this.cookie);
            messagePO.setSeq(this.seq);
            messagePO.setLocalId(this.localId);
            // content is written first for every type; the TEXT branch below replaces it with the
            // payload's text.
            messagePO.setContent(this.content);

            // Special accounts get a null senderInfo from buildSendInfo, so their rows keep no
            // location, level or privacy.
            if (null != this.senderInfo) {
                messagePO.setLat(this.senderInfo.latitude);
                messagePO.setLng(this.senderInfo.longitude);
                messagePO.setLevel(this.senderInfo.level);
                messagePO.setPrivacy(this.senderInfo.privacy);
            }

            // Decides what goes into the extension column: most types store the payload's own
            // JSON, SAY_HI stores only the display name as fromNickName, and types without a case,
            // such as SYS_SAY_HI_TIP, store no extension data.
            switch (this.msgType) {
                case TEXT: {
                    MsgTextEntity msgTextEntity = (MsgTextEntity) this.extensionData;
                    messagePO.setContent(msgTextEntity.content);

                    if (null != this.extensionData) {
                        messagePO.setExtensionData(msgTextEntity.toExtenionJson());
                    }
                }
                break;

                case FOLLOW_ME:
                case PIC_FILE:
                case PASTER_IMG:
                case VIDEO_FILE:
                case VOICE:
                case GIFT:
                case SEND_VIP:
                case CARD_T1:
                case CARD_T2:
                case CARD_T3:
                case CARD_T4:
                case SHARE_FEED_CARD:
                case SHARE_USER_CARD:
                case SAY_HI_PLAZA: {
                    if (null != this.extensionData) {
                        messagePO.setExtensionData(this.extensionData.toExtenionJson());
                    }
                }
                break;

                case SAY_HI: {
                    // The cast expects SAY_HI entities to carry a MsgSyaHiEntity, which is what
                    // buildSayHiMsg and parseFromMessagePO attach.
                    MsgSyaHiEntity msgSyaHiEntity = (MsgSyaHiEntity) this.extensionData;
                    messagePO.setFromNickName(msgSyaHiEntity.displayName);
                }
                break;
            }
            return messagePO;
        } catch (Exception e) {
            e.printStackTrace();
            Ln.e("转换MessagePO失败：" + e.getMessage());
        }
        return null;
    }

    /**
     * Builds the display object by appending sender fields first and then letting the payload
     * append its own fields, so the JSON holds both. msgId becomes a string, e.g. 42 turns into
     * "42". Returns null if anything throws.
     */
    public ChatVO toChatVO() {
        try {
            JsonBuilder jsonBuilder = new JsonBuilder();

            appendSendInfo(jsonBuilder);

            if (null != this.extensionData) {
                this.extensionData.appendJsonToChatVO(this, jsonBuilder);
            }

            String json = jsonBuilder.flip().toString();
            return new ChatVO("" + this.msgId, this.convId, this.fromId, this.msgType, this.status, this.direction, this.timestamp, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //附加发送者的位置、等级及隐私信息
    private void appendSendInfo(JsonBuilder builder) {
        if (null != senderInfo) {
            builder.append("lat", senderInfo.latitude);
            builder.append("lng", senderInfo.longitude);
            builder.append("level", senderInfo.level);
            builder.append("privacy", senderInfo.privacy);
        }
    }

    /**
     * Reverse of toMessagePO: scalar columns are copied back and integer codes become enum
     * constants. The payload class is chosen from msgType, and each payload constructor parses the
     * row's extension JSON itself. relation and senderInfo are not restored.
     */
    public static MsgEntity parseFromMessagePO(MessagePO messagePO) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.msgId = messagePO.getMsgId();
        msgEntity.convId = messagePO.getConvId();
        msgEntity.fromId = messagePO.getFromId();
        msgEntity.msgType = ChatType.valueOf(messagePO.getMsgType());
        msgEntity.direction = ChatDirection.valueOf(messagePO.getDirection());
        msgEntity.status = ChatStatus.valueOf(messagePO.getStatus());
        // TalkType.valueOf maps an unmatched code to UnKnown rather than throwing, e.g. 3 gives
        // UnKnown.
        msgEntity.talkType = TalkType.valueOf(messagePO.getTalkType());
        msgEntity.timestamp = messagePO.getTimestamp();
        msgEntity.content = messagePO.getContent();
        msgEntity.seq = messagePO.getSeq();
        msgEntity.cookie = messagePO.getCookie();
        msgEntity.localId = messagePO.getLocalId();

        //构建扩展数据
        MsgExtensionData extensionData = null;

        switch (msgEntity.msgType) {
            //文本消息
            case TEXT:
                extensionData = new MsgTextEntity(messagePO);
                break;
            //图片消息
            case PIC_FILE:
                extensionData = new MsgPictureEntity(messagePO);
                break;
            //表情消息
            case PASTER_IMG:
                extensionData = new MsgStickerEntity(messagePO);
                break;
            //视频消息
            case VIDEO_FILE:
                extensionData = new MsgVideoEntity(messagePO);
                break;
            //语音消息
            case VOICE:
                extensionData = new MsgVoiceEntity(messagePO);
                break;
            //礼物消息
            case GIFT:
                extensionData = new MsgGiftEntity(messagePO);
                break;
            //会员消息
            case SEND_VIP:
                extensionData = new MsgVipEntity(messagePO);
                break;
            case FOLLOW_ME:
                extensionData = new MsgFollowMeInfoEntity(messagePO);
                break;
            //卡片消息
            case CARD_T1:
                extensionData = new MsgCardT1Entity(messagePO);
                break;
            case CARD_T2:
                extensionData = new MsgCardT2Entity(messagePO);
                break;
            case CARD_T3:
                extensionData = new MsgCardT3Entity(messagePO);
                break;
            case CARD_T4:
                extensionData = new MsgCardT4Entity(messagePO);
                break;
            //Feed分享
            case SHARE_FEED_CARD:
                extensionData = new MsgShareFeedEntity(messagePO);
                break;
            //分享用户卡片
            case SHARE_USER_CARD:
                extensionData = new MsgShareUserEntity(messagePO);
                break;
            //打招呼消息
            case SAY_HI:
                extensionData = new MsgSyaHiEntity(messagePO);
                break;
            case SAY_HI_PLAZA:
                extensionData = new MsgSayHiPlazaEntity(messagePO);
            // SAY_HI_PLAZA falls into default, which only breaks, so its payload is kept.
            default:
                break;
        }

        // Types without a case leave extensionData null, so toChatVO on such an entity appends no
        // payload fields.
        if (null != extensionData) {
            msgEntity.extensionData = extensionData;
        }
        return msgEntity;
    }

    /**
     * Rewrites the given entity in place into a system say-hi tip, marked read with direction SYS,
     * and returns the same instance; ids, time and payload are left unchanged.
     */
    public static MsgEntity buildSysSayHiTipMsg(MsgEntity msgEntity) {
        msgEntity.status = ChatStatus.RECV_READED;
        msgEntity.msgType = ChatType.SYS_SAY_HI_TIP;
        msgEntity.direction = ChatDirection.SYS;
        return msgEntity;
    }

    /**
     * uid becomes the convId of the new message, and the display name is the only payload field.
     */
    public static MsgEntity buildSayHiMsg(long fromId, long uid, int seq, int localId, int relation, String displayName) {
        MsgEntity msgEntity = buildMsg(fromId, uid, seq, localId, relation);
        msgEntity.msgType = ChatType.SAY_HI;

        final MsgSyaHiEntity msgSyaHiEntity = new MsgSyaHiEntity();
        msgSyaHiEntity.displayName = displayName;
        msgEntity.extensionData = msgSyaHiEntity;
        return msgEntity;
    }

    /**
     * Unlike buildCard2Msg, the card type comes from the caller; status and direction replace the
     * SEND default set by buildMsg, and no payload is attached.
     */
    public static MsgEntity buildCard1Msg(long fromId, long uid, int seq, int localId, int relation, ChatStatus status, ChatDirection direction, ChatType chatType) {
        MsgEntity msgEntity = buildMsg(fromId, uid, seq, localId, relation);
        msgEntity.msgType = chatType;
        msgEntity.status = status;
        msgEntity.direction = direction;
        return msgEntity;
    }

    public static MsgEntity buildCard2Msg(long fromId, long uid, int seq, int localId, int relation, ChatStatus status, ChatDirection direction) {
        MsgEntity msgEntity = buildMsg(fromId, uid, seq, localId, relation);
        msgEntity.msgType = ChatType.CARD_T2;
        msgEntity.status = status;
        msgEntity.direction = direction;
        return msgEntity;
    }

    /**
     * Like the other type builders below, it takes an already populated entity, such as one from
     * buildMsg, changes only msgType and extensionData, and returns the same instance.
     */
    public static MsgEntity buildVoiceMsg(MsgEntity msgEntity, String name, int type, int time, long size) {
        msgEntity.msgType = ChatType.VOICE;
        final MsgVoiceEntity voiceEntity = new MsgVoiceEntity();
        voiceEntity.type = type;
        voiceEntity.size = size;
        voiceEntity.duration = time;
        voiceEntity.name = name;
        msgEntity.extensionData = voiceEntity;
        return msgEntity;
    }

    /**
     * Parameters map to fields as follows: pType goes to packId, stickerUrl to fId, sticker to sId
     * and convertedStickerUrl to convFid; pasterType is stored as its int code.
     */
    public static MsgEntity buildStickerMsg(MsgEntity msgEntity, PasterType pasterType, String pType, String sticker, String stickerUrl, String convertedStickerUrl, StickerExtendType stickerExtendType) {
        msgEntity.msgType = ChatType.PASTER_IMG;
        MsgStickerEntity stickerEntity = new MsgStickerEntity();
        stickerEntity.packId = pType;
        stickerEntity.fId = stickerUrl;
        stickerEntity.sId = sticker;
        stickerEntity.type = pasterType.value();
        stickerEntity.convFid = convertedStickerUrl;
        stickerEntity.stickerExtendType = stickerExtendType;
        msgEntity.extensionData = stickerEntity;
        return msgEntity;
    }

    /**
     * The long price is widened into MsgGiftEntity's float field, which holds every whole number
     * exactly only up to 16,777,216.
     */
    public static MsgEntity buildGiftMsg(MsgEntity msgEntity, String id, String name, String image, long price) {
        msgEntity.msgType = ChatType.GIFT;
        MsgGiftEntity giftEntity = new MsgGiftEntity();
        giftEntity.giftId = id;
        giftEntity.name = name;
        giftEntity.image = image;
        giftEntity.price = price;

        msgEntity.extensionData = giftEntity;
        return msgEntity;
    }

    public static MsgEntity buildVipMsg(MsgEntity msgEntity, String text, String vipProductId ) {
        msgEntity.msgType = ChatType.SEND_VIP;
        MsgVipEntity vipEntity = new MsgVipEntity();
        vipEntity.text =text;
        vipEntity.product = vipProductId;
        msgEntity.extensionData = vipEntity;
        return msgEntity;
    }

    /**
     * width and height are cast to int, which drops the fraction, e.g. 719.8 becomes 719; the type
     * string is turned into a code through MsgVideoEntity.VideoType.
     */
    public static MsgEntity buildVideoMsg(MsgEntity msgEntity, String videoUrl, String thumbnailUrl, int duration, long size, String type, String md5, double width, double height) {
        msgEntity.msgType = ChatType.VIDEO_FILE;
        MsgVideoEntity videoEntity = new MsgVideoEntity();
        videoEntity.fId = videoUrl;
        videoEntity.thumb_fid = thumbnailUrl;
        videoEntity.duration = duration;
        videoEntity.type = MsgVideoEntity.VideoType.toVideoType(type).value();
        videoEntity.size = size;
        videoEntity.md5 = md5;
        videoEntity.width = (int) width;
        videoEntity.height = (int) height;

        msgEntity.extensionData = videoEntity;
        return msgEntity;
    }

    public static MsgEntity buildPicMsg(MsgEntity msgEntity, String localPath, int size_w, int size_h, int size, String fileId) {
        msgEntity.msgType = ChatType.PIC_FILE;
        MsgPictureEntity pictureEntity = new MsgPictureEntity();
        pictureEntity.localPath = localPath;
        pictureEntity.width = size_w;
        pictureEntity.heigh = size_h;
        pictureEntity.size = size;
        pictureEntity.fileId = fileId;
        msgEntity.extensionData = pictureEntity;
        return msgEntity;
    }

    public static MsgEntity buildFollowMeMsg(MsgEntity msgEntity, String text, FollowMeType followMeType) {
        msgEntity.msgType = ChatType.FOLLOW_ME;
        MsgFollowMeInfoEntity followMeInfoEntity = new MsgFollowMeInfoEntity();
        followMeInfoEntity.text = text;
        followMeInfoEntity.followMeType = followMeType.value();
        msgEntity.extensionData = followMeInfoEntity;
        return msgEntity;
    }

    public static MsgEntity buildShareFeedMsg(MsgEntity msgEntity, long feedOwnerUid, String feedOwnerName, String feedOwnerAvatar, String feedId, String feedImage, String feedContent, int shareFeedType) {
        msgEntity.msgType = ChatType.SHARE_FEED_CARD;
        MsgShareFeedEntity shareFeedEntity = new MsgShareFeedEntity();
        shareFeedEntity.feedOwnerUid = feedOwnerUid;
        shareFeedEntity.feedOwnerName = feedOwnerName;
        shareFeedEntity.feedOwnerAvatar = feedOwnerAvatar;
        shareFeedEntity.feedId = feedId;
        shareFeedEntity.feedImage = feedImage;
        shareFeedEntity.feedContent = feedContent;
        shareFeedEntity.shareFeedType = shareFeedType;
        msgEntity.extensionData = shareFeedEntity;
        return msgEntity;
    }

    /**
     * Copies the user's profile fields into the card but takes the location from the arguments,
     * not from the user; user must be non-null.
     */
    public static MsgEntity buildShareUserMsg(MsgEntity msgEntity, UserInfo user, double lat, double lng) {
        msgEntity.msgType = ChatType.SHARE_USER_CARD;
        MsgShareUserEntity userEntity = new MsgShareUserEntity();
        userEntity.uid = user.getUid();
        userEntity.displayName = user.getUserName();
        userEntity.description = user.getDescription();
        userEntity.avatar = user.getAvatar();
        userEntity.gendar = user.getGendar().value();
        userEntity.birthday = user.getBirthday();
        userEntity.flag = user.getRegionFlag();
        userEntity.lat = lat;
        userEntity.lng = lng;
        msgEntity.extensionData = userEntity;
        return msgEntity;
    }

    /**
     * The uid argument is stored in displayName.
     */
    public static MsgEntity buildSayHiPlazaMsg(MsgEntity msgEntity, String sayHiText, String text, String avatar, String uid) {
        msgEntity.msgType = ChatType.SAY_HI_PLAZA;

        MsgSayHiPlazaEntity sayHiPlazaEntity = new MsgSayHiPlazaEntity();
        sayHiPlazaEntity.sayHiText = sayHiText;
        sayHiPlazaEntity.text = text;
        sayHiPlazaEntity.avatar = avatar;
        sayHiPlazaEntity.displayName = uid;
        msgEntity.extensionData = sayHiPlazaEntity;
        return msgEntity;
    }

    public static MsgEntity buildTextMsg(MsgEntity msgEntity, String text) {
        msgEntity.msgType = ChatType.TEXT;
        final MsgTextEntity textEntity = new MsgTextEntity();
        textEntity.content = text;
        msgEntity.extensionData = textEntity;
        return msgEntity;
    }

    /**
     * Starting point for outgoing messages: the time is the current milliseconds, direction is
     * SEND and talk type is C2CTalk. status and msgType stay null, so callers set a status and
     * apply a type builder before toMessagePO, which otherwise fails on them and returns null.
     */
    public static MsgEntity buildMsg(long fromId, long convId, int seq, int localId, int relation) {
        MsgEntity msgEntity = new MsgEntity();
        msgEntity.convId = convId;
        msgEntity.fromId = fromId;
        // Unlisted relation codes become UnKnown, e.g. 3 gives Friend while 5 gives UnKnown.
        msgEntity.relation = Relation.valueOf(relation);
        msgEntity.seq = seq;
        msgEntity.timestamp = System.currentTimeMillis();
        msgEntity.direction = ChatDirection.SEND;
        msgEntity.localId = localId;
        msgEntity.talkType = TalkType.C2CTalk;

        //添加发送者信息
        buildSendInfo(msgEntity);
        return msgEntity;
    }

    //普通账号发送的消息附带等级和位置信息，特殊账号不附带发送者信息
    private static void buildSendInfo(MsgEntity msgEntity) {
        MsgSenderInfo senderInfo = new MsgSenderInfo();
        // A non-special sender on a non-SEND message keeps an empty MsgSenderInfo rather than
        // null.
        if (!SpecialAccount.isSpecialAccount(msgEntity.fromId) && ChatDirection.SEND == msgEntity.direction) {
            UserInfo thisUser = MeService.getThisUser();
            if (!Utils.isNull(thisUser)) {
                int level = thisUser.getLevel();
                // A level of 0 or less is not recorded, so the field keeps its default.
                if (level > 0) {
                    senderInfo.level = level;
                }
            }
            // Location errors are logged and swallowed, so a message can still carry the level
            // without coordinates.
            try {
                LocationVO myLocation = MeService.getMyLocation();
                if (!Utils.isNull(myLocation)) {
                    // Coordinates are narrowed from the LocationVO values to float.
                    senderInfo.latitude = (float) myLocation.getLatitude();
                    senderInfo.longitude = (float) myLocation.getLongitude();
                    // privacy becomes 1 only when a location was found and the application context
                    // is present.
                    if (!Utils.isNull(StoreService.INSTANCE.getApplicationContext())) {
                        senderInfo.privacy = 1;
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        } else if (SpecialAccount.isSpecialAccount(msgEntity.fromId)) {
            senderInfo = null;
        }
        msgEntity.senderInfo = senderInfo;
    }

    public static enum TalkType {
        C2CTalk(1),
        C2GTalk(2),
        UnKnown(-1);
        private final int code;

        private TalkType(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Linear search over the constants; e.g. 2 gives C2GTalk and 5 gives UnKnown.
         */
        public static TalkType valueOf(int value) {
            for (TalkType talkType : values()) {
                if (value == talkType.code) {
                    return talkType;
                }
            }
            return UnKnown;
        }
    }

    /**
     * Integer codes for kinds of message; the entity's msgType field uses ChatType, not this enum.
     */
    public static enum MsgType {
        PIC_FILE(1),
        VOICE(2),
        DOC_FILE(3),
        VIDEO_FILE(4),
        LOCATE(5),
        SYS(10),

        TEXT(12),
        PASTER_IMG(13),          // 贴条、Sticker、小表情

       UPDATE(14),
       CARD_T1(31),
       CARD_T2(32),
       CARD_T3(33),
       CARD_T4(34),

       FOLLOW_ME(51),
       SHARE_FEED_CARD(52),
       SHARE_USER_CARD(53),

       SAY_HI(54),

       SHARE_FEED_CARD_TEXT(55),
       SHARE_FEED_CARD_PASTER(56),

       SYS_SAY_HI_TIP(57),

       SYS_STICKER_TIP(58),

       //礼物消息
       GIFT(59),

       //会员消息
       SEND_VIP(60),

       SAY_HI_PLAZA(61),

       RELATION_OP(100),

       RecommendSticker(110),
       Passthrough(10000),
       UNKNOWN(0);

        private final int code;

        MsgType(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Linear search by code; 0 and any unlisted code give UNKNOWN, e.g. 61 gives SAY_HI_PLAZA
         * and 7 gives UNKNOWN.
         */
        public static MsgType valueOf(int value) {
            for (MsgType type : values()) {
                if (value == type.code) {
                    return type;
                }
            }
            return UNKNOWN;
        }

        /**
         * Delegates to the built-in enum valueOf(String), which matches constant names exactly, so
         * "TEXT" gives TEXT but an unlisted name throws IllegalArgumentException instead of
         * returning UNKNOWN.
         */
        public static MsgType toMsgType(String value) {
            return valueOf(value);
        }
    }


    public static enum Relation {
        Normal(0),
        FollowHim(1),
        Block(2),
        Friend(3),
        MyFans(4),
        UnGet(99),
        UnKnown(-1),;
        private final int code;

        private Relation(int code) {
            this.code = code;
        }

        public int value() {
            return this.code;
        }

        /**
         * Unlisted codes give UnKnown, e.g. 99 gives UnGet and 7 gives UnKnown.
         */
        public static Relation valueOf(int value) {
            for (Relation relation : values()) {
                if (value == relation.code) {
                    return relation;
                }
            }
            return UnKnown;
        }
    }

    /**
     * extensionData is printed through the payload's own toString.
     */
    @Override
    public String toString() {
        return "MsgEntity{" +
                "msgId=" + msgId +
                ", fromId=" + fromId +
                ", convId=" + convId +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", relation=" + relation +
                ", talkType=" + talkType +
                ", seq=" + seq +
                ", localId=" + localId +
                ", timestamp=" + timestamp +
                ", cookie=" + cookie +
                ", msgType=" + msgType +
                ", passthrough='" + passthrough + '\'' +
                ", direction=" + direction +
                ", senderInfo=" + senderInfo +
                ", extensionData=" + extensionData +
                '}';
    }
}
