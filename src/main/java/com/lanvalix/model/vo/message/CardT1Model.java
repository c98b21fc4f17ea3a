/*
 * Builds and reads the ext JSON of a type-one card message that carries a title, an optional
 * image, text, a link, an optional link id and a detail. The static buildExtInfo writes these keys
 * into the message's ext string. Constructing a CardT1Model from that message makes ChatModel
 * parse the ext back through parseExtInfo into the fields that the getters return.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

public class CardT1Model extends ChatModel {
    private String img;
    private String title;
    private String text;
    private String link;
    private String linkId;
    private String detail;

    public CardT1Model(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    /**
     * Title, text, link and detail are appended unconditionally, while img and linkId are appended
     * only when not empty, so a reader may find those two keys absent. The type key holds the enum
     * name CARD_T1, which ChatModel.getChatType maps back with ChatType.toChatType.
     */
    public static void buildExtInfo(ChatVO messageVO, String title, String img, String text, String link, String linkId, String detail) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.CARD_T1.toString());
        jb.append("title", title);
        if (!Utils.isEmptyString(img)) {
            jb.append("img", img);
        }
        jb.append("text", text);

        if (!Utils.isEmptyString(linkId)) {
            jb.append("linkId", linkId);
        }
        jb.append("link", link);

        jb.append("detail", detail);

        messageVO.setExt(jb.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        title = jsonWrapper.get("title");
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

    public String getTitle() {
        return title;
    }

    public String getLinkId() {
        return linkId;
    }

    public String getDetail() {
        return detail;
    }
}
