/*
 * Keeps relation records by uid in a map that fills lazily from RelationStore, writing each save
 * to the store before memory. A second concurrent set holds the uids whose current type is
 * FAVORITE or FRIEND: saves keep it in step through updateFollow, initRelationCount rebuilds it
 * from the store, and its size is the follow count.
 */
package com.lanvalix.model.cache;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.RelationPO;
import com.lanvalix.model.store.RelationStore;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Relations by uid in memory over RelationStore, plus the set of followed uids (FAVORITE and
 * FRIEND) that gives the follow count.
 */
public enum RelationCache {
    INSTANCE;

    private RelationStore relationStore = RelationStore.INSTANCE;

    /**
     * Holds only uids found in the store or saved here; a uid missing from both is not remembered,
     * so every lookup of it queries the store again.
     */
    private ConcurrentHashMap<Long, RelationVO> relationCache = new ConcurrentHashMap<Long, RelationVO>();

    /**
     * Backed by a ConcurrentHashMap, so adding a uid already present changes nothing and no uid is
     * counted twice.
     */
    private Set<Long> followUids = Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>());

    public RelationVO getRelationVO(long uid) {
        RelationVO relationVO = relationCache.get(uid);
        if (Utils.isNull(relationVO)) {
            RelationPO relationPO = relationStore.getRelationPO(uid);
            if (!Utils.isNull(relationPO)) {
                // Only the type is taken from the stored row; the third constructor value is
                // always 0L on this path.
                relationVO = new RelationVO(uid, RelationType.valueOf(relationPO.getType()), 0L);
                relationCache.put(uid, relationVO);
            }
        }
        return relationVO;
    }

    public void saveRelationVO(RelationVO relationVO) {
        long uid = relationVO.getUid();
        RelationPO relationPO = new RelationPO(uid, relationVO.getRelationType().value());
        // Besides choosing update over insert, this lookup may load the stored row into the cache;
        // the put below then replaces it.
        if (!Utils.isNull(getRelationVO(uid))) {
            relationStore.updateRelationPO(relationPO);
        } else {
            relationStore.insertRelationPO(relationPO);
        }
        relationCache.put(uid, relationVO);
        updateFollow(relationVO);
    }

    public void saveRelationVOList(List<RelationVO> relationVOs) {
        List<RelationPO> relationPOs = new ArrayList<RelationPO>();
        // Unlike saveRelationVO, no existence check is made: memory is updated per item, then
        // every row goes to the list form of insertRelationPO.
        for (RelationVO relationVO : relationVOs) {
            relationPOs.add(new RelationPO(relationVO.getUid(), relationVO.getRelationType().value()));
            relationCache.put(relationVO.getUid(), relationVO);
            updateFollow(relationVO);
        }
        relationStore.insertRelationPO(relationPOs);
    }

    public void initRelationCount() {
        List<RelationPO> relationPOs = relationStore.queryRelationLimitSize();
        if (!Utils.isNull(relationPOs)) {
            // A null result keeps the previous set; every returned uid is added without the type
            // check that updateFollow applies.
            followUids.clear();
            for (RelationPO relationPO : relationPOs) {
                followUids.add(relationPO.getUid());
            }
        }
    }

    public int getRelationFollowCount() {
        return followUids.size();
    }

    public void clear() {
        relationCache.clear();
        followUids.clear();
        relationStore.clear();
    }

    private void updateFollow(RelationVO relationVO) {
        RelationType relationType = relationVO.getRelationType();
        // E.g. saving uid 7 as FRIEND and then as FAVORITE keeps the count at one; saving it later
        // with any other type removes it.
        if (RelationType.FAVORITE == relationType || RelationType.FRIEND == relationType) {
            followUids.add(relationVO.getUid());
        } else {
            followUids.remove(relationVO.getUid());
        }
    }
}
