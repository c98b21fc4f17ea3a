/*
 * Names the possible relations between two users by integer code and converts codes back to
 * values.
 */
package com.lanvalix.model.vo.relation;

/**
 * 用户关系
 */
public enum RelationType {
	/* 普通关系 */
	NORMAL(0x0),
	/* 已关注 */
	FAVORITE(0x1),
	/* 黑名单 */
	BLOCK(0x2),
	/* 好友 */
	FRIEND(0x3),
	/* 粉丝 */
	FAN(0x4);
	
	private final int code;

	private RelationType(int code) {
		this.code = code;
	}

	public int value() {
		return this.code;
	}

	/**
	 * Unknown codes fall back to NORMAL, so an unmatched value like 9 is treated as a plain
	 * relation instead of failing.
	 */
	public static RelationType valueOf(int code) {
		for (RelationType type : RelationType.values()) {
			if (code == type.code) {
				return type;
			}
		}
		return NORMAL;
	}
}
