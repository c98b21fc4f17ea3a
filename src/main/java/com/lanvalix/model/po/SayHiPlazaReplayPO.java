/*
 * Holds one SAY_HI_PLAZA_REPLAY_PO row: a String id used as the table key, a reply text and a Long
 * ctime; SayHiPlazaReplayPODao requires id to be set before the entity is written.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "SAY_HI_PLAZA_REPLAY_PO".
 */
public class SayHiPlazaReplayPO {

    /**
     * Must be non-null when saved, as the key column is TEXT NOT NULL.
     */
    private String id;
    private String replayText;
    private Long ctime;

    public SayHiPlazaReplayPO() {
    }

    public SayHiPlazaReplayPO(String id, String replayText, Long ctime) {
        this.id = id;
        this.replayText = replayText;
        this.ctime = ctime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplayText() {
        return replayText;
    }

    public void setReplayText(String replayText) {
        this.replayText = replayText;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }
}
