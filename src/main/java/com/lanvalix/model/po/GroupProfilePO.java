/*
 * Holds one row of GROUP_PROFILE_PO in memory: a nullable groupId key, which the DAO overwrites
 * with the SQLite row id after insert, and a nullable group name.
 */
package com.lanvalix.model.po;

/**
 * Entity mapped to table "GROUP_PROFILE_PO".
 */
public class GroupProfilePO {

    private Long groupId;
    private String groupName;

    public GroupProfilePO() {
    }

    public GroupProfilePO(Long groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
