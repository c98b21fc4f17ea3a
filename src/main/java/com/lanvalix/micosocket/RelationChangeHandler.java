/*
 * Applies a relation change, received as JSON, to the locally stored relation with another user.
 * handleRelationChange parses the payload and ignores it unless it targets the current user and
 * carries an operation. It then updates, or creates, the RelationVO for the sending user through
 * RelationService. A RELATION chatting event follows every payload that passes those checks, even
 * when the transition table leaves the stored record unchanged.
 */
package com.lanvalix.micosocket;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;

import ixdevik.service.relation.RelationOpModel;

public class RelationChangeHandler {
	public static void handleRelationChange(String jsonStr){
		RelationOpModel model = new RelationOpModel();
		// A payload that parseJson rejects ends the call with no store access and no event.
		if(!model.parseJson(jsonStr)){
			return;
		}
		
		long toUid = model.getToUid();
		long fromUid = model.getFromUid();
		RelationOp op = model.getRelationOp();

		// Changes aimed at another uid, or carrying RelationOp.NONE, are dropped before the
		// relation store is read.
		if (UserPref.getUID() != toUid
				|| op == RelationOp.NONE) {
			Ln.d("diff uid"+toUid+",this:"+UserPref.getUID());
			return;
		}
		
		/**
		 * 被修改关系的用户和当前用户建立/取消关系
		 */
		
		//from 和当前uid 建立关系
		
		
        RelationVO relationVO = RelationService.getRelationVO(fromUid);
		
		if (!Utils.isNull(relationVO)) {
			//已有关系
			RelationType relationType = relationVO.getRelationType();
			// Transitions: NORMAL + FOLLOW_ADD → FAN; FAN + FOLLOW_REMOVE/BLOCK_ADD →
			// NORMAL; FAVORITE + FOLLOW_ADD → FRIEND; FRIEND + FOLLOW_REMOVE/BLOCK_ADD → FAVORITE.
			// Other combinations leave the record unchanged.
			if (RelationType.NORMAL == relationType) {
				if (RelationOp.FOLLOW_ADD == op) {
					relationVO.setRelationType(RelationType.FAN);
					// Each transition stamps lastUpdate with the current wall-clock time before
					// saving the record.
					relationVO.setLastUpdate(System.currentTimeMillis());
					RelationService.setRelationVO(relationVO);
				}
			}else if (RelationType.FAN == relationType) {
				if (RelationOp.FOLLOW_REMOVE == op || RelationOp.BLOCK_ADD == op) {
					relationVO.setRelationType(RelationType.NORMAL);
					relationVO.setLastUpdate(System.currentTimeMillis());
					RelationService.setRelationVO(relationVO);
				}
			}else if (RelationType.FAVORITE == relationType) {
				if (RelationOp.FOLLOW_ADD == op) {
					relationVO.setRelationType(RelationType.FRIEND);
					relationVO.setLastUpdate(System.currentTimeMillis());
					RelationService.setRelationVO(relationVO);
				}
			}else if (RelationType.FRIEND == relationType) {
				if (RelationOp.FOLLOW_REMOVE == op || RelationOp.BLOCK_ADD == op) {
					relationVO.setRelationType(RelationType.FAVORITE);
					relationVO.setLastUpdate(System.currentTimeMillis());
					RelationService.setRelationVO(relationVO);
				}
			}
		}else{
			//新关系，插入数据库
			RelationType relationType = RelationType.NORMAL;
			// A user with no stored relation becomes FAN on FOLLOW_ADD, and NORMAL for any other
			// operation, including FOLLOW_REMOVE and BLOCK_ADD. For example, an unknown user who
			// blocks the current user is saved as NORMAL.
			if (RelationOp.FOLLOW_ADD == op) {
				relationType = RelationType.FAN;
			}
			relationVO = new RelationVO();
			relationVO.setUid(fromUid);
			relationVO.setRelationType(relationType);
			relationVO.setLastUpdate(System.currentTimeMillis());
			RelationService.setRelationVO(relationVO);
		}

		ChattingEventUtils.sendEvent(ChattingEventType.RELATION);
	}
}
