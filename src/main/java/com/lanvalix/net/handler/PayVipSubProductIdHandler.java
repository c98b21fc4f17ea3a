/*
 * Posts the result of a VIP subscription product id request, echoing the requested productId in
 * every Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class PayVipSubProductIdHandler extends MimiHttpResponseHandler {
    private String productId;

    public PayVipSubProductIdHandler(Object tag, String productId) {
        super(tag);
        this.productId = productId;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // A missing "result" value posts a failure with a null result and a null errorCode,
        // whereas onErrorCode posts the server's code, so subscribers can tell the two failures
        // apart.
        String result = jsonWrapper.get("result");

        if (!Utils.isNull(result)) {
            bus.post(new Result(tag, true, null, result, productId));
        } else {
            bus.post(new Result(tag, false, null, null, productId));
        }

    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        bus.post(new Result(tag, false, s, null, productId));
    }

    public static class Result extends BaseResult {
        public String result;
        public String productId;

        /**
         * result2 fills the public string field result, while the boolean result goes to
         * BaseResult.
         */
        protected Result(Object data, boolean result, String errorCode, String result2, String productId) {
            super(data, result, errorCode);
            this.result = result2;
            this.productId = productId;
        }
    }
}
