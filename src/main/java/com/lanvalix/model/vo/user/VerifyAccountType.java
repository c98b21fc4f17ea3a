/*
 * Maps integer codes to verified account kinds and serializes a list of them as a verify array of
 * longs.
 */
package com.lanvalix.model.vo.user;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.util.Utils;

import java.util.ArrayList;
import java.util.List;

public enum VerifyAccountType {
	WEIBO(0x1),
	QQ(0x2),
	MOBILE(0x3), 
	TWITTER(0x4),
	FACEBOOK(0x5),
	UNKNOWN(0x0);

	private final int code;
	private VerifyAccountType(int code){
		this.code = code;
	}
	public int code(){
		return code;
	}
	/**
	 * Returns UNKNOWN when no code matches, so 0 and any value above 5 both give UNKNOWN.
	 */
	public static VerifyAccountType which(int code){
		for(VerifyAccountType type:VerifyAccountType.values()){
			if(code == type.code){
				return type;
			}
		}
		return UNKNOWN;
	}

	/**
	 * Each type's int code is widened to long to fit appendLongList, e.g. [QQ, MOBILE] gives
	 * verify [2, 3]. A null list appends nothing before flip().
	 */
	public static String dataToJson(List<VerifyAccountType> verifyTypes) {
		JsonBuilder jsonBuilder = new JsonBuilder();
		if (!Utils.isNull(verifyTypes)) {
			List<Long> userIds = new ArrayList<Long>();
			for (VerifyAccountType verifyType : verifyTypes) {
				userIds.add((long) verifyType.code());
			}
			jsonBuilder.appendLongList("verify", userIds);
		}
		return jsonBuilder.flip().toString();
	}
}
