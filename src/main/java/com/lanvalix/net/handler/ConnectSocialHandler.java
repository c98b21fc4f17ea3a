/*
 * Handles the server reply to a social-account login and posts one Result on the bus for every
 * outcome. Authentication data from the reply is applied first. The "is_complete" flag then picks
 * one of two paths: a finished login that records the user in MeExtendService and the preferences,
 * or an incomplete one that only checks the returned user and social id against the requested
 * login type. Failures on either path are also reported to the server with the tag as prefix, and
 * a network failure yields a failed Result carrying the raw content as its error code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.lanvalix.sys.model.user.MeExtendService;

import ixdevik.micosocket.AuthHandler;

/**
 * 第三方登录处理
 */
public class ConnectSocialHandler extends MicoTextResponseHandler {

	private LoginType loginType;

	public ConnectSocialHandler(Object tag, LoginType loginType) {
		super(tag);
		this.loginType = loginType;
		// The tag is replaced by a string naming the login type; it is used as the prefix of error
		// reports, while Results are addressed to owner.
		this.tag = "loginType:" + loginType;
	}

	@Override
	protected void handleResponse(JsonWrapper jsonWrapper) {
		// Runs before the flags are read, so authentication from the reply is applied whichever
		// branch follows.
		AuthHandler.authenticateFromJson(jsonWrapper);// 认证

		boolean isComplete = jsonWrapper.getBoolean("is_complete");// true/false
		boolean isRegister = jsonWrapper.getBoolean("is_register");
		//登入成功
		if (isComplete) {
			UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
			// Session and preference state is written only when a user could be parsed, so a
			// failed parse leaves the stored account type and login type as they were.
			if (!Utils.isNull(userInfo)) {
				MeExtendService.setUserId(userInfo.getUserId());
				MeExtendService.setStatus(userInfo.getStatus());
				UserPref.saveAccountType(AccountType.Social);
				DeviceInfoPref.setLoginType(loginType.value());
				
				bus.post(new Result(owner, true,
						null, userInfo, loginType,
						isComplete, null, isRegister));
			} else {
				bus.post(new Result(owner, false,
						null, null, loginType,
						isComplete, null, isRegister));
				RestClientAssistApi.reportClientErrorWithPrefix(this.tag, "ConnectSocial isComplete true, error:" + jsonWrapper);
			}
		} else {
			UserInfo userInfo = ModelConverter.parseUserInfo(jsonWrapper.getNode("user"));
			// This local shadows the field; the match test and both Results below use
			// this.loginType, the type the request was made for.
			LoginType loginType = LoginType.valueOf(jsonWrapper.getInt("socialType"));
			String socialId = jsonWrapper.get("socialId");
			// Example: the user is parsed, socialId is non-empty and socialType equals the
			// requested type, so the Result succeeds; if any of the three checks fails the Result
			// fails but still carries whatever user and socialId were read.
			if (!Utils.isNull(userInfo) && !Utils.isEmptyString(socialId) && this.loginType == loginType) {
				bus.post(new Result(owner, true, // business ok
						null, userInfo, this.loginType, isComplete, socialId, isRegister));
			}else{
				bus.post(new Result(owner, false, // business error
						null, userInfo, this.loginType, isComplete, socialId, isRegister));
				RestClientAssistApi.reportClientErrorWithPrefix(this.tag, "ConnectSocial isComplete false, error:" + jsonWrapper);
			}
		}
	}

	@Override
	public void onFailure(String content) {
		// On a network failure the response content travels as errorCode, and isComplete and
		// isRegister are forced to false.
		bus.post(new Result(owner, false, // net failure
				content, null, this.loginType, false, null, false));
	}

	public static class Result extends BaseResult {
		public UserInfo userInfo;// 服务端返回用户
		public LoginType loginType;
		public boolean isComplete;
		public String  socialId;
		public boolean isRegister;

		public Result(Object tag, boolean bizOk, String errorCode, UserInfo userInfo, LoginType loginType, boolean isComplete,
				String socialId, boolean isRegister) {
			super(tag, bizOk, errorCode);
			this.userInfo = userInfo;
			this.loginType = loginType;
			this.isComplete = isComplete;
			this.socialId = socialId;
			this.isRegister = isRegister;
		}
	}
}
