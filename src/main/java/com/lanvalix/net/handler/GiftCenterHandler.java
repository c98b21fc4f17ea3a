package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.pay.GiftCenter;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.GiftModelConvert;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Produce;

import java.util.List;

/**
 * Parses the gift center response, stores the returned coin balance, caches the raw JSON under
 * giftCenterTag and posts the gift groups as a Result. A response that fails to parse posts a
 * failed Result with a null error code. A server error posts a failed Result with that code.
 */
public class GiftCenterHandler extends MimiHttpResponseHandler {

    public GiftCenterHandler(Object tag) {
        super(tag);
    }

    @Produce
    @Override
    public void onSuccess(JsonWrapper jwResult) {
        GiftCenter giftCenter = GiftModelConvert.parseGiftCenter(jwResult);
        if (!Utils.isNull(giftCenter)) {
            // The balance is stored before posting, so subscribers that react to the Result read
            // the new coin amount.
            MeExtendService.setCoinAmount(giftCenter.balance);
            // The cache is written only after a successful parse, so a bad response does not
            // overwrite the last good page.
            CommonPageCache.saveCache(CommonPageCache.giftCenterTag, jwResult.toString());
            bus.post(new Result(tag, true, null, giftCenter.giftGroups));
        } else {
            // The null error code separates a parse failure from a server error, which arrives
            // through postFailure with its code.
            bus.post(new Result(tag, false, null, null));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        postFailure(errorCode);
    }

    private void postFailure(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {

        public List<GiftCenter.GiftGroup> giftGroups;

        public Result(Object tag, boolean flag, String errorCode, List<GiftCenter.GiftGroup> giftGroups) {
            super(tag, flag, errorCode);
            this.giftGroups = giftGroups;
        }
    }
}
