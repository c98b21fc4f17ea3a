/*
 * Saves recommended paster packs to StickerRecoCache, records a refresh time under the
 * "REFRESH_STICKER_RECOMMEND" key, and posts a successful Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.cache.StickerRecoCache;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;

public class PasterPackRecommendsHandler extends MimiHttpResponseHandler {

    public PasterPackRecommendsHandler() {
        super("DEFAULT_NET_TAG");
    }

    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        StickerRecoCache.saveRecommendPasterPackItems(jsonWrapper);
        ReqLimitPref.saveRefreshTime("REFRESH_STICKER_RECOMMEND");
        bus.post(new Result(tag, true, null));
    }

    /**
     * On an error code nothing is posted and the refresh time is not updated, so only successful
     * requests reach subscribers.
     */
    @Override
    protected void onErrorCode(String s) {

    }

    public static class Result extends BaseResult {

        protected Result(Object data, boolean result, String errorCode) {
            super(data, result, errorCode);
        }
    }
}
