/*
 * Completes a label upload for the signed-in user. A confirmed result makes the labels given at
 * construction the local copy, shares the change through UserAuthStrategy, and posts an
 * UPDATE_USER_LABEL event and then a successful Result. An unconfirmed result or a server error
 * code changes nothing and posts a failed Result, which carries the error code only in the second
 * case.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserAuthStrategy;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

import java.util.List;

public class UsersLabelsUserPostHandler extends MimiHttpResponseHandler {
	
	/**
	 * These labels replace the stored ones only after the server confirms.
	 */
	private List<UserLabel> labels;
	
	public UsersLabelsUserPostHandler(Object tag, List<UserLabel> labels) {
		super(tag);
		this.labels = labels;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		if (ModelConverter.parseResult(wrapper)) {
			MeExtendService.setLabels(labels);
			UserAuthStrategy.shareLabelUpdate();
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_LABEL));
			bus.post(new Result(tag, true, null));
		} else {
			bus.post(new Result(tag, false, null));
		}
	}
	
	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}
	
	public static class Result extends BaseResult {
		public Result(Object tag, boolean success, String errorCode) {
			super(tag, success, errorCode);
		}
	}

}
