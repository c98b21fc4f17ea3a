/*
 * Parses the VIP goods list with AssistModelConvert and posts it together with the JsonWrapper it
 * came from. On an error code both the list and the raw data are null.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.pay.utils.PayVipModel;
import com.squareup.otto.Produce;

import java.util.List;

public class PayVipDataHandler extends MimiHttpResponseHandler {

    public PayVipDataHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {

        List<PayVipModel> payVipModels = AssistModelConvert.parseVipGoods(jsonWrapper);

        bus.post(new Result(tag, true, null, payVipModels, jsonWrapper));

    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        bus.post(new Result(tag, false, s, null, null));
    }

    public static class Result extends BaseResult {
        public List<PayVipModel> vipModels;
        /**
         * Holds the same wrapper object the handler received in onSuccess, not a copy.
         */
        public JsonWrapper rawData;

        protected Result(Object data, boolean result, String errorCode, List<PayVipModel> payVipModels, JsonWrapper rawData) {
            super(data, result, errorCode);
            this.vipModels = payVipModels;
            this.rawData = rawData;
        }
    }
}
