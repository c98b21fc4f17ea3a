/*
 * Posts the outcome of a like request for one feed and user, echoing both ids; the reply body is
 * not read.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class FeedLikeHandler extends MimiHttpResponseHandler{
    public String feedId;
    public long   userId;

    public FeedLikeHandler(String feedId, long userId) {
        // Every instance uses the fixed tag "DEFAULT_NET_TAG" instead of one supplied by the
        // caller, so only feedId and userId in the Result tell one request's outcome from
        // another's.
        super("DEFAULT_NET_TAG");
        this.feedId = feedId;
        this.userId = userId;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        bus.post(new Result(tag, true, null, feedId, userId));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, feedId, userId));
    }

    public static class Result extends BaseResult{
        public String feedId;
        public long   userId;

        public Result(Object tag, boolean isOK, String errorCode, String feedId, long userId) {
            super(tag, isOK, errorCode);
            this.feedId = feedId;
            this.userId = userId;
        }
    }
}
