/*
 * Parses a paster pack from the response, stores it through StickerService when parsing gives a
 * non-null item, and posts a Result carrying the item. An error code posts a failed Result with no
 * item.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.emoji.PasterPackItem;
import com.lanvalix.model.service.StickerModelConvert;
import com.lanvalix.model.service.StickerService;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

/**
 * 粘贴包下载
 */
public class PasterPackHandler extends MimiHttpResponseHandler {

    public PasterPackHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        PasterPackItem info = StickerModelConvert.parsePasterPackItem(jsonWrapper);
        if (!Utils.isNull(info)) {
            StickerService.saveStickerData(info);
        }
        // The Result is marked successful even when parsing returned null, so subscribers must
        // check pasterPackItem before use.
        bus.post(new Result(tag, true, null, info));
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        bus.post(new Result(tag, false, s, null));
    }

    public static class Result extends BaseResult {
        public PasterPackItem pasterPackItem;

        protected Result(Object data, boolean result, String errorCode, PasterPackItem pasterPackItem) {
            super(data, result, errorCode);
            this.pasterPackItem = pasterPackItem;
        }
    }
}
