/*
 * Builds and reads the ext JSON of a type-three card message with an image, text, a link, an
 * optional link id and a detail. The static buildExtInfo writes the keys, and parseExtInfo reads
 * them back while the ChatModel constructor runs.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class CardT3Model extends ChatModel {
    private String img;
    private String text;
    private String link;
    private String linkId;
    private String detail;

    public CardT3Model(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    /**
     * Unlike the type-one card, img is always appended here and only linkId is skipped when empty.
     * The type key carries CARD_T3, and parseExtInfo looks every key up by name, so the order
     * written doesn't matter.
     */
    public static void buildExtInfo(ChatVO messageVO, String img, String text, String link, String linkId, String detail) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.CARD_T3.toString());

        jb.append("img", img);
        jb.append("text", text);
        jb.append("link", link);

        if (!Utils.isEmptyString(linkId)) {
            jb.append("linkId", linkId);
        }
        jb.append("detail", detail);

        messageVO.setExt(jb.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        img = jsonWrapper.get("img");
        text = jsonWrapper.get("text");
        link = jsonWrapper.get("link");
        linkId = jsonWrapper.get("linkId");
        detail = jsonWrapper.get("detail");
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getDetail() {
        return detail;
    }
}
