/*
 * Carries a greeting message whose ext holds only the basic JSON, the chat type and a display
 * name; parseExtInfo reads the name back.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class SayHiModel  extends ChatModel {
    private String displayName;

	public SayHiModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, String displayName) {
        JsonBuilder b = buildBasicJson(chatVO);
        
        // The type tag mirrors chatVO's chat type, so the caller must set it before building.
        b.append("type", chatVO.getChatType().toString());
        b.append("displayName", displayName);
        
        chatVO.setExt(b.flip().toString());
	}
    
    @Override
    protected void parseExtInfo(JsonWrapper baseJson) {
        displayName = baseJson.get("displayName");
    }

	public String getDisplayName() {
		return displayName;
	}
}
