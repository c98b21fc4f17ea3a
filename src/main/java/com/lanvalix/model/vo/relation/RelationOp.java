/*
 * Enumerates follow and block add or remove operations by integer code, with NONE as the fallback.
 */
package com.lanvalix.model.vo.relation;

public enum RelationOp {
	FOLLOW_ADD(0x1),
	FOLLOW_REMOVE(0x2),
	BLOCK_ADD(0x3),
	BLOCK_REMOVE(0x4),
	NONE(0x0);

	private final int code;

	private RelationOp(int code) {
		this.code = code;
	}

	public int value() {
		return this.code;
	}

	/**
	 * A code with no match, such as 0x9, returns NONE rather than null.
	 */
	public static RelationOp valueOf(int code) {
		for (RelationOp type : RelationOp.values()) {
			if (code == type.code) {
				return type;
			}
		}
		return NONE;
	}
}
