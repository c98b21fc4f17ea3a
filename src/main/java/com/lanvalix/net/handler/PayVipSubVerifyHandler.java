/*
 * Handles the server's answer to a subscription purchase check. On success it copies the returned
 * level and VIP end time into the cached current user, stores the purchase's SKU and token, logs
 * analytics and posts a Result on the inherited bus. The fixSub flag is set at construction and
 * selects a quieter mode. In that mode failures are never posted, and a success is posted only
 * when the response marks the purchase as first consumed. Listeners match a Result to its request
 * by the tag passed in.
 */
package com.lanvalix.net.handler;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.model.pref.extend.UserInfoExtendPref;
import com.lanvalix.model.pref.pay.PayInfoPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.squareup.otto.Produce;

public class PayVipSubVerifyHandler extends MimiHttpResponseHandler {
	private Purchase purchase;
	/**
	 * When true, failure Results are suppressed and a success Result is posted only if
	 * firstConsumed is set in the response.
	 */
	boolean fixSub;

	public PayVipSubVerifyHandler(Object tag, Purchase purchase,boolean fixSub) {
		super(tag);
		this.purchase = purchase;
		this.fixSub=fixSub;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		// All four fields are read up front. The uid decides success below, while level and
		// endTime are applied to the cached profile only for the current user.
		long uid=jsonWrapper.getLong("uid");
		int level=jsonWrapper.getInt("level");
		long endTime=jsonWrapper.getLong("end");
		boolean firstConsumed=jsonWrapper.getBoolean("firstConsumed");

		String skuId = purchase.getSku();

		// A uid that Utils.isZeroLong reports as zero is the failure case. Any other uid counts as
		// verified, even one that is not the current user.
		if(!Utils.isZeroLong(uid)) {
			if (MeService.isMe(uid)) {
				UserInfo userInfo = MeService.getThisUser();
				// The end time and level are written only when a cached current user exists. The
				// changed object is then handed back through MeService.setThisUser.
				if (!Utils.isNull(userInfo)) {
					UserInfoExtendPref.setVipEndTime(endTime);
					userInfo.setLevel(level);
					MeService.setThisUser(userInfo);
				}
			}

			// Runs for every non-zero uid, so the SKU and token are recorded against the returned
			// uid even when it is not the current user.
			PayInfoPref.savePaySkuId(skuId, uid, purchase.getToken());

			if(fixSub) {
				UmengPayUtils.reportEventResult("PAY_FIX_SUB", "end,sku:" + skuId);
				// Example: with fixSub true and firstConsumed false, PAY_FIX_SUB is logged but
				// nothing is posted.
				if (firstConsumed) {
					UmengPayUtils.reportPayProc("PAY_PROC_CONSUME_FINISH", skuId);
					bus.post(new Result(tag, true, purchase, uid, endTime, null));
				}
			}else {
				//不是补单
				UmengPayUtils.reportPayProc("PAY_PROC_CONSUME_FINISH", skuId);
				bus.post(new Result(tag, true, purchase, uid, endTime, null));
			}
		}else{
			if(!fixSub) {
				//有补单的情况下，补单失败就不再展示了
				bus.post(new Result(tag, false, purchase, uid, endTime, null));
			}
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// The generic error text is the default. Each of the nine listed codes replaces it with
		// the same payment-failed text, and any other code keeps the default.
		String errorMsg= ResourceUtils.getString(R.string.common_error);

		if(errorCode.equals("21201")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21202")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21203")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21204")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21205")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21206")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("21207")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("20221")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		} else if(errorCode.equals("20114")) {
			errorMsg = ResourceUtils.getString(R.string.vip_pay_failed);
		}

		// The failure is logged for every code before the fixSub check, so a repaired purchase
		// still leaves an analytics trace even though no Result is posted.
		UmengPayUtils.reportEventResult("PAY_HTTP_FAILED",purchase.getSku() +",PayVerifySubs," + errorCode);
		// The failure Result carries zero for uid and end time and the chosen text in
		// errorMessage.
		if(!fixSub) {
			//	有补单的情况下，补单失败就不再展示了
			bus.post(new Result(tag, false, purchase, 0L, 0L, errorMsg));
		}
	}

	/**
	 * The event posted on the bus. Its base message is always empty, so any error text travels in
	 * errorMessage. uid and endTime hold the server's values, except after an error code, where
	 * both are 0.
	 */
	public static class Result extends BaseResult {
		public Purchase purchase;
		public long uid;
		public long endTime;
		public String errorMessage;

		protected Result(Object tag, boolean isSuccess, Purchase purchase, long uid,long endTime, String errorMessage) {
			super(tag, isSuccess, "");
			this.purchase = purchase;
			this.uid=uid;
			this.endTime=endTime;
			this.errorMessage = errorMessage;
		}
	}
}
