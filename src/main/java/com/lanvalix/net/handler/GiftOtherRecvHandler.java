/*
 * Parses a list of GiftModel entries and posts it as a successful Result; a server error code is
 * posted as a failed Result with a null list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.GiftModelConvert;
import com.squareup.otto.Produce;

import java.util.List;

public class GiftOtherRecvHandler extends MimiHttpResponseHandler {
	public GiftOtherRecvHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	public void onSuccess(JsonWrapper jwResult) {
		List<GiftModel> gifts = GiftModelConvert.parseGiftModels(jwResult);
		// Success is posted whatever the list holds, so an empty list still counts as success.
		bus.post(new Result(tag, true, null, gifts));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		postFailure(errorCode);
	}

	private void postFailure(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {
		public List<GiftModel> gifts;

		public Result(Object tag, boolean flag, String errorCode, List<GiftModel> gifts) {
			super(tag, flag, errorCode);
			this.gifts = gifts;
		}
	}
}
