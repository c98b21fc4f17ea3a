/*
 * Posts the result of a VIP item product id request, echoing the requested productId in every
 * Result. A response lacking "result" posts a failure with a null errorCode, while onErrorCode
 * posts the server's code, so the two failure kinds differ only in errorCode.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class PayVipItemProductIdHandler extends MimiHttpResponseHandler {
    private String productId;

    public PayVipItemProductIdHandler(Object tag, final String productId) {
        super(tag);
        this.productId = productId;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        String s = jsonWrapper.get("result");
        if (!Utils.isNull(s)) {
            bus.post(new Result(tag, true, null, s, productId));
        } else {
            bus.post(new Result(tag, false, null, s, productId));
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

        protected Result(Object data, boolean result, String errorCode, String result2, String productId) {
            // The public field named result holds the string value, while the boolean result goes
            // to BaseResult.
            super(data, result, errorCode);
            this.result = result2;
            this.productId = productId;
        }
    }
}
