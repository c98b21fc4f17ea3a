/*
 * Applies the server's VIP identity answer after a purchase. On success it reads uid, level and
 * end time, and if the uid is the signed-in user's, it updates the cached UserInfo level and the
 * stored VIP end time. A successful Result with the purchase, uid, end time and flag is posted
 * whether or not the uid matched. Error codes go through the same text mapping and pay report as
 * the other purchase handlers and post a failed Result with zero uid and end time.
 */
package com.lanvalix.net.handler;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.model.pref.extend.UserInfoExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.squareup.otto.Produce;

public class PayVipItemIdentityHandler extends MimiHttpResponseHandler {
    private Purchase purchase;
    boolean flag;

    public PayVipItemIdentityHandler(Object tag, Purchase purchase, boolean flag) {
        super(tag);
        this.purchase = purchase;
        this.flag = flag;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) {

        long uid = jsonWrapper.getLong("uid");
        int vip = jsonWrapper.getInt("level");
        long endTime = jsonWrapper.getLong("end");

        // 拿到uid 对比是否匹配
        // 然后更新 userinfo

        if (uid == MeService.getMeUid()) {
            UserInfo userInfo = MeService.getThisUser();
            // The end time is stored only when a cached user exists, so with no UserInfo neither
            // the level nor the end time is written.
            if (!Utils.isNull(userInfo)) {
                userInfo.setLevel(vip);
                UserInfoExtendPref.setVipEndTime(endTime);
                // The modified user is passed back to setThisUser before the Result is posted.
                MeService.setThisUser(userInfo);
            }
        }

        bus.post(new Result(tag, true, purchase, uid, endTime, flag, null));

    }

    @Override
    @Produce
    protected void onErrorCode(String s) {
        // Unlisted codes keep common_error, while each listed code, such as "20114", selects
        // vip_pay_failed.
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
        UmengPayUtils.reportPayProc("PAY_HTTP_FAILED", purchase.getPurchaseData() + ",PayIdentity," + s);

        bus.post(new Result(tag, false, purchase, 0L, 0L, flag, showText));

    }

    public static class Result extends BaseResult {
        public Purchase purchase;
        public long uid;
        public long endTime;
        public boolean vipFlag;
        public String errorMessage;

        protected Result(Object data, boolean result, Purchase purchase, long uid, long endTime, boolean flag, String errorMessage) {
            // The BaseResult error code is fixed to "", so the display text travels in
            // errorMessage and is null on success.
            super(data, result, "");
            this.purchase = purchase;
            this.uid = uid;
            this.endTime = endTime;
            this.vipFlag = flag;
            this.errorMessage = errorMessage;
        }
    }
}
