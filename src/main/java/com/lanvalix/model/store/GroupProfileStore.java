/*
 * Reads and writes group profiles through GroupProfilePODao synchronously on the caller's thread.
 * There is no queue and no exception handling, so DAO errors reach the caller. The DAO is fetched
 * lazily from StoreService's session, and clear() only forgets it.
 */
package com.lanvalix.model.store;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.po.GroupProfilePO;
import com.lanvalix.model.po.GroupProfilePODao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public enum GroupProfileStore {
    INSTANCE;

    private GroupProfilePODao groupProfilePODao;


    /**
     * Returns the first profile with this group id, or null if there is none.
     */
    public GroupProfilePO getGroupProfilePO(long groupId) {
        QueryBuilder<GroupProfilePO> queryBuilder = getGroupProfilePODao().queryBuilder();
        queryBuilder.where(GroupProfilePODao.Properties.GroupId.eq(groupId));

        List<GroupProfilePO> chatMessagePOList = queryBuilder.list();
        if (!Utils.isEmptyCollection(chatMessagePOList)) {
            return chatMessagePOList.get(0);
        }
        return null;
    }


    /**
     * insertOrReplace overwrites a stored profile with the same key instead of failing.
     */
    public void insertGroupProfilePO(GroupProfilePO groupProfilePO) {
        getGroupProfilePODao().insertOrReplaceInTx(groupProfilePO);
    }

    public void updateGroupProfilePO(GroupProfilePO groupProfilePO) {
        getGroupProfilePODao().updateInTx(groupProfilePO);
    }

    /**
     * groupId is used as the primary key.
     */
    public void deleteGroupProfilePO(long groupId) {
        getGroupProfilePODao().deleteByKeyInTx(groupId);
    }


    private GroupProfilePODao getGroupProfilePODao() {
        if (Utils.isNull(groupProfilePODao)) {
            synchronized (this) {
                if (Utils.isNull(groupProfilePODao)) {
                    synchronized (this) {
                        groupProfilePODao = StoreService.INSTANCE.getDaoSession().getGroupProfilePODao();
                    }
                }
            }
        }
        return groupProfilePODao;
    }

    /**
     * The next access fetches the DAO again from StoreService's then-current session.
     */
    public void clear() {
        groupProfilePODao = null;
    }

}
