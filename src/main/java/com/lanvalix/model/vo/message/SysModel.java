/*
 * Carries a system message with text and a SysType code. The type tag is always SYS, and parsing
 * maps the stored code back through SysType.valueOf.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class SysModel extends ChatModel {
	private String text;
	private SysType sysType;

	public SysModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, String text, SysType sysType) {
		JsonBuilder builder = buildBasicJson(chatVO);
		builder.append("type", ChatType.SYS.toString());
        builder.append("sysType", sysType.value());
		builder.append("text", text);
		chatVO.setExt(builder.flip().toString());
	}

	public String getText() {
		return text;
	}

	@Override
	protected void parseExtInfo(JsonWrapper baseJson) {
		text = baseJson.get("text");
        // An unrecognised code becomes SysType.Unknown, so sysType is never set to null here.
        sysType = SysType.valueOf(baseJson.getInt("sysType"));
	}

    public SysType getSysType(){
        return sysType;
    }

}
