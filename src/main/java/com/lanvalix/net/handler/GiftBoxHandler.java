/*
 * Applies a gift-box reward from the response to local user state, then posts a Result that
 * describes it. Type 1 carries an AdSource, type 2 carries VIP days and may update the current
 * user's level and VIP end time, and type 3 stores the new coin balance. An unknown type, a null
 * response, or any Throwable during parsing or applying posts a failed Result with an empty error
 * code. Server error codes are passed through unchanged.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.extend.UserInfoExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;

public class GiftBoxHandler extends MimiHttpResponseHandler {

	public GiftBoxHandler(Object tag) {
		super(tag);
	}

	@Override
	protected void onSuccess(JsonWrapper jwResult) {
		try {
			if (!Utils.isNull(jwResult)) {
				// 1: ad source reward, 2: VIP days, 3: coins
				int rewardType = jwResult.getInt("type");
				if (1 == rewardType) {
					AdSource source = AdSource.valueOf(jwResult.getInt("adType"));
					postReward(rewardType, 0, 0, source);
				} else if (2 == rewardType) {
					int vipDay = jwResult.getInt("vipDay");
					JsonWrapper jw = jwResult.getNode("identity");
					// If "identity" is missing, the VIP days are still reported, but the local
					// level and VIP end time stay untouched.
					if (!Utils.isNull(jw)) {
						long uid = jw.getLong("uid");
						long end = jw.getLong("end");
						int level = jw.getInt("level");

						// Local state changes only when the identity belongs to the current user.
						if (MeService.isMe(uid)) {
							UserInfo me = MeService.getThisUser();
							me.setLevel(level);
							MeService.setThisUser(me);
							UserInfoExtendPref.setVipEndTime(end);
						}
					}
					postReward(rewardType, 0, vipDay, null);
				} else if (3 == rewardType) {
					// "coin" is the amount gained and goes into coinCount, while "currentAmount"
					// is the new total balance that gets stored.
					int gold = jwResult.getInt("coin");
					MeExtendService.setCoinAmount(jwResult.getLong("currentAmount"));
					postReward(rewardType, gold, 0, null);
				} else {
					postFailure("");
				}
			} else {
				postFailure("");
			}
		} catch (Throwable e) {
			postFailure("");
			Ln.e(e);
		}
	}

	@Override
	protected void onErrorCode(String errorCode) {
		postFailure(errorCode);
	}

	private void postFailure(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}

	private void postReward(int rewardType, int gold, int vipDay, AdSource adSource) {
		bus.post(new Result(tag, true, "", rewardType, gold, vipDay, adSource));
	}

	/**
	 * The three-argument constructor leaves rewardType, coinCount and vipDay at 0 and adSource at
	 * null, which is the shape of a failure.
	 */
	public static class Result extends BaseResult {

		public int rewardType;
		public int coinCount;
		public int vipDay;
		public AdSource adSource;

		public Result(Object tag, boolean flag, String errorCode) {
			super(tag, flag, errorCode);
		}

		/**
		 * gold is stored in coinCount.
		 */
		public Result(Object tag, boolean flag, String errorCode, int rewardType, int gold, int vipDay, AdSource adSource) {
			super(tag, flag, errorCode);
			this.rewardType = rewardType;
			coinCount = gold;
			this.vipDay = vipDay;
			this.adSource = adSource;
		}
	}
}
