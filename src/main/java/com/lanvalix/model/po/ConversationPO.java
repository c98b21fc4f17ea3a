/*
 * Row holder for Conversation_PO, one row per conversation with its last message id and text,
 * update time, unread count, last status, setting and extra text. ConversationPODao binds and
 * reads it column by column; type, unreadCount and lastUpdateStatus are plain ints.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "Conversation_PO".
 */
public class ConversationPO {

    /**
     * Boxed so it can be null before insert: the column is INTEGER PRIMARY KEY, so SQLite assigns
     * a rowid for a null key and the DAO writes it back here.
     */
    private Long convId;
    private int type;
    /**
     * lastMessageId, lastUpdateMessage, convSetting and ext may be null and are stored as SQL
     * NULL; the primitive fields stay 0 when the no-arg constructor is used and nothing sets them.
     */
    private String lastMessageId;
    private long lastUpdateTime;
    private String lastUpdateMessage;
    private int unreadCount;
    private int lastUpdateStatus;
    private String convSetting;
    private String ext;

    /**
     * Empty instance for filling through the setters.
     */
    public ConversationPO() {
    }

    public ConversationPO(Long convId, int type, String lastMessageId, long lastUpdateTime, String lastUpdateMessage, int unreadCount, int lastUpdateStatus, String convSetting, String ext) {
        this.convId = convId;
        this.type = type;
        this.lastMessageId = lastMessageId;
        this.lastUpdateTime = lastUpdateTime;
        this.lastUpdateMessage = lastUpdateMessage;
        this.unreadCount = unreadCount;
        this.lastUpdateStatus = lastUpdateStatus;
        this.convSetting = convSetting;
        this.ext = ext;
    }

    public Long getConvId() {
        return convId;
    }

    /**
     * Setting null before an insert lets SQLite choose the key.
     */
    public void setConvId(Long convId) {
        this.convId = convId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getLastUpdateStatus() {
        return lastUpdateStatus;
    }

    public void setLastUpdateStatus(int lastUpdateStatus) {
        this.lastUpdateStatus = lastUpdateStatus;
    }

    public String getConvSetting() {
        return convSetting;
    }

    public void setConvSetting(String convSetting) {
        this.convSetting = convSetting;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
