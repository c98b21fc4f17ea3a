/*
 * Handles the reply to an unbind request for a social account, mirroring the bind handler with its
 * own Result type so subscribers can tell the two apart by event class. The success flag comes
 * from ModelConverter.parseResult on the body. socialId is echoed on both paths, while the error
 * path reports bindType 0.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class SocialUnBindHandler extends MimiHttpResponseHandler {

    public String socialId;
    public int bindType;

    public SocialUnBindHandler(Object tag, String socialId, int bindType) {
        super(tag);
        this.socialId = socialId;
        this.bindType = bindType;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) {
        boolean flag = ModelConverter.parseResult(jsonResponseWrapper);
        bus.post(new Result(tag, flag, null, socialId, bindType));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // As with binding, a failed call reports bindType 0, not the requested type.
        bus.post(new Result(tag, false, errorCode, socialId, 0));
    }

    public static class Result extends BaseResult {
        public String socialId;
        public int bindType;

        protected Result(Object tag, boolean flag, String errorCode, String socialId, int bindType) {
            super(tag, flag, errorCode);
            this.socialId = socialId;
            this.bindType = bindType;
        }
    }
}
