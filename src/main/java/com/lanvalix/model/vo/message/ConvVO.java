/*
 * Holds one conversation of the message list and converts to and from its ConversationPO row. The
 * row constructor turns the stored type and status codes into enums and parses the settings JSON.
 * toConversationPO reverses this, writing 0 for a null status and null for null settings. ext
 * passes through unchanged in both directions.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.model.po.ConversationPO;

/**
 * A conversation of the message list, backed by a ConversationPO row.
 */
public class ConvVO {
    private long convId;
    private ConvType convType;
    private String lastMessageId;
    private long lastUpdateTime;
    private String lastUpdateMessage;
    private int unreadCount;
    private ChatStatus lastUpdateStatus;
    private ConvSettings convSettings;
    private String ext;

    /**
     * Stores every argument as given; settings and status may be null, but convType must be set
     * before toConversationPO is called.
     */
    public ConvVO(long convId, ConvType convType, String lastMessageId, long lastUpdateTime, String lastUpdateMessage,
                  int unreadCount, ChatStatus lastUpdateStatus, ConvSettings convSettings, String ext) {
        this.convId = convId;
        this.convType = convType;
        this.lastMessageId = lastMessageId;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUpdateMessage = lastUpdateMessage;
        this.unreadCount = unreadCount;
        this.lastUpdateStatus = lastUpdateStatus;
        this.convSettings = convSettings;
        this.ext = ext;
    }

    /**
     * Requires a non-null po. An unknown type code leaves convType null, and an unknown status
     * code leaves lastUpdateStatus null.
     */
    public ConvVO(ConversationPO po) {
        this.convId = po.getConvId();
        this.convType = ConvType.valueOf(po.getType());
        this.lastMessageId = po.getLastMessageId();
        this.lastUpdateTime = po.getLastUpdateTime();
        this.lastUpdateMessage = po.getLastUpdateMessage();
        this.unreadCount = po.getUnreadCount();
        this.lastUpdateStatus = ChatStatus.valueOf(po.getLastUpdateStatus());
        // Settings are parsed on every load, so this constructor stores the ConvSettings that
        // parse returns; a missing "remind" key gives reminders on.
        this.convSettings = ConvSettings.parse(po.getConvSetting());
        this.ext = po.getExt();
    }

    public ConversationPO toConversationPO() {
        // 0 matches no ChatStatus code, so a saved null status reads back as null through
        // ChatStatus.valueOf.
        int status = lastUpdateStatus == null ? 0 : lastUpdateStatus.value();
        String settings = convSettings == null ? null : convSettings.toJson();
        // value() is called on convType with no null check, so convType must be non-null here.
        return new ConversationPO(convId, convType.value(), lastMessageId, lastUpdateTime, lastUpdateMessage,
                unreadCount, status, settings, ext);
    }

    public long getConvId() {
        return convId;
    }

    public ConvType getConvType() {
        return convType;
    }

    public void setConvType(ConvType convType) {
        this.convType = convType;
    }

    public String getLastMessageId() {
        return lastMessageId;
    }

    public void setLastMessageId(String lastMessageId) {
        this.lastMessageId = lastMessageId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getLastUpdateMessage() {
        return lastUpdateMessage;
    }

    public void setLastUpdateMessage(String lastUpdateMessage) {
        this.lastUpdateMessage = lastUpdateMessage;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setLastUpdateStatus(ChatStatus lastUpdateStatus) {
        this.lastUpdateStatus = lastUpdateStatus;
    }

    public ConvSettings getConvSettings() {
        return convSettings;
    }

    public void setConvSettings(ConvSettings convSettings) {
        this.convSettings = convSettings;
    }
}
