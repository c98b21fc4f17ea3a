/*
 * Handles the reply to a user update. If the parsed user's uid belongs to the signed-in user, it
 * replaces the stored self record. When an event type was given, a ProfileUpdateEvent of that type
 * follows, and the Result is always posted last.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

public class UsersUpdateHandler extends MimiHttpResponseHandler {
	private ProfileUpdateEvent.ProfileLoadEventType eventType;
	
	public UsersUpdateHandler(Object tag, ProfileUpdateEvent.ProfileLoadEventType type) {
		super(tag);
		this.eventType = type;
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		// Success depends only on a non-null body. An unparseable user or another uid still posts
		// a successful Result, just without touching local state.
		if (!Utils.isNull(wrapper)) {
			UserInfo info = UserModelConvert.parseUserInfo(wrapper);
			if (!Utils.isNull(info)) {
				if (MeService.isMe(info.getUid())) {
					MeService.setThisUser(info);
					// With a null type, the self record is still updated but no profile event goes
					// out.
					if(!Utils.isNull(eventType)){
						bus.post(new ProfileUpdateEvent(eventType));
					}
				}
			}
			bus.post(new UsersUpdateHandler.Result(tag, true, null));
		} else {
			bus.post(new UsersUpdateHandler.Result(tag, false, null));
		}
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new UsersUpdateHandler.Result(tag, false, errorCode));
	}

	public static class Result extends BaseResult {
		public Result(Object tag, boolean success, String errorCode) {
			super(tag, success, errorCode);
		}
	}

}
