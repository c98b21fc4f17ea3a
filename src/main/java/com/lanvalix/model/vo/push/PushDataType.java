/*
 * Maps integer push codes to named push kinds, with Unknown as the catch-all.
 */
package com.lanvalix.model.vo.push;

public enum PushDataType {
	MSG_DRAFT_MOMENT(0x1),
	/* --------------------------------打招呼 ------------------------------------*/
	MSG_WANT_TO_CHAT(0x2),
	/* --------------------------------新用户推广-----------------------------------*/
	MSG_NEW_USER_RECOMMEND(0x3),
	/*  --------------------------------未知类型-----------------------------------*/
	Unknown(0x0);

	private final int code;

	private PushDataType(int code) {
		this.code = code;
	}

	public int value() {
		return this.code;
	}

	/**
	 * Scans values() in order and returns the first matching code. Any unmatched code, such as
	 * 0x7, returns Unknown, so the result is never null.
	 */
	public static PushDataType valueOf(int code) {
		for (PushDataType type : PushDataType.values()) {
			if (code == type.code) {
				return type;
			}
		}
		return Unknown;
	}
}
