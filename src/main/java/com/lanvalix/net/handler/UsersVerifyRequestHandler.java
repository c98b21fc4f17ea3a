/*
 * Starts a verification request. A status of "0" posts a successful Result with the response's
 * request_id. Any other status posts a failed Result whose errorText is the response's error_text
 * and whose errorCode is null. The server's reason therefore sits in a different field than a
 * transport-level error code does.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class UsersVerifyRequestHandler extends MimiHttpResponseHandler{

	public UsersVerifyRequestHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		if(Utils.isNull(wrapper)){
			bus.post(new Result(tag, false, null, null, null));
			return;
		}
		String status = wrapper.get("status");
		if(status.equals("0")){
			bus.post(new Result(tag, true, null, null, wrapper.get("request_id")));
		}else{
			bus.post(new Result(tag, false, null, wrapper.get("error_text"), null));
		}
	}
	
	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null, null));
	}
	
	public static class Result extends BaseResult {
		public String requestId;
		public String errorText;

		/**
		 * In the parameter list, errorText comes before requestId.
		 */
		public Result(Object tag, boolean success, String errorCode, String errorText, String requestId) {
			super(tag, success, errorCode);
			this.requestId = requestId;
			this.errorText = errorText;
		}
	}
}
