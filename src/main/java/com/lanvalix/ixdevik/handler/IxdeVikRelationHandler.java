/*
 * Applies a relation-change message from the messaging SDK to the locally stored relation record
 * of the other party. handleRelationMessage parses the message's ext JSON into a RelationOpModel.
 * It continues only when the target uid is the logged-in user and the op is not NONE. It then
 * either advances the existing RelationVO or creates a new one, saves it through RelationService,
 * and fires a RELATION chatting event so listeners can refresh. A message that fails to parse is
 * dropped without a log; one meant for another uid is only logged.
 */
package com.lanvalix.ixdevik.handler;

import android.content.Context;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;

import ixdevik.sdk.model.IxdeVikMessage;
import ixdevik.service.relation.RelationOpModel;

public class IxdeVikRelationHandler {

    public static void handleRelationMessage(Context ctx, IxdeVikMessage message){
        RelationOpModel relationOpModel = new RelationOpModel();
        // A false result from parseJson ends the method with no log and no event.
        if (relationOpModel.parseJson(message.ext)){
            // toUid is the user the op is aimed at. fromUid is the other party, and its uid keys
            // the stored record, so the record describes that party as seen by the local user.
            long relationUid = relationOpModel.getToUid();
            long ctxUid = relationOpModel.getFromUid();
            RelationOp relationOp = relationOpModel.getRelationOp();
            // Both conditions must hold. A NONE op for the matching uid therefore also reaches the
            // log branch below.
            if (UserPref.getUID() == relationUid && relationOp != RelationOp.NONE){
                RelationVO relationVO = RelationService.getRelationVO(ctxUid);
                if (!Utils.isNull(relationVO)){
                    RelationType currentRelationType = relationVO.getRelationType();
                    // Transitions: NORMAL with FOLLOW_ADD becomes FAN. FAVORITE with
                    // FOLLOW_ADD becomes FRIEND. FRIEND with FOLLOW_REMOVE or BLOCK_ADD becomes
                    // FAVORITE. FAN with the same two ops becomes NORMAL. Any other pairing leaves
                    // the record unchanged.
                    if (RelationType.NORMAL == currentRelationType){
                        if (RelationOp.FOLLOW_ADD == relationOp) {
                            relationVO.setRelationType(RelationType.FAN);
                            // Each matched transition stamps lastUpdate with wall-clock time
                            // before saving. An unmatched pairing neither stamps nor saves.
                            relationVO.setLastUpdate(System.currentTimeMillis());
                            RelationService.setRelationVO(relationVO);
                        }
                    } else if (RelationType.FAVORITE == currentRelationType) {
                        if (RelationOp.FOLLOW_ADD == relationOp){
                            relationVO.setRelationType(RelationType.FRIEND);
                            relationVO.setLastUpdate(System.currentTimeMillis());
                            RelationService.setRelationVO(relationVO);
                        }
                    } else if (RelationType.FRIEND == currentRelationType) {
                        if (RelationOp.FOLLOW_REMOVE == relationOp || RelationOp.BLOCK_ADD == relationOp){
                            relationVO.setRelationType(RelationType.FAVORITE);
                            relationVO.setLastUpdate(System.currentTimeMillis());
                            RelationService.setRelationVO(relationVO);
                        }
                    } else if (RelationType.FAN == currentRelationType) {
                        if (RelationOp.FOLLOW_REMOVE == relationOp || RelationOp.BLOCK_ADD == relationOp){
                            relationVO.setRelationType(RelationType.NORMAL);
                            relationVO.setLastUpdate(System.currentTimeMillis());
                            RelationService.setRelationVO(relationVO);
                        }
                    }
                } else {
                    // With no stored record, only FOLLOW_ADD yields FAN. Any other op, such as
                    // FOLLOW_REMOVE or BLOCK_ADD, stores NORMAL, so a record exists after the
                    // first accepted message.
                    RelationType relationType = RelationType.NORMAL;
                    if (RelationOp.FOLLOW_ADD == relationOp) {
                        relationType = RelationType.FAN;
                    }

                    relationVO = new RelationVO();
                    relationVO.setUid(ctxUid);
                    relationVO.setRelationType(relationType);
                    relationVO.setLastUpdate(System.currentTimeMillis());
                    RelationService.setRelationVO(relationVO);
                }

                // The event fires for every accepted message, including ones whose op changed
                // nothing.
                ChattingEventUtils.sendEvent(ChattingEventType.RELATION);
            }else{
                Ln.d("diff uid" + relationUid + ",this:" + UserPref.getUID());
            }
        }
    }
}
