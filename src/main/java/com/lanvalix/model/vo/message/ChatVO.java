/*
 * Holds one chat message in memory and converts it to and from ChatMessagePO, whose type,
 * direction and status are integers. The display view type is derived from direction and chat type
 * in both constructors and in setChatType, so it stays consistent with them. The ext string
 * carries the per-kind JSON that the ChatModel subclasses write and parse.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.model.po.ChatMessagePO;

public class ChatVO {
    /**
     * Public flag with no logic in this class; it defaults to false and is left out of toString
     * and toChatMessage.
     */
    public boolean isAllEmojiText = false;
    private String msgId = null;
    private long convId = 0L;
    private long uid = 0L;
    private ChatType chatType = null;
    private ChatDirection chatDirection = null;
    private ChatStatus chatStatus = null;
    private long ctime = 0L;
    private String ext = null;
    private ChatViewType chatViewType = null;

    @Override
    public String toString() {
        return "ChatVO{" +
                "msgId='" + msgId + '\'' +
                ", convId=" + convId +
                ", chatType=" + chatType +
                ", chatStatus=" + chatStatus +
                ", chatDirection=" + chatDirection +
                ", ctime=" + ctime +
                ", ext='" + ext + '\'' +
                ", uid=" + uid +
                ", chatViewType=" + chatViewType +
                '}';
    }

    /**
     * Decodes the stored integer codes into enums; an unmatched type code becomes ChatType.UNKNOWN
     * through ChatType.valueOf(int).
     */
    public ChatVO(ChatMessagePO chatMessagePO) {
        this.msgId = chatMessagePO.getMsgId();
        this.convId = chatMessagePO.getConvId();
        this.uid = chatMessagePO.getUid();
        this.chatType = ChatType.valueOf(chatMessagePO.getType());
        this.chatDirection = ChatDirection.valueOf(chatMessagePO.getDirection());
        this.chatStatus = ChatStatus.valueOf(chatMessagePO.getStatus());
        this.ctime = chatMessagePO.getCtime();
        this.ext = chatMessagePO.getExt();

        // Computed last, because it needs both chatDirection and chatType to be set.
        this.chatViewType = ChatViewType.getChattingViewType(this.chatDirection,this.chatType);
    }



    public ChatVO(String msgId, long convId, long uid, ChatType chatType, ChatStatus chatStatus, ChatDirection chatDirection, long ctime, String ext) {
        this.msgId = msgId;
        this.convId = convId;
        this.ctime = ctime;
        this.chatType = chatType;
        this.chatStatus = chatStatus;
        this.uid = uid;
        this.ext = ext;
        this.chatDirection = chatDirection;
        this.chatViewType = ChatViewType.getChattingViewType(this.chatDirection, this.chatType);
    }


    /**
     * Reverses the record constructor by writing each enum back as its value() code.
     * isAllEmojiText and chatViewType are not stored, and chatViewType is rebuilt from direction
     * and type when loaded.
     */
    public ChatMessagePO toChatMessage() {
        ChatMessagePO chatMessagePO = new ChatMessagePO();
        chatMessagePO.setMsgId(msgId);
        chatMessagePO.setConvId(convId);
        chatMessagePO.setUid(uid);
        chatMessagePO.setStatus(this.chatStatus.value());
        chatMessagePO.setDirection(this.chatDirection.value());
        chatMessagePO.setType(this.chatType.value());
        chatMessagePO.setCtime(ctime);
        chatMessagePO.setExt(ext);
        return chatMessagePO;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getConvId() {
        return convId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public ChatStatus getChatStatus() {
        return chatStatus;
    }

    public ChatDirection getChatDirection() {
        return chatDirection;
    }

    public ChatViewType getChatViewType() {
        return chatViewType;
    }

    public long getCtime() {
        return ctime;
    }

    public String getExt() {
        return ext;
    }

    public void setChatStatus(ChatStatus chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Recomputes chatViewType so the view follows the new type. There is no setter for direction,
     * so direction is fixed by the constructor.
     */
    public void setChatType(ChatType chatType) {
        this.chatType = chatType;

        this.chatViewType = ChatViewType.getChattingViewType(this.chatDirection, this.chatType);
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
}
