/*
 * Handles the reply to a follow request for one user. Success needs a non-empty userId and a
 * "result" field that reads true. On success it saves a per-user refresh time and clears
 * LanguageUtil.needSubFollow before posting a success Result. Every other case posts a failed
 * Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.setting.ui.LanguageUtil;

public class SubFollowHandler extends MimiHttpResponseHandler {

    private String userId;

    public SubFollowHandler(Object tag, String userId) {
        super(tag);
        this.userId = userId;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) {

        // The userId check comes before the body is read, so an empty id fails even if the server
        // returned true.
        if (Utils.isEmptyString(userId) || Utils.isNull(jsonResponseWrapper)) {
            bus.post(new Result(tag, false, null));
            return;
        }
        boolean result = jsonResponseWrapper.getBoolean("result");
        if (result) {
            // The key is "REFRESH_SUB_FOLLOW" plus the id, e.g. "REFRESH_SUB_FOLLOW77", giving
            // each followed user its own timestamp.
            ReqLimitPref.saveRefreshTime("REFRESH_SUB_FOLLOW" + userId);
            LanguageUtil.needSubFollow = false;
            bus.post(new Result(tag, true, null));
        } else {
            bus.post(new Result(tag, false, null));
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode));
    }

    public static class Result extends BaseResult {

        public Result(Object tag, boolean flag, String errorCode) {
            super(tag, flag, errorCode);
        }
    }
}
