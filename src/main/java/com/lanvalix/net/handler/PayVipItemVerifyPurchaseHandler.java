/*
 * Handles the server's verification of a VIP item purchase. A response that
 * ModelConverter.parseResult accepts posts a successful Result, and anything else posts a failed
 * one, both without error text. An error code is mapped to display text, reported with the
 * purchase data through UmengPayUtils, and posted as a failed Result. Every Result echoes the
 * purchase and the flag given at construction.
 */
package com.lanvalix.net.handler;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.squareup.otto.Produce;

public class PayVipItemVerifyPurchaseHandler extends MimiHttpResponseHandler {
    private Purchase purchase;
    private boolean flag;

    public PayVipItemVerifyPurchaseHandler(final Object tag, Purchase purchase, boolean flag) {
        super(tag);
        this.purchase = purchase;
        this.flag = flag;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {
        // The outcome of parseResult goes into the result boolean; the verified field always
        // receives the constructor flag, never this outcome.
        if (ModelConverter.parseResult(jsonWrapper)) { //成功
            bus.post(new Result(tag, true, purchase, flag, null));
        } else { //失败
            bus.post(new Result(tag, false, purchase, flag, null));
        }
    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        // Codes outside the list below keep common_error; each listed one, for example "21201",
        // gives vip_pay_failed.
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
        UmengPayUtils.reportPayProc("PAY_HTTP_FAILED", purchase.getPurchaseData() + ",PayVerify," + s);
        bus.post(new Result(tag, false, purchase, flag, showText));
    }

    public static class Result extends BaseResult {
        public Purchase purchase;
        public boolean verified;
        public String errorMessage;

        protected Result(Object data, boolean result, Purchase purchase, boolean verified, String errorMessage) {
            // The BaseResult error code is always "", so a failed Result with a null errorMessage
            // came from parseResult, and one with a non-null errorMessage came from an error code.
            super(data, result, "");
            this.purchase = purchase;
            this.verified = verified;
            this.errorMessage = errorMessage;
        }
    }
}
