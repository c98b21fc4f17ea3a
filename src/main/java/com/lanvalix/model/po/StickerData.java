/*
 * Holds one STICKER_DATA row: the String stickerId key plus nullable content, ctime and extend
 * fields; StickerDataDao reads and writes these four fields in that column order.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "STICKER_DATA".
 */
public class StickerData {

    /**
     * Table key; must be non-null when the entity is saved, since the DAO binds it without a null
     * check.
     */
    private String stickerId;
    private String content;
    private Long ctime;
    private String extend;

    public StickerData() {
    }

    public StickerData(String stickerId, String content, Long ctime, String extend) {
        this.stickerId = stickerId;
        this.content = content;
        this.ctime = ctime;
        this.extend = extend;
    }

    public String getStickerId() {
        return stickerId;
    }

    public void setStickerId(String stickerId) {
        this.stickerId = stickerId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
