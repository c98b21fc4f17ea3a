/*
 * Posts a Result on the bus when a password reset request finishes: the request tag with true and
 * no error code on success, or false with the server's error code otherwise.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class PasswordResetHandler extends MimiHttpResponseHandler {

    public PasswordResetHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        bus.post(new Result(tag, true, null));
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        bus.post(new Result(tag, false, s));
    }

    public static class Result extends BaseResult {
        public Result(Object data, boolean result, String errorCode) {
            super(data, result, errorCode);
        }
    }
}
