/*
 * Reports the outcome of deleting a feed by posting a Result that echoes the feed id given at
 * construction; the reply body is not read.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class FeedDestroyHandler extends MimiHttpResponseHandler{
    public String feedId;
    public FeedDestroyHandler(Object tag, String feedId) {
        super(tag);
        this.feedId = feedId;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        bus.post(new Result(tag, true, null, feedId));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // The feed id is carried on failure too, so the failed Result still names the feed whose
        // deletion was attempted.
        bus.post(new Result(tag, false, errorCode, feedId));
    }

    public static class Result extends BaseResult{
        public String feedId;

        public Result(Object tag, boolean isOK, String errorCode, String feedId) {
            super(tag, isOK, errorCode);
            this.feedId = feedId;
        }
    }
}
