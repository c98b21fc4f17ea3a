/*
 * Reads the server's setting for how often a phone verification code may be sent, from
 * "telverifiedfrequeny". It stores the value in TelVerifyPref and posts a success Result. A null
 * body, or any throwable while reading or storing, posts a failed Result. An error code is
 * forwarded in a failed Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.dev.TelVerifyPref;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class TelVerifiedFrequenyHandler extends MimiHttpResponseHandler {
	//向telverifyed发verify code的频率
	public TelVerifiedFrequenyHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonResponseWrapper) {
		if (Utils.isNull(jsonResponseWrapper)) {
			bus.post(new Result(tag, false, null));
		} else {
			try {
				// 600 is passed as getInt's default argument for this key.
				int nextTime = jsonResponseWrapper.getInt("telverifiedfrequeny",600);
				TelVerifyPref.setTelVerifiedFrequeny(nextTime);
				bus.post(new Result(tag, true, null));
			} catch (Throwable e) {
				// A failure here is reported as a failed Result with no error code, instead of
				// propagating out of onSuccess.
				bus.post(new Result(tag, false, null));
			}
		}
	}

	@Produce
	@Override
	protected void onErrorCode(final String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}

	public static class Result extends BaseResult {

		public Result(Object tag, boolean flag, String errorCode) {
			super(tag, flag, errorCode);
		}
	}
}
