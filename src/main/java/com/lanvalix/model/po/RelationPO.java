/*
 * Holds one RELATION_PO row: a nullable Long uid used as the row key and a primitive int type that
 * defaults to 0 when unset.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "RELATION_PO".
 */
public class RelationPO {

    private Long uid;
    private int type;

    public RelationPO() {
    }

    public RelationPO(Long uid, int type) {
        this.uid = uid;
        this.type = type;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
