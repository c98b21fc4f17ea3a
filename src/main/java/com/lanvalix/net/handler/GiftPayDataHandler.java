/*
 * Parses purchasable gift goods, caches the raw response under googlePayCoinTag when the list is
 * not empty, and posts the list as a Result. A server error posts a failed Result with a null
 * list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Produce;

import java.util.List;

public class GiftPayDataHandler extends MimiHttpResponseHandler {

	public GiftPayDataHandler(Object tag) {
		super(tag);
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		List<GiftPayModel> models = AssistModelConvert.parseGiftGoods(jwResult);
		// An empty or absent list skips the cache write, so the previously cached goods survive,
		// yet success is still posted.
		if (!Utils.isEmptyCollection(models)) {
			CommonPageCache.saveCache(CommonPageCache.googlePayCoinTag, jwResult.toString());
		}
		bus.post(new Result(tag, true, null, models));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}

	public static class Result extends BaseResult {

		public List<GiftPayModel> payModels;

		/**
		 * The constructor is protected, so Results are built only within this package or by
		 * subclasses.
		 */
		protected Result(Object tag, boolean flag, String errorCode, List<GiftPayModel> payModels) {
			super(tag, flag, errorCode);
			this.payModels = payModels;
		}
	}
}
