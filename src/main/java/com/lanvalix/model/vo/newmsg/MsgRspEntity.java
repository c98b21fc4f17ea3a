/*
 * Plain holder of a message response: a head entity, the from and to ids, sequence and local ids
 * and a timestamp, with toString listing every field.
 */
package com.lanvalix.model.vo.newmsg;

public class MsgRspEntity {
	public RspHeadEntity rspHeadEntity;
	public long formId;
	public long toId;
	public int seq;
	public int localId;
	public long timestamp;

	@Override
	public String toString() {
		return "MsgRspEntity{" +
				"rspHeadEntity=" + rspHeadEntity +
				", formId=" + formId +
				", toId=" + toId +
				", seq=" + seq +
				", localId=" + localId +
				", timestamp=" + timestamp +
				'}';
	}
}
