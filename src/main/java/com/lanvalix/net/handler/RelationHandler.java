/*
 * Handles the response to creating a relation with userId. The server's result code becomes a
 * RelationType, which is stored locally with the current time and posted to listeners.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.relation.RelationVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

/**
 * 建立关系的回调
 */
public class RelationHandler extends MimiHttpResponseHandler {
	private long userId;

	public RelationHandler(Object tag, long userId) {
		super(tag);
		this.userId = userId;
	}

	@Override
	@Produce
	protected void onSuccess(JsonWrapper jsonWrapper) {
		// The result field must hold an integer string; otherwise Integer.parseInt throws before
		// anything is stored or posted.
		RelationType relationType=RelationType.valueOf(Integer.parseInt(jsonWrapper.get("result")));
		RelationVO saveRelationVO= new RelationVO(userId, relationType, System.currentTimeMillis());
		// The local record is written before the Result is posted.
		RelationService.setRelationVO(saveRelationVO);
		bus.post(new Result(tag, true, null, relationType));
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		// On error relationType is null and the error code is the message.
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {
		public RelationType relationType;

		public Result(Object tag, boolean isSuccess, String errorCode,
				RelationType relationType) {
			super(tag, isSuccess, errorCode);
			this.relationType = relationType;
		}
	}
}
