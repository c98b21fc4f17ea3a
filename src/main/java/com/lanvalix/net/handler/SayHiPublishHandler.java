/*
 * Handles the reply to publishing a say-hi post. The response is parsed into a SayHiPlaza. Only
 * when that succeeds is the user's say-hi quota consumed and the plaza posted in a successful
 * Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.saihi.SayHiPlaza;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.AssistModelConvert;
import com.lanvalix.sys.strategy.UserAuthStrategy;

public class SayHiPublishHandler extends MimiHttpResponseHandler {

    public SayHiPublishHandler(Object tag) {
        super(tag);
    }

    @Override
    protected void onSuccess(JsonWrapper json) {

        // A null or JSON-null response fails before parsing. Neither this nor a null parse touches
        // the quota.
        if (Utils.isNull(json) || json.isNull()) {
            bus.post(new Result(tag, false, null, null));
            return;
        }

        SayHiPlaza plaza = AssistModelConvert.parseSayHiPlaza(json);
        if (Utils.isNull(plaza)) {
            bus.post(new Result(tag, false, null, null));
            return;
        }

        // 成功
        UserAuthStrategy.consumeSayHiPlazaQuota();
        // Each success Result follows exactly one consumeSayHiPlazaQuota call.
        bus.post(new Result(tag, true, null, plaza));

    }

    @Override
    protected void onErrorCode(String errorCode) {
        // On error no plaza is returned and the quota is left as it was.
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {
        public SayHiPlaza plaza;

        public Result(Object tag, boolean isSuccess, String errorCode, SayHiPlaza plaza) {
            super(tag, isSuccess, errorCode);
            this.plaza = plaza;
        }
    }
}
