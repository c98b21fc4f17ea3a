/*
 * Reports the reply to an account destroy request. The HTTP outcome and the parsed server verdict
 * are kept apart: success says the call worked, isDestroyed says what the server answered.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class UserDestroyHandler extends MimiHttpResponseHandler {
    public UserDestroyHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // The server's verdict; a successful call can still carry false.
        boolean isDestroyed = ModelConverter.parseResult(jsonWrapper);

        bus.post(new Result(tag, true, null, isDestroyed));
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        // On a failed call isDestroyed is always false.
        bus.post(new UserDestroyHandler.Result(tag, false, errorCode, false));
    }

    public static class Result extends BaseResult {
        public boolean isDestroyed;

        /**
         * Protected, so these events are only built inside this package or by subclasses.
         */
        protected Result(Object tag, boolean success, String errorCode, boolean isDestroyed) {
            super(tag, success, errorCode);
            this.isDestroyed = isDestroyed;
        }
    }
}
