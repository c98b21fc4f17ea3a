/*
 * Parses a full profile response and stores it according to whose profile it is. For the signed-in
 * user, the basic info goes to MeService and the VIP end time to UserInfoExtendPref. The user id,
 * status, verification type and the other extended parts go to MeExtendService. For anyone else,
 * only the UserInfo goes to UserService. Either way the whole ProfileUser is posted in a
 * successful Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.extend.UserInfoExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.model.user.ProfileUser;
import com.squareup.otto.Produce;

public class UsersProfileHandler extends MimiHttpResponseHandler {
	
	public UsersProfileHandler(Object tag) {
		super(tag);
	}
	
	@Override
	@Produce
	protected void onSuccess(JsonWrapper wrapper) {
		ProfileUser profileUser = UserModelConvert.parseProfileUser(wrapper);
		if(!Utils.isNull(profileUser)){
			// A non-null profile must carry a non-null userInfo, since its uid is read straight
			// away.
			UserInfo userInfo = profileUser.userInfo;
			// 设置自己本人
			if(MeService.isMe(userInfo.getUid())){
				MeService.setThisUser(userInfo);
				UserInfoExtendPref.setVipEndTime(profileUser.vipEndTime);
				
				MeExtendService.setUserId(userInfo.getUserId());
				MeExtendService.setStatus(userInfo.getStatus());
				// 认证
				MeExtendService.setVerifyAccountType(profileUser.verifyType);
				
				MeExtendService.setLabels(profileUser.labels);
				MeExtendService.setLanguages(profileUser.languages);
				MeExtendService.setSchools(profileUser.schools);
				MeExtendService.setLocation(profileUser.location);
				MeExtendService.setRelations(profileUser.relations);
				MeExtendService.setBindInfos(profileUser.bindInfos);
				MeExtendService.setExtendPrefs(profileUser.extendPrefs);
				MeExtendService.setPhotoWall(profileUser.photoWall);
				MeExtendService.setGiftImages(profileUser.gifts);
			}else{
				// Other users' labels, schools and other extended parts are not cached here;
				// callers get them only through Result.profile.
				UserService.setFullUser(userInfo);
			}
			bus.post(new Result(tag, true, null, profileUser));
		}else{
			// A null parse reports the SYSTEM_ERROR code as a string rather than leaving the code
			// null.
			bus.post(new Result(tag, false,
					String.valueOf(RestApiError.SYSTEM_ERROR.getErrorCode()), null));
		}
	}

	@Produce
	@Override
	protected void onErrorCode(String errorCode) {
		bus.post(new Result(tag, false, errorCode, null));
	}
	
	public static class Result extends BaseResult {
		public ProfileUser profile;

		public Result(Object tag, boolean success, String errorCode, ProfileUser profileUser) {
			super(tag, success, errorCode);
			this.profile = profileUser;
		}
	}

}
