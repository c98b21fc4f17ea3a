/*
 * Builds and reads the ext JSON of a follow-me message that holds text and a FollowMeType stored
 * as its integer code. buildExtInfo writes both values, and parseExtInfo decodes them while the
 * ChatModel constructor runs.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class FollowMeModel extends ChatModel {
    private String text;
    private FollowMeType followMeType;

    public FollowMeModel(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    public static void buildExtInfo(ChatVO messageVO, String text, FollowMeType followMeType) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.FOLLOW_ME.toString());
        jb.append("text", text);
        // Stored as the numeric code rather than the name, so parseExtInfo reads it back with
        // getInt and FollowMeType.valueOf.
        jb.append("followMeType", followMeType.value());

        messageVO.setExt(jb.flip().toString());
    }

    public String getText() {
        return text;
    }

    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        this.text = jsonWrapper.get("text");
        // An unmatched code decodes to VOICE. If getInt throws, ChatModel.extInfo logs it, leaving
        // text set and followMeType null.
        this.followMeType = FollowMeType.valueOf(jsonWrapper.getInt("followMeType"));
    }

    public FollowMeType getFollowMeType() {
        return followMeType;
    }
}
