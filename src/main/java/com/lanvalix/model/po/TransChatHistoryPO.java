/*
 * Holds one TRANS_CHAT_HISTORY_PO row: a String transHistoryTag used as the table key and a
 * nullable Long ctime; the tag must be set before TransChatHistoryPODao saves the entity.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "TRANS_CHAT_HISTORY_PO".
 */
public class TransChatHistoryPO {

    private String transHistoryTag;
    private Long ctime;

    public TransChatHistoryPO() {
    }

    public TransChatHistoryPO(String transHistoryTag, Long ctime) {
        this.transHistoryTag = transHistoryTag;
        this.ctime = ctime;
    }

    public String getTransHistoryTag() {
        return transHistoryTag;
    }

    public void setTransHistoryTag(String transHistoryTag) {
        this.transHistoryTag = transHistoryTag;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
