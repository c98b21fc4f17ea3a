/*
 * Builds and reads the ext JSON of a type-four card message made of text, a link, the link's
 * display text and an optional link id. buildExtInfo writes these, and parseExtInfo restores them
 * when a CardT4Model is built from the message.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class CardT4Model extends ChatModel {
    private String text;
    private String link;
    private String linkId;

    private String linkText;

    public CardT4Model(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    /**
     * text, link and linkText are always appended, while linkId is appended only when not empty.
     * The type key carries CARD_T4, and readers look keys up by name, so appending linkId last has
     * no effect on parsing.
     */
    public static void buildExtInfo(ChatVO messageVO, String text, String link, String linkId, String linkText) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.CARD_T4.toString());
        jb.append("text", text);
        jb.append("link", link);
        jb.append("linkText", linkText);

        if (!Utils.isEmptyString(linkId)) {
            jb.append("linkId", linkId);
        }

        messageVO.setExt(jb.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        text = jsonWrapper.get("text");
        linkId = jsonWrapper.get("linkId");
        link = jsonWrapper.get("link");
        linkText = jsonWrapper.get("linkText");
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLinkId() {
        return linkId;
    }
}
