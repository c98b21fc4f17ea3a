/*
 * Checks the outcome of a phone verification. A status of "0" records MOBILE as the account's
 * verify type, then posts an UPDATE_VERIFY_PHONE event and a successful Result. Any other status
 * fails with the response's own errorCode field, and a null body fails with no code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

public class UsersVerifyCheckHandler extends MimiHttpResponseHandler {
	
	public UsersVerifyCheckHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		if(Utils.isNull(wrapper)){
			bus.post(new Result(tag, false, null));
			return;
		}
		String status = wrapper.get("status");
		// The status must be present, since equals is called on it.
		if(status.equals("0")){
			// The type is set before the event, so listeners read the new value.
			MeExtendService.setVerifyAccountType(VerifyAccountType.MOBILE);
			bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_VERIFY_PHONE));
			bus.post(new Result(tag, true, null));
		}else{
			bus.post(new Result(tag, false, wrapper.get("errorCode")));
		}
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}

	public static class Result extends BaseResult {
		public Result(Object tag, boolean success, String errorCode) {
			super(tag, success, errorCode);
		}
	}
}
