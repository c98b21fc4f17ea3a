/*
 * Sends relation queries and changes about other users. These cover reading one relation, adding
 * or removing follows and blocks, contact lists, counts and a paged fans list. All follow and
 * block changes go through sendRelationModify, which maps the operation to a relation type and to
 * an add or remove endpoint.
 */
package com.lanvalix.net;

import com.lanvalix.model.vo.message.FollowMeType;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.net.handler.RelationCountHandler;
import com.lanvalix.net.handler.RelationHandler;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.UserContactFansListHandler;
import com.lanvalix.net.handler.UserContactHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.log.umeng.UmengRelationUtils;

public class RestClientRelationApi {

	public static void getRelation(Object th, long targetUid) {
		MicoRequestParams params = new MicoRequestParams();
		params.putLong("targetUid", targetUid);
		RestClient.httpGetApi("/relation", params, new RelationHandler(th, targetUid));
	}

	public static void followUser(Object th, long targetUid, String fromType) {
		// Passes a null updateFollow through to the handler.
		followUserWithLog(th, targetUid, null, fromType);
	}

	public static void followUserWithLog(Object th, long targetUid, FollowMeType updateFollow,
			String fromType) {
		// The follow is reported before the request is sent, so it is counted whatever the server
		// replies. Changes made through modifyRelation are not reported.
		UmengRelationUtils.reportFollowAdd(fromType);
		sendRelationModify(th, targetUid, RelationOp.FOLLOW_ADD, updateFollow);
	}

	public static void modifyRelation(Object th, long targetUid, RelationOp op) {
		sendRelationModify(th, targetUid, op, null);
	}

	private static void sendRelationModify(Object th, long targetUid, RelationOp op, FollowMeType updateFollow) {
		

		// FOLLOW_ADD and FOLLOW_REMOVE map to FAVORITE, and BLOCK_ADD and BLOCK_REMOVE map to
		// BLOCK. Any other op, including null, returns without sending a request or building a
		// handler.
		RelationType type = null;
		if (RelationOp.FOLLOW_ADD == op || RelationOp.FOLLOW_REMOVE == op) {
			type = RelationType.FAVORITE;
		} else if (RelationOp.BLOCK_ADD == op || RelationOp.BLOCK_REMOVE == op) {
			type = RelationType.BLOCK;
		} else {
			return;
		}
		
		MicoRequestParams params = new MicoRequestParams();
		params.putLong("targetUid", targetUid);
		params.putInt("type", type.value());
		
		// Add ops post to /relation/add and remove ops post to /relation/remove. For example,
		// BLOCK_REMOVE sends the BLOCK type value to /relation/remove.
		if(RelationOp.FOLLOW_ADD == op || RelationOp.BLOCK_ADD == op){
			RestClient.httpPostApi("/relation/add", params, new RelationModifyHandler(th, targetUid, op, updateFollow));
		}else{
			RestClient.httpPostApi("/relation/remove", params, new RelationModifyHandler(th, targetUid, op, updateFollow));
		}
	}
	
	public static void getUserContacts(Object th, int type) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("type", type );
		RestClient.httpGetApi("/relation/relations", params, new UserContactHandler(th));
	}
	
	public static void getRelationCount(Object th) {
		RestClient.httpGetApi("/relation/count", new MicoRequestParams(), new RelationCountHandler(th));
	}
	
	public static void getFansList(Object th, int page, int size) {
		MicoRequestParams params = new MicoRequestParams();
		params.putInt("page", page);
		params.putInt("size", size);
		// page is also given to the handler, while size is only sent.
		RestClient.httpGetApi("/relation/fans", params, new UserContactFansListHandler(th, page));
	}
}
