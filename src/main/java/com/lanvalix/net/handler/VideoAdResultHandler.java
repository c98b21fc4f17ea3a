/*
 * Handles the reward reply after a video ad has been watched. It updates the stored coin balance
 * and reports the result for the ad position unless the signed-in account is a core special
 * account. It then posts the rewarded coin count. Errors post a failed Result whose coin stays 0,
 * the int default.
 */
package com.lanvalix.net.handler;

import com.lanvalix.advert.utils.VungleUtil;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;

/**
 * 视频广告观看完毕
 */
public class VideoAdResultHandler extends MimiHttpResponseHandler {
	
	private MicoAdPositionTag adPositionTag;
	
	public VideoAdResultHandler(Object tag, MicoAdPositionTag adPositionTag) {
		super(tag);
		this.adPositionTag = adPositionTag;
	}
	
	@Override
	protected void onSuccess(JsonWrapper wrapper) {
		int coin = wrapper.getInt("coin");
		long currentAmount = wrapper.getLong("currentAmount");
		// The balance is written only when currentAmount passes the non-zero check, so a zero
		// amount leaves the stored value unchanged.
		if(!Utils.isZeroLong(currentAmount)){
			MeExtendService.setCoinAmount(currentAmount);
		}
		
		// 接入第三广告平台
		if(!SpecialAccount.isMeCoreSpecialAccount()) {
			VungleUtil.reportVideoAdResult(adPositionTag);
		}
		
		bus.post(new Result(tag, true, null, coin));
	}

	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode));
	}

	public static class Result extends BaseResult {
		public int coin;
		public Result(Object tag, boolean success, String errorCode) {
			super(tag, success, errorCode);
		}
		
		public Result(Object tag, boolean success, String errorCode, int coin) {
			super(tag, success, errorCode);
			this.coin = coin;
		}
		
	}
}
