/*
 * Holds a single-entry card message with title, image, text, link id, link and detail, as
 * MsgExtensionData. An instance is filled in one of three ways: from an extension JSON string,
 * from a MessagePO's extension data, or directly from values. The first two read each field with
 * getDecodedString; buildExtInfo attaches a value-built instance to a MsgEntity. toExtenionJson
 * writes type CARD_T1 and the six keys as a standalone string, while appendJsonToChatVO writes the
 * same pairs into a builder the caller owns.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgCardT1Entity extends MsgExtensionData{

    private String title;
    private String img;
    private String text;
    private String linkId;
    private String link;
    private String detail;

    private static final String TITLE = "title";
    private static final String IMG = "img";
    private static final String TEXT = "text";
    private static final String LINKID = "linkId";
    private static final String LINK = "link";
    private static final String DETAIL = "detail";

    /**
     * Leaves every field null.
     */
    public MsgCardT1Entity() {
    }

    public MsgCardT1Entity(String extension) {
        init(extension);
    }

    /**
     * The PO goes to the superclass first; the card fields are then parsed from its extension
     * data.
     */
    public MsgCardT1Entity(MessagePO messagePO) {
        super(messagePO);
        init(messagePO.getExtensionData());
    }

    private void init(String extension) {
        JsonWrapper wrapper = new JsonWrapper(extension);

        title = wrapper.getDecodedString(TITLE);
        img = wrapper.getDecodedString(IMG);
        text = wrapper.getDecodedString(TEXT);
        linkId = wrapper.getDecodedString(LINKID);
        link = wrapper.getDecodedString(LINK);
        detail = wrapper.getDecodedString(DETAIL);
    }

    public MsgCardT1Entity(String title, String img, String text, String linkId, String link, String detail) {
        this.title = title;
        this.img = img;
        this.text = text;
        this.linkId = linkId;
        this.link = link;
        this.detail = detail;
    }

    /**
     * Replaces whatever extensionData the entity already had.
     */
    public static void buildExtInfo(MsgEntity msgEntity, String title, String img, String text, String linkId, String link, String detail) {
        msgEntity.extensionData = new MsgCardT1Entity(title, img, text, linkId, link, detail);
    }

    @Override
    public String toExtenionJson() {
        JsonBuilder builder = new JsonBuilder();

        // name() gives the enum constant's declared name, which is what the type tag carries here.
        builder.append("type",ChatType.CARD_T1.name());
        builder.append(TITLE, title);
        builder.append(IMG, img);
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINK, link);
        builder.append(DETAIL, detail);

        return builder.flip().toString();
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder builder) {
        // Writes into the caller's builder without finishing it, so the caller decides when to
        // flip. The pairs must stay in step with toExtenionJson and init.
        builder.append("type",ChatType.CARD_T1.name());
        builder.append(TITLE, title);
        builder.append(IMG, img);
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINK, link);
        builder.append(DETAIL, detail);
    }


    @Override
    public String toString() {
        return "MsgCardT1Entity{" +
                "title='" + title + '\'' +
                ", img='" + img + '\'' +
                ", text='" + text + '\'' +
                ", linkId='" + linkId + '\'' +
                ", link='" + link + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
