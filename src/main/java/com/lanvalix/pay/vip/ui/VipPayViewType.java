/*
 * Lists the VIP pay row kinds with the integer codes the adapter reports as view types.
 */
package com.lanvalix.pay.vip.ui;

public enum VipPayViewType {

	/* 管家用户 */
	ITEM_MANAGERED(1),
	/* 非管家用户 */
	ITEM_UNMANAGER(2),
	/* 订阅条目 */
	ITEM_SUBSCRIPTION(3),
	/* 插入条目(通用的)*/
	ITEM_INSERT_ITEM(4), 
	UNKNOWN(0);

	private final int code;

	private VipPayViewType(int code) {
		this.code = code;
	}

	public int value() {
		return this.code;
	}

	/**
	 * Scans every constant, so valueOf(3) gives ITEM_SUBSCRIPTION and an unmatched code such as 7
	 * gives UNKNOWN.
	 */
	public static VipPayViewType valueOf(int code) {

		for (VipPayViewType type : VipPayViewType.values()) {
			if (code == type.value())
				return type;
		}
		return VipPayViewType.UNKNOWN;
	}
}
