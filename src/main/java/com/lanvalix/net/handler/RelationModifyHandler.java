/*
 * Handles the response to changing the relation with one user. It reads the new relation from the
 * relation field, reports an analytics event when it is a friendship, saves it locally with a
 * timestamp and posts a Result. The op and followMeType passed in are not used in the request
 * handling here. They are only echoed back, with userId, in every Result, so listeners know which
 * change finished.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengRelationUtils;
import com.squareup.otto.Produce;

public class RelationModifyHandler extends MimiHttpResponseHandler {
	private long userId;
    private RelationOp op;
    private FollowMeType followMeType;
    public RelationModifyHandler(Object tag,long userId,RelationOp op,FollowMeType followMeType) {
        super(tag);
        this.userId = userId;
        this.op=op;
        this.followMeType=followMeType;
    }
    
    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
    	// The relation field must hold an integer string; otherwise Integer.parseInt throws and
    	// nothing is saved or posted.
    	RelationType relationType=RelationType.valueOf(Integer.parseInt(jsonWrapper.get("relation")));

        // Only a FRIEND result triggers the friend-add report. Other relation types are saved
        // without it.
        if (RelationType.FRIEND == relationType) {
            UmengRelationUtils.reportFriendAdd();
        }

        // The timestamp is the local clock at response time, not a value from the server.
        RelationVO saveRelationVO= new RelationVO(userId,relationType, System.currentTimeMillis());
    	
    	RelationService.setRelationVO(saveRelationVO);
    	
        bus.post(new Result(tag,userId,true,null,relationType,op,followMeType));
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        // A failure still carries userId, op and followMeType, with a null relationType and the
        // error code as the message.
        bus.post(new Result(tag,userId,false,errorCode,null,op,followMeType));
    }

    public static class Result extends BaseResult {
        public RelationType relationType;
        public RelationOp op;
        public FollowMeType followMeType;
        public long userId;
        public Result(Object tag,long userId, boolean isSuccess, String errorCode, RelationType relationType,RelationOp op,FollowMeType followMeType) {
            super(tag, isSuccess, errorCode);
            this.relationType = relationType;
            this.op=op;
            this.followMeType=followMeType;
            this.userId=userId;
        }
    }
}
