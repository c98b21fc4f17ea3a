/*
 * Holds one row of MESSAGE_PO in memory as eighteen plain fields, with a no-argument constructor,
 * a full constructor taking them in column order, and a getter and setter for each. Only msgId and
 * the three String fields can be null; the rest are primitives, which the table declares NOT NULL,
 * so an unset one is stored as zero.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "MESSAGE_PO".
 */
public class MessagePO {

    /**
     * Boxed so it can stay null before insert, when SQLite picks the id; MessagePODao then writes
     * the row id back here.
     */
    private Long msgId;
    private long fromId;
    private long convId;
    private int msgType;
    private int direction;
    private int status;
    private int talkType;
    private long timestamp;
    private long cookie;
    private int seq;
    private int localId;
    /**
     * content, extensionData and fromNickName may be null; the DAO then leaves their column NULL
     * and reads NULL back as null.
     */
    private String content;
    private String extensionData;
    private String fromNickName;
    /**
     * Stored in REAL columns; a float widens to double exactly, so after a write and a read with
     * getFloat the same float comes back.
     */
    private float lat;
    private float lng;
    private int level;
    private int privacy;

    public MessagePO() {
    }

    /**
     * Parameters follow the MESSAGE_PO column order, which MessagePODao.readEntity relies on when
     * it passes cursor values by position; since many neighbouring parameters share the type long
     * or int, reordering them here alone would compile but put values in the wrong fields.
     */
    public MessagePO(Long msgId, long fromId, long convId, int msgType, int direction, int status, int talkType, long timestamp, long cookie, int seq, int localId, String content, String extensionData, String fromNickName, float lat, float lng, int level, int privacy) {
        this.msgId = msgId;
        this.fromId = fromId;
        this.convId = convId;
        this.msgType = msgType;
        this.direction = direction;
        this.status = status;
        this.talkType = talkType;
        this.timestamp = timestamp;
        this.cookie = cookie;
        this.seq = seq;
        this.localId = localId;
        this.content = content;
        this.extensionData = extensionData;
        this.fromNickName = fromNickName;
        this.lat = lat;
        this.lng = lng;
        this.level = level;
        this.privacy = privacy;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public long getFromId() {
        return fromId;
    }

    public void setFromId(long fromId) {
        this.fromId = fromId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTalkType() {
        return talkType;
    }

    public void setTalkType(int talkType) {
        this.talkType = talkType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getCookie() {
        return cookie;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtensionData() {
        return extensionData;
    }

    public void setExtensionData(String extensionData) {
        this.extensionData = extensionData;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }
}
