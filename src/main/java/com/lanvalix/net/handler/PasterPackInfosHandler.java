/*
 * Fetches the sticker theme list. On success it parses the items, caches the raw JSON string under
 * CommonPageCache.stickerTag, and posts both the parsed info and the raw string. The cache is
 * written before the Result is posted, so a subscriber reading the cache sees the new data.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.emoji.StickerDataInfo;
import com.lanvalix.model.service.StickerModelConvert;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Produce;

/**
 * 获取主题包
 */
public class PasterPackInfosHandler extends MimiHttpResponseHandler {

    public PasterPackInfosHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        StickerDataInfo result = StickerModelConvert.parseStickerItems(jsonWrapper);
        CommonPageCache.saveCache(CommonPageCache.stickerTag, jsonWrapper.toString());
        bus.post(new Result(tag, true, null, result, jsonWrapper.toString()));
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        // Parsing still runs with null, so a failed Result carries whatever parseStickerItems
        // yields for no data; rawJson stays null.
        StickerDataInfo result = StickerModelConvert.parseStickerItems(null);
        bus.post(new Result(tag, false, s, result, null));
    }

    public static class Result extends BaseResult {
        public StickerDataInfo stickerInfo;
        public String rawJson;

        protected Result(Object data, boolean result, String errorCode, StickerDataInfo stickerInfo, String rawJson) {
            super(data, result, errorCode);
            this.stickerInfo = stickerInfo;
            this.rawJson = rawJson;
        }
    }
}
