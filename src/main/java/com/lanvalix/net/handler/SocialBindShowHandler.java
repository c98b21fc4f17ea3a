/*
 * Fetches the list of social accounts bound to the user. On success it posts a Result whose flag
 * is always true, carrying the list parsed by ModelConverter.parseBindInfos. An error code posts a
 * failed Result with a null list. An UnsupportedEncodingException thrown while parsing is not
 * caught here but leaves onSuccess.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class SocialBindShowHandler extends MimiHttpResponseHandler {

    public SocialBindShowHandler(Object tag) {
        super(tag);
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) throws UnsupportedEncodingException {
        // The flag is true whatever the parsed list holds, including an empty list.
        bus.post(new Result(tag, true, null, ModelConverter.parseBindInfos(jsonResponseWrapper)));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {
        /**
         * Null on the error path; otherwise whatever parseBindInfos returns.
         */
        public List<BindInfo> bindInfos;

        protected Result(Object tag, boolean flag, String errorCode, List<BindInfo> bindInfos) {
            super(tag, flag, errorCode);
            this.bindInfos = bindInfos;
        }
    }
}
