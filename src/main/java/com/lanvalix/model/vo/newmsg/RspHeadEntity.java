/*
 * Holds the code and desc pair of a response head, plus a RetCode enum with three named return
 * codes.
 */
package com.lanvalix.model.vo.newmsg;

/** 应答头部，json结构
    {
        code:0,
        desc:''
    }
 * */

public class RspHeadEntity {
    public int code;
    public String desc;

	@Override
	public String toString() {
		return "RspHeadEntity{" +
				"code=" + code +
				", desc='" + desc + '\'' +
				'}';
	}

	/** 返回码 */
	public enum RetCode
	{
		Ok,
		TimeOut,
		NeedLogin
    };
}
