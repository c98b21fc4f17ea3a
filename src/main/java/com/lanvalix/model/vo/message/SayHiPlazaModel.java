/*
 * Carries a greeting with four strings, namely text, greeting text, avatar and display name,
 * written into the ChatVO ext by buildExtInfo and read back under the same keys by parseExtInfo.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class SayHiPlazaModel extends ChatModel {
    private String text;
    private String sayHiText;
    private String avatar;
    private String displayName;

	public SayHiPlazaModel(ChatVO chatVO) {
		super(chatVO);
	}

	public static void buildExtInfo(ChatVO chatVO, String text, String sayHiText, String avatar, String displayName) {
        JsonBuilder b = buildBasicJson(chatVO);
        
        // The type follows chatVO.getChatType(). None of the four values is checked for null or
        // empty here, unlike the optional keys in other models.
        b.append("type", chatVO.getChatType().toString());

        b.append("text", text);
        b.append("sayHiText", sayHiText);
        b.append("avatar", avatar);
        b.append("displayName", displayName);
        
        chatVO.setExt(b.flip().toString());
	}
    
    @Override
    protected void parseExtInfo(JsonWrapper baseJson) {
    	text = baseJson.get("text");
        sayHiText = baseJson.get("sayHiText");
        avatar = baseJson.get("avatar");
        displayName = baseJson.get("displayName");
    }

	public String getText() {
		return text;
	}

	public String getSayHiText() {
		return sayHiText;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getDisplayName() {
		return displayName;
	}
}
