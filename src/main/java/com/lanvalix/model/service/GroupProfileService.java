package com.lanvalix.model.service;

import com.lanvalix.model.cache.GroupProfileCache;
import com.lanvalix.model.vo.group.GroupProfileVO;

public class GroupProfileService {

    /**
     * 切换用户
     */
    public static void clear() {
        // Called on user switch so one account's cached group profiles are not returned to the
        // next account.
        GroupProfileCache.INSTANCE.clear();
    }

    public static GroupProfileVO getGroupProfile(long groupId) {
        return GroupProfileCache.INSTANCE.getGroupProfileVO(groupId);
    }

    public static void setGroupProfile(GroupProfileVO vo) {
        GroupProfileCache.INSTANCE.setGroupProfileVO(vo);
    }

    public static void deleteGroup(long groupId) {
        GroupProfileCache.INSTANCE.deleteGroupProfilePO(groupId);
    }

}
