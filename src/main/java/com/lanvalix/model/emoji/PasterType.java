/*
 * Lists sticker kinds with fixed integer codes. valueOf(int) maps a stored code back to its
 * constant and returns UNKNOWN when no code matches.
 */
package com.lanvalix.model.emoji;

public enum PasterType {
	PASTER_STATIC(1),
	PASTER_GIF(2),
	PASTER_EMOJI_TEXT(3),
	PASTER_YAN_TEXT(4),
	PASTER_LOAD(5),
	PASTER_SM(6),
	UNKNOWN(99);

	private final int code;

	private PasterType(int code) {
		this.code = code;
	}

	public int value() {
		return code;
	}

	public static PasterType valueOf(int code) {
		for (PasterType v : values())
			if (code == v.code) {
				return v;
			}
		return UNKNOWN;
	}
}
