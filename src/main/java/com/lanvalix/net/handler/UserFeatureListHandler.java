/*
 * Fetches the featured user list and posts it on the bus. The reply is parsed straight into the
 * success Result, and an error posts a failed Result with no list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.FeatureUser;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UserFeatureListHandler extends MimiHttpResponseHandler {
    public UserFeatureListHandler(Object tag) {
        super(tag);
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException {
        bus.post(new Result(tag, true, null, UserModelConvert.parseFeatureUsers(jsonWrapper)));
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        // Error path: features is null, so subscribers must check success before reading it.
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {

        /**
         * Parsed list on success, null on error.
         */
        public List<FeatureUser> features;

        public Result(Object tag, boolean success, String errorCode, List<FeatureUser> features) {
            super(tag, success, errorCode);
            this.features = features;
        }
    }
}
