/*
 * Parses per-symbol prices from the response, saves both the raw JSON text and the parsed map
 * through CoinUtils, and posts a successful Result. A server error code posts a failed Result with
 * that code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.pay.utils.CoinUtils;
import com.squareup.otto.Produce;

import java.util.HashMap;
import java.util.Map;

/**
 * 货币
 *
 */
public class CoinHandler extends MimiHttpResponseHandler {

	public CoinHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper p) {
		HashMap<String, Map<String, String>> coinMap = AssistModelConvert.parseSymbolPrices(p);
		CoinUtils.saveCoinPrices(p.toString(), coinMap);
		bus.post(new Result(tag, true, null));
	}

	@Override
	@Produce
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}

	public static class Result extends BaseResult {

		/**
		 * Protected, so only code in this package or subclasses can build a Result.
		 */
		protected Result(Object tag, boolean flag, String errorCode) {
			super(tag, flag, errorCode);
		}
	}

}
