/*
 * Keeps recently used group profiles in memory in front of GroupProfileStore. Reads fall through
 * to the store and cache what they find, and writes go to both.
 */
package com.lanvalix.model.cache;

import android.util.LruCache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.GroupProfilePO;
import com.lanvalix.model.store.GroupProfileStore;
import com.lanvalix.model.vo.group.GroupProfileVO;

public enum GroupProfileCache {
	INSTANCE;
    private GroupProfileStore groupProfileStore = GroupProfileStore.INSTANCE;

	/**
	 * Holds at most 10 profiles; older ones are evicted from memory but stay in the store.
	 */
	private LruCache<Long, GroupProfileVO> groupCache = new LruCache<Long, GroupProfileVO>(10);

	public GroupProfileVO getGroupProfileVO(long groupId) {
        GroupProfileVO groupProfileVO = groupCache.get(groupId);
		// Groups absent from the store are not cached, so every lookup for them queries the store
		// again and returns null.
		if (Utils.isNull(groupProfileVO)) {
            GroupProfilePO groupProfilePO = groupProfileStore.getGroupProfilePO(groupId);
			if (!Utils.isNull(groupProfilePO)) {
				groupProfileVO = new GroupProfileVO(groupProfilePO);
                groupCache.put(groupId, groupProfileVO);
			}
		}
        return groupProfileVO;
	}

    public void setGroupProfileVO(GroupProfileVO groupProfileVO) {
		// The existence check may load the row from the store, and its result decides between
		// update and insert.
		if (!Utils.isNull(getGroupProfileVO(groupProfileVO.getGroupId()))) {
            groupProfileStore.updateGroupProfilePO(groupProfileVO.toGroupProfilePO());
		} else {
            groupProfileStore.insertGroupProfilePO(groupProfileVO.toGroupProfilePO());
		}
        groupCache.put(groupProfileVO.getGroupId(), groupProfileVO);
	}

    public void deleteGroupProfilePO(long groupId) {
        groupCache.remove(groupId);
        groupProfileStore.deleteGroupProfilePO(groupId);
	}

	public void clear() {
        groupCache.evictAll();
        groupCache = new LruCache<Long, GroupProfileVO>(10);
        groupProfileStore.clear();
	}

}
