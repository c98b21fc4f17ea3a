/*
 * Carries one push record between its persisted PushDataPO form and the code that uses it,
 * converting the stored integer type to PushDataType and back.
 */
package com.lanvalix.model.vo.push;

import com.lanvalix.model.po.PushDataPO;

public class PushDataVO {

	private long id;
	private PushDataType pushDataType;
	private String content;
	private long ctime;

	public PushDataVO(PushDataPO pushDataPO) {
		this.id = pushDataPO.getId();
		// Unmatched type codes become PushDataType.Unknown; a null type would throw
		// NullPointerException on intValue().
		this.pushDataType = PushDataType.valueOf(pushDataPO.getType().intValue());
		this.content = pushDataPO.getContent();
		this.ctime = pushDataPO.getCtime();
	}

	/**
	 * Builds a record that has not been stored yet, so id stays 0.
	 */
	public PushDataVO(PushDataType pushDataType, String content, long ctime) {
		this.pushDataType = pushDataType;
		this.content = content;
		this.ctime = ctime;
	}

	/**
	 * Copies type, content and ctime only; id is not set on the returned PO.
	 */
	public PushDataPO toPushDataPO() {
		PushDataPO pushDataPO = new PushDataPO();
		pushDataPO.setType(pushDataType.value());
		pushDataPO.setContent(content);
		pushDataPO.setCtime(ctime);
		return pushDataPO;
	}

	public long getId() {
		return id;
	}

	public PushDataType getPushDataType() {
		return pushDataType;
	}

	public String getContent() {
		return content;
	}

}
