/*
 * Handles the server's answer to a coin purchase confirmation. Success stores the returned coin
 * amount through MeExtendService and posts a successful Result. An error code is turned into
 * display text, reported with the purchase data through UmengPayUtils, and posted in a failed
 * Result. The purchase and coinFlag given at construction are echoed in every Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Produce;

public class PayCoinConfirmHandler extends MimiHttpResponseHandler {
    private Purchase purchase;
    boolean coinFlag;

    public PayCoinConfirmHandler(Object tag, Purchase purchase, boolean coinFlag) {
        super(tag);
        this.purchase = purchase;
        this.coinFlag = coinFlag;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // The "amount" value is stored before the Result is posted, so subscribers that read
        // MeExtendService get the new value.
        MeExtendService.setCoinAmount(jsonWrapper.getLong("amount"));
        bus.post(new Result(tag, true, purchase, null, coinFlag));
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        // Any code not listed below keeps common_error; each listed code, for example "21203",
        // switches the text to vip_pay_failed.
        String showText = ResourceUtils.getString(R.string.common_error);
        if (s.equals("21201")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21202")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21203")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21204")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21205")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21206")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("21207")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("20221")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        } else if (s.equals("20114")) {
            showText = ResourceUtils.getString(R.string.vip_pay_failed);
        }
        // The raw error code appears only in this report string; the posted Result carries the
        // display text instead.
        UmengPayUtils.reportPayProc("PAY_HTTP_FAILED", purchase.getPurchaseData() + ",PayVerifySubs," + s);
        bus.post(new Result(tag, false, purchase, showText, coinFlag));

    }

    public static class Result extends BaseResult {
        public Purchase purchase;
        public String message2;
        public boolean coinFlag;

        protected Result(Object data, boolean result, Purchase purchase, String message2, boolean coinFlag) {
            // The BaseResult error code is always "", so the text to show travels in message2,
            // which is null on success.
            super(data, result, "");
            this.purchase = purchase;
            this.message2 = message2;
            this.coinFlag = coinFlag;
        }
    }


}
