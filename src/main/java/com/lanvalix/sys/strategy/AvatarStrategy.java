/*
 * Reports whether an avatar value, or the current user's avatar, equals one of two fixed default
 * strings.
 */
package com.lanvalix.sys.strategy;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;

/**
 * 头像策略
 * 
 */
public class AvatarStrategy {
	/**
	 * 当前用户是否是默认头像
	 * @return true:是；false：不是
	 */
	public static boolean isMeDefaultAvatar(){
		UserInfo userInfo = MeService.getThisUser();		
		// With no current user the answer is false, not default.
		return Utils.isNull(userInfo) ? false : isDefaultAvatar(userInfo.getAvatar());
	}
		
	public static boolean isDefaultAvatar(String avatar){
		return !Utils.isEmptyString(avatar) && 
				("2000000000".equals(avatar) || "1000000000".equals(avatar));
	}

}
