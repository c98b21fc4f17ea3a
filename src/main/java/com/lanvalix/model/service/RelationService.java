package com.lanvalix.model.service;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.cache.RelationCache;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;

import java.util.List;

public class RelationService {

    /**
     * 切换用户
     */
    public static void clear() {
        // Called on user switch to drop the previous account's relations.
        RelationCache.INSTANCE.clear();
    }

    public static RelationVO getRelationVO(long uid) {
        RelationVO relationVO = RelationCache.INSTANCE.getRelationVO(uid);
        return relationVO;
    }

    /**
     * A uid with no stored relation counts as NORMAL.
     */
    public static RelationType getRelationType(long uid) {
        RelationType flag = RelationType.NORMAL;
        RelationVO relationVO = RelationCache.INSTANCE.getRelationVO(uid);
        if (!Utils.isNull(relationVO)) {
            flag = relationVO.getRelationType();
        }
        return flag;
    }

    public static void setRelationVO(RelationVO relationVO) {
        RelationCache.INSTANCE.saveRelationVO(relationVO);
    }

    public static int getRelationCount() {
        int count = RelationCache.INSTANCE.getRelationFollowCount();
        return count;
    }

    public static void initRelationCount() {
        RelationCache.INSTANCE.initRelationCount();
    }

    /**
     * The list is passed to the cache unchanged.
     */
    public static void setRelationVOList(List<RelationVO> relationList) {
        RelationCache.INSTANCE.saveRelationVOList(relationList);
    }
}
