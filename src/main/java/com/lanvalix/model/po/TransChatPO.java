/*
 * Holds one TRANS_CHAT_PO row: a String transTag key with its transText and locale strings;
 * TransChatPODao requires transTag to be non-null on save, while the other two may be null.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "TRANS_CHAT_PO".
 */
public class TransChatPO {

    /**
     * Primary key of the row; also what the DAO returns as the key after insert.
     */
    private String transTag;
    private String transText;
    private String locale;

    public TransChatPO() {
    }

    public TransChatPO(String transTag, String transText, String locale) {
        this.transTag = transTag;
        this.transText = transText;
        this.locale = locale;
    }

    public String getTransTag() {
        return transTag;
    }

    public void setTransTag(String transTag) {
        this.transTag = transTag;
    }

    public String getTransText() {
        return transText;
    }

    public void setTransText(String transText) {
        this.transText = transText;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }
}
