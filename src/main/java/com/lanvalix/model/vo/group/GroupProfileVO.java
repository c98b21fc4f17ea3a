/*
 * Copies a group profile row's id and name into a value object and builds a new GroupProfilePO
 * from them; the constructor needs a non-null po.
 */
package com.lanvalix.model.vo.group;

import com.lanvalix.model.po.GroupProfilePO;

/**
 * Cached group profile, backed by a GroupProfilePO row.
 */
public class GroupProfileVO {
    private long groupId;
    private String groupName;

    public GroupProfileVO(GroupProfilePO po) {
        this.groupId = po.getGroupId();
        this.groupName = po.getGroupName();
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public GroupProfilePO toGroupProfilePO() {
        return new GroupProfilePO(groupId, groupName);
    }
}
