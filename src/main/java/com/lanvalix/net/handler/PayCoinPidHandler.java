/*
 * Posts the result of a coin product id request, echoing the requested productPid in every Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class PayCoinPidHandler extends MimiHttpResponseHandler {
    private String productPid;

    public PayCoinPidHandler(Object tag, final String productPid) {
        super(tag);
        this.productPid = productPid;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // A response without a "result" value counts as a failure but carries a null errorCode,
        // whereas onErrorCode sets the server's code, so the two failure kinds differ in
        // errorCode.
        String s = jsonWrapper.get("result");
        if (!Utils.isNull(s)) {
            bus.post(new Result(tag, true, null, s, productPid));
        } else {
            bus.post(new Result(tag, false, null, s, productPid));
        }
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        bus.post(new Result(tag, false, s, null, productPid));
    }

    public static class Result extends BaseResult {
        public String result;
        public String pid;

        protected Result(Object data, boolean result, String errorCode, String result2, String pid) {
            super(data, result, errorCode);
            this.result = result2;
            this.pid = pid;
        }
    }
}
