/*
 * Mutable bean pairing another user's uid with a relation type and the time it last changed. The
 * no-argument constructor leaves uid and lastUpdate at 0 and relationType null until the setters
 * run. The three-argument constructor sets all three at once.
 */
package com.lanvalix.model.vo.relation;

/**
 * The current user's relation to one other user, with the time it last changed.
 */
public class RelationVO {

    private long uid;
    private RelationType relationType;
    private long lastUpdate;

    public RelationVO() {
    }

    public RelationVO(long uid, RelationType relationType, long lastUpdate) {
        this.uid = uid;
        this.relationType = relationType;
        this.lastUpdate = lastUpdate;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public RelationType getRelationType() {
        return relationType;
    }

    public void setRelationType(RelationType relationType) {
        this.relationType = relationType;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
