/*
 * Handles the reply to sending a gift. It stores the returned coin balance, and when the server
 * reports success it also sends a gift message to the receiver over the message controller. It
 * posts a Result that always carries the gift, whether the send succeeded or failed.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Produce;

public class GiftSendHandler extends MimiHttpResponseHandler {

	public GiftSendHandler(Object tag, GiftModel gift, long receiverId) {
		super(tag);
		this.gift = gift;
		this.receiverId = receiverId;
	}

	@Produce
	@Override
	public void onSuccess(JsonWrapper jwResult) {
		boolean flag = ModelConverter.parseResult(jwResult);
        // The balance is read and stored before the flag is checked, so it is updated even when
        // the send was refused.
        int balance = jwResult.getInt("balance");
        MeExtendService.setCoinAmount(balance);

		if (flag) {
			// The gift message goes out only after the server confirms, addressed to receiverId as
			// a single conversation.
			MessageControllerProxy.getInstance().sendGift(receiverId, ConvType.SINGLE, gift.giftId, gift.giftName, gift.giftImage,
					gift.giftPrice);
			bus.post(new Result(tag, true, null, gift));
		} else {
			bus.post(new Result(tag, false, null, gift));
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		postFailure(errorCode);
	}

	private void postFailure(String errorCode) {
		// The gift is kept in failures too, so a subscriber can tell which gift failed.
		bus.post(new Result(tag, false, errorCode, gift));
	}

	private GiftModel gift;
	private long receiverId;

	public static class Result extends BaseResult {
		public GiftModel gift;

		public Result(Object tag, boolean flag, String errorCode, GiftModel gift) {
			super(tag, flag, errorCode);
			this.gift = gift;
		}
	}
}
