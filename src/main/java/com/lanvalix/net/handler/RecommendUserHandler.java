/*
 * Turns a recommended-users response into a list of UserInfo and posts it on the bus. The type and
 * location the request was made with are echoed back so listeners can match results to requests.
 * Every instance uses the fixed DEFAULT_NET_TAG tag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.squareup.otto.Produce;

import java.util.List;

public class RecommendUserHandler extends MimiHttpResponseHandler {
	private int type;
	private LocationVO location;

	public RecommendUserHandler(int type,LocationVO location) {
		super("DEFAULT_NET_TAG");
		this.type = type;
		this.location=location;
	}

	@Produce
	@Override
	protected void onSuccess(JsonWrapper jsonWrapper) {
		List<UserInfo> dataList = UserModelConvert.parseUserInfoList(jsonWrapper);
		// Success is reported without checking the parsed list; whatever UserModelConvert returns
		// is passed on as is.
		bus.post(new Result(tag, true, null, dataList, type,location));
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		// On error the users list is null and the error code becomes the message.
		bus.post(new Result(tag, false, errorCode, null, type,location));
	}

	public static class Result extends BaseResult {
		public List<UserInfo> users;
		public LocationVO location;
		public int type;

		public Result(Object tag, boolean isSuccess, String errorMessage, List<UserInfo> users, int type,LocationVO location) {
			super(tag, isSuccess, errorMessage);
			this.users = users;
			this.location=location;
			this.type = type;
		}
	}

}
