/*
 * Parses a page of GiftInfo entries and posts it as a Result that also carries the page size and
 * page number the handler was built with. Both success and failure carry these values, so a
 * subscriber can tell which page a reply belongs to.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.GiftModelConvert;
import com.lanvalix.pay.utils.GiftInfo;
import com.squareup.otto.Produce;

import java.util.List;

public class GiftSelfSendRecvHandler extends MimiHttpResponseHandler {

	/**
	 * The constructor takes pageSize before pageNumber, and Result takes them in the same order.
	 */
	public GiftSelfSendRecvHandler(Object tag, int pageSize, int pageNumber) {
		super(tag);
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
	}

	@Produce
	@Override
	public void onSuccess(JsonWrapper jwResult) {
		List<GiftInfo> giftInfos = GiftModelConvert.parseGiftInfos(jwResult);
		// The list is posted without a check, so an empty page still counts as success.
		bus.post(new Result(tag, true, null, giftInfos, pageSize, pageNumber));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		postFailure(errorCode);
	}

	private void postFailure(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null, pageSize, pageNumber));
	}

	/**
	 * Set only in the constructor and copied unchanged into every Result.
	 */
	private int pageNumber;
	private int pageSize;

	public static class Result extends BaseResult {
		public List<GiftInfo> gifts;
        public int pageSize;
		public int pageNumber;

		public Result(Object tag, boolean flag, String errorCode, List<GiftInfo> gifts, int pageSize, int pageNumber) {
			super(tag, flag, errorCode);
			this.gifts = gifts;
            this.pageSize = pageSize;
			this.pageNumber = pageNumber;
		}
	}
}
