/*
 * Holds one REMARK_NAME_PO row, pairing a Long uid key with a remark name string; both may be
 * null, and the DAO fills uid from the row id when it was null at insert.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "REMARK_NAME_PO".
 */
public class RemarkNamePO {

    private Long uid;
    private String remarkName;

    public RemarkNamePO() {
    }

    public RemarkNamePO(Long uid, String remarkName) {
        this.uid = uid;
        this.remarkName = remarkName;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
