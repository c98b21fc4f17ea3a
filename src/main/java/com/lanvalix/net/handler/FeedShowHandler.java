/*
 * Turns a feed response into a FeedInfoVO and posts it on the event bus as a Result that carries
 * the caller's tag; a server error code is posted as a failed Result with no feed.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class FeedShowHandler extends MimiHttpResponseHandler {

	public FeedShowHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		// The parsed value is posted as it is, with no check, so subscribers of a successful
		// Result should still check feedInfo before using it.
		FeedInfoVO feedInfo = ModelConverter.parseFeedInfo(jwResult);
		bus.post(new Result(tag, true, null, feedInfo));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {

		public FeedInfoVO feedInfo;

		public Result(Object tag, boolean flag, String errorCode,
				FeedInfoVO feedInfo) {
			super(tag, flag, errorCode);
			this.feedInfo = feedInfo;
		}
	}
}
