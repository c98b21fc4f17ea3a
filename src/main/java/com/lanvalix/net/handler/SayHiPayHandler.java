/*
 * Handles the reply to paying for a say-hi post. A true result refunds the say-hi plaza quota,
 * updates the stored coin balance from currentAmount and posts success; anything else posts
 * failure. The paid flag from the constructor is echoed back unchanged in every Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.strategy.UserAuthStrategy;

public class SayHiPayHandler extends MimiHttpResponseHandler {
    private boolean paid =false;

    public SayHiPayHandler(Object tag,boolean paid) {
        super(tag);
        this.paid=paid;
    }

    @Override
    protected void onSuccess(JsonWrapper json) {
        // A null wrapper, a JSON null or a false result all post failure without an error code and
        // leave the quota and balance untouched.
        if (Utils.isNull(json) || json.isNull() || !json.getBoolean("result")) {
            bus.post(new Result(tag, false, null,paid));
            return;
        }


        // The quota refund and the balance update both happen before the success Result is posted.
        UserAuthStrategy.refundSayHiPlazaQuota();
        // 刷新用户余额
        int currentAmount = json.getInt("currentAmount");
        MeExtendService.setCoinAmount(currentAmount);

        bus.post(new Result(tag, true, null,paid));
    }

    @Override
    protected void onErrorCode(String errorCode) {
        // The error code is the message; the quota and balance stay as they were.
        bus.post(new Result(tag, false, errorCode,paid));
    }

    public static class Result extends BaseResult {

        public boolean paid;
        public Result(Object tag, boolean isSuccess, String errorCode, boolean paid ) {
            super(tag, isSuccess, errorCode);
            this.paid=paid;
        }
    }
}
