/*
 * Holds one row of the PUSH_DATA_PO table as four nullable fields; PushDataPODao reads rows into
 * it by column position and binds its fields back into insert and update statements.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "PUSH_DATA_PO".
 */
public class PushDataPO {

    /**
     * May be left null before insert; PushDataPODao then writes the SQLite-assigned row id here.
     */
    private Long id;
    private Integer type;
    private String content;
    private Long ctime;

    public PushDataPO() {
    }

    public PushDataPO(Long id, Integer type, String content, Long ctime) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.ctime = ctime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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
}
