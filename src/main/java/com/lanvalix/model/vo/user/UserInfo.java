/*
 * Extends a user profile with fields derived from the birthday and the extend JSON string. Most
 * getters here parse extend lazily on first use, store the result in a field, and return that
 * stored value afterwards. resetExtendCache clears every one of these stored values, so callers
 * must invoke it after extend changes. Parse errors are logged and leave the value null, except in
 * getSubOwner. getRegion is the one getter that re-parses on every call.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.UserProfilePO;

import java.util.Calendar;

public class UserInfo extends UserProfileVO {
	private long userId;
	/**
	 * age and every field from audioIntroInfo down are lazy caches, not source data; each getter
	 * fills its field only while it is null or empty.
	 */
	private String age;
	private String remarkName;
	private int status;
	private String locale;
	private AudioIntroInfo audioIntroInfo;
	private String vipPhotoWallBg;
	private String regionFlag;
	private String livedPlace;
	private UserHomeTown userHomeTown;
	private UserCurrentPlace userCurrentPlace;
	private UserRelationShip userRelationShip;
	private String aboutme;
	private String subOwner;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemarkName() {
		return remarkName;
	}

	public void setRemarkName(String remarkName) {
		this.remarkName = remarkName;
	}

	/**
	 * Caches the computed age in the field, so later birthday changes are ignored until
	 * resetExtendCache or a non-empty age is set some other way.
	 */
	public String getAge() {
		if (Utils.isEmptyString(age)) {
			age = getAge(getBirthday());
		}
		return age;
	}

	/**
	 * Takes birthday as epoch milliseconds and works in the default Calendar time zone. The raw
	 * year difference is clamped first: below 18 returns "18", above 80 returns "80". Only
	 * in-range differences get the month/day adjustment, so a difference of 18 before this year's
	 * birthday gives "17", and 81 gives "80".
	 */
	public static String getAge(long birthday) {
		String age;
		Calendar calendar = Calendar.getInstance();
		Calendar current = Calendar.getInstance();
		calendar.setTimeInMillis(birthday);
		int iBirthYear = calendar.get(Calendar.YEAR);
		int year = current.get(Calendar.YEAR);
		if (year - iBirthYear < 18) {
			age = Integer.toString(18);
		} else if (year - iBirthYear > 80) {
			age = Integer.toString(80);
		} else {
			age = Integer.toString(year - iBirthYear);
			int iBirthMonth = calendar.get(Calendar.MONTH) + 1;//月份从0开始
			int iBirthDay = calendar.get(Calendar.DAY_OF_MONTH);
			int month = current.get(Calendar.MONTH) + 1;//月份从0开始
			int day = current.get(Calendar.DAY_OF_MONTH);
			if (iBirthMonth > month) {
				age = String.valueOf(Integer.parseInt(age) - 1);
			} else if (iBirthMonth == month && iBirthDay > day) {
				age = String.valueOf(Integer.parseInt(age) - 1);
			}
		}
		return age;
	}

	public AudioIntroInfo getAudioIntroInfo() {
		// A null parse result is not cached, so users without a valid audio intro re-parse extend
		// on every call.
		if (Utils.isNull(audioIntroInfo)) {
			audioIntroInfo = AudioIntroInfo.parseAudioIntroInfo(this.getExtend());
		}
		return audioIntroInfo;
	}

	public String getVipPhotoWallBg() {
		if (Utils.isEmptyString(vipPhotoWallBg)) {
			String bgStr = "mico_profile_default_bg.png";
			if (!Utils.isEmptyString(getExtend())) {
				try {
					JsonWrapper extendJson = new JsonWrapper(getExtend());
					if (!extendJson.isNull()) {
						// A missing pwb key overwrites the default here; the check below restores
						// the default for an empty or null value.
						bgStr = extendJson.get("pwb");
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
			vipPhotoWallBg = Utils.isEmptyString(bgStr) ? "mico_profile_default_bg.png" : bgStr;
		}
		return vipPhotoWallBg;
	}

	public void setRegionFlag(String regionFlag) {
		this.regionFlag = regionFlag;
	}

	public String getRegionFlag() {
		// Re-parses on each call while the stored flag is empty, including when extend has no flag
		// key.
		if (Utils.isEmptyString(regionFlag)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper wrapper = new JsonWrapper(extend);
					regionFlag = wrapper.get("flag");
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
		}
		return regionFlag;
	}

	/**
	 * Builds a UserHomeTown only when the nested hometown JSON has both a non-empty code and a
	 * non-empty name; otherwise the result stays null and is parsed again next time.
	 */
	public UserHomeTown getHometown() {
		if (Utils.isNull(userHomeTown)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper extendJson = new JsonWrapper(extend);
					String hometown = extendJson.get("hometown");
					if (!Utils.isEmptyString(hometown)) {
						JsonWrapper hometownWrapper = new JsonWrapper(hometown);
						String code = hometownWrapper.get("code");
						String name = hometownWrapper.get("name");
						if (!Utils.isEmptyString(code) && !Utils.isEmptyString(name)) {
							this.userHomeTown = new UserHomeTown(code, name);
						}
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
		}
		return userHomeTown;
	}

	/**
	 * Same rule as getHometown, applied to the current_place object, with the raw extend string
	 * included in the error log.
	 */
	public UserCurrentPlace getUserCurrentPlace() {
		if (Utils.isNull(userCurrentPlace)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper extendJson = new JsonWrapper(extend);
					String currentPlace = extendJson.get("current_place");
					if (!Utils.isEmptyString(currentPlace)) {
						JsonWrapper currentPlaceWrapper = new JsonWrapper(currentPlace);
						if (!currentPlaceWrapper.isNull()) {
							String code = currentPlaceWrapper.get("code");
							String name = currentPlaceWrapper.get("name");
							if (!Utils.isEmptyString(code) && !Utils.isEmptyString(name)) {
								this.userCurrentPlace = new UserCurrentPlace(code, name);
							}
						}
					}
				} catch (Throwable e) {
					Ln.e(extend, e);
				}
			}
		}
		return userCurrentPlace;
	}

	public String getLivedPlace() {
		// Cached only once a non-empty lived_place has been read.
		if (Utils.isEmptyString(livedPlace)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper wrapper = new JsonWrapper(extend);
					livedPlace = wrapper.get("lived_place");
				} catch (Throwable e) {
					Ln.e(e);
				}
			}
		}
		return livedPlace;
	}

	/** 从extend读取region，缺省为999 */
	public int getRegion() {
		if (!Utils.isEmptyString(extend)) {
			try {
				JsonWrapper wrapper = new JsonWrapper(extend);
				// Returns 999 when extend is empty, when parsing throws, or when region reads as
				// 0. This value is never cached.
				if (!wrapper.isNull() && wrapper.getInt("region") != 0) {
					return wrapper.getInt("region");
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
		return 999;
	}

	/**
	 * Cached after the first parse. resetExtendCache clears this, aboutme and subOwner.
	 */
	public UserRelationShip getUserRelationShip() {
		if (Utils.isNull(userRelationShip)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper wrapper = new JsonWrapper(extend);
					// Whatever UserRelationShip.which returns is stored, so a non-null result is
					// never recomputed until resetExtendCache.
					userRelationShip = UserRelationShip.which(wrapper.getInt("relationship"));
				}catch (Throwable e){
					Ln.e(e);
				}
			}
		}
		return userRelationShip;
	}

	public String getAboutme() {
		if (Utils.isEmptyString(aboutme)) {
			if (!Utils.isEmptyString(extend)) {
				try {
					JsonWrapper wrapper = new JsonWrapper(extend);
					aboutme = wrapper.get("aboutme");
				}catch (Throwable e){
					Ln.e(e);
				}
			}
		}
		return aboutme;
	}

	public UserInfo() {

	}

	public UserInfo(UserProfilePO po) {
		super(po);
	}

	/** 清空从extend解析出的缓存 */
	public void resetExtendCache() {
		// Clears every lazily derived field; source fields such as extend and remarkName are kept.
		age = null;
		audioIntroInfo = null;
		vipPhotoWallBg = null;
		regionFlag = null;
		userHomeTown = null;
		userCurrentPlace = null;
		livedPlace = null;
		userRelationShip = null;
		aboutme = null;
		subOwner = null;
	}

	/**
	 * 获取用户名称
	 */
	public String getUserName() {
		// Prefers the user's non-empty remark name, otherwise the profile display name.
		return !Utils.isEmptyString(remarkName) ? remarkName : getDisplayName();
	}

	public String getSubOwner() {
		// Cached once non-null. Unlike the other getters this parse has no try block, so anything
		// JsonWrapper throws reaches the caller.
		if(Utils.isNull(subOwner) && !Utils.isEmptyString(extend)){
			JsonWrapper jsonWrapper = new JsonWrapper(extend);
			if(!Utils.isNull(jsonWrapper) && !jsonWrapper.isNull()){
				subOwner = jsonWrapper.get("subOwner");
			}
		}
		return subOwner;
	}

	public boolean isNewUser() {
		// 172800000 ms is 48 hours, so a user counts as new when created within the last two days,
		// measured by the device clock.
		return System.currentTimeMillis() - getCreateTime()<= 172800000 ? true : false;
	}
}
