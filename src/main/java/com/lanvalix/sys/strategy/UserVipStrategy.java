/*
 * Derives VIP and super-VIP status from decimal digits of a user level. A hundreds digit from 2 to
 * 9 means VIP, and a thousands digit from 2 to 9 means super VIP.
 */
package com.lanvalix.sys.strategy;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;

/**
 * 会员逻辑
 * 
 */
public class UserVipStrategy {

	/**
	 * 取出等级在百位数
	 */
	public static int getLevelHundredsDigit(int level){
		// For example, level 1234 gives hundreds digit 2 (VIP) and thousands digit 1 (not super
		// VIP). Negative levels give negative digits and never qualify.
		return (level / 100) % 10;
	}
	
	/**
	 * 取出等级在千位数
	 */
	public static int getLevelThousandsDigit(int level){
		return (level / 1000) % 10;
	}
	
	/**
	 * 判断是否开通VIP
	 */
	public static boolean isVipLevel(int level){
		int digit = getLevelHundredsDigit(level);		
		return digit >= 2 && digit <= 9;
	}
	
	/**
	 * 判断是否开通SuperVip
	 */
	public static boolean isSuperVipLevel(int level){
		int digit = getLevelThousandsDigit(level);
		return digit >= 2 && digit <= 9;
	}
	
	/**
	 * 当前用户是否是VIP
	 * @return true:是；false：不是
	 */
	public static boolean isMeVip(){
		UserInfo userInfo = MeService.getThisUser();		
		return Utils.isNull(userInfo) ? false : isVipLevel(userInfo.getLevel());
	}
}
