/*
 * Row holder for CHAT_MESSAGE_PO that ChatMessagePODao binds and reads column by column; type,
 * direction and status are stored as plain int codes.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "CHAT_MESSAGE_PO".
 */
public class ChatMessagePO {

    /**
     * Primary key; the table declares it TEXT NOT NULL, so it must be set before insert.
     */
    private String msgId;
    private long convId;
    private long uid;
    private int type;
    private int direction;
    private int status;
    private long ctime;
    /**
     * The only field that may be null; a null value is stored as SQL NULL and read back as null.
     */
    private String ext;

    /**
     * Lets an empty instance be filled afterwards through the setters, as the refill form of
     * readEntity does.
     */
    public ChatMessagePO() {
    }

    public ChatMessagePO(String msgId, long convId, long uid, int type, int direction, int status, long ctime, String ext) {
        this.msgId = msgId;
        this.convId = convId;
        this.uid = uid;
        this.type = type;
        this.direction = direction;
        this.status = status;
        this.ctime = ctime;
        this.ext = ext;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
