/*
 * Holds a card with image, text, link, link id and detail, as MsgExtensionData. It is filled by
 * parsing an extension string or a MessagePO's extension data through getDecodedString, or
 * directly from values. buildExtInfo attaches a value-built instance to a MsgEntity. toJson and
 * toExtenionJson return the same standalone JSON tagged CARD_T3, and appendJsonToChatVO writes
 * those pairs into a caller's builder.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgCardT3Entity extends MsgExtensionData {
    private String img;
    private String text;
    private String link;
    private String linkId;
    private String detail;

    private static final String IMG = "img";
    private static final String TEXT = "text";
    private static final String LINK = "link";
    private static final String LINKID = "linkId";
    private static final String DETAIL = "detail";

    /**
     * No no-argument constructor exists, so every instance starts either from parsed JSON, a PO,
     * or explicit values.
     */
    public MsgCardT3Entity(String extension) {
        init(extension);
    }

    private void init(String extension) {
        JsonWrapper wrapper = new JsonWrapper(extension);

        img = wrapper.getDecodedString(IMG);
        text = wrapper.getDecodedString(TEXT);
        linkId = wrapper.getDecodedString(LINKID);
        link = wrapper.getDecodedString(LINK);
        detail = wrapper.getDecodedString(DETAIL);
    }

    public MsgCardT3Entity(MessagePO messagePO) {
        // The superclass receives the PO before the card fields are parsed from its extension
        // data.
        super(messagePO);
        init(messagePO.getExtensionData());
    }

    /**
     * Returns the same string as toExtenionJson. A key change must be repeated here, in
     * toExtenionJson, in appendJsonToChatVO and in init.
     */
    public String toJson() {
        JsonBuilder builder = new JsonBuilder();

        builder.append("type",ChatType.CARD_T3.name());
        builder.append(IMG, img);
        builder.append(TEXT, text);
        builder.append(LINK, link);
        builder.append(LINKID, linkId);
        builder.append(DETAIL, detail);

        return builder.flip().toString();
    }

    /**
     * The order is image, text, link, link id, detail: link comes before link id, so swapping
     * those two arguments stores each under the other's key.
     */
    public MsgCardT3Entity(String img, String text, String link, String linkId, String detail) {
        this.img = img;
        this.text = text;
        this.link = link;
        this.linkId = linkId;
        this.detail = detail;
    }

    /**
     * Replaces any extensionData the entity already had.
     */
    public static void buildExtInfo(MsgEntity msgEntity, String img, String text, String link, String linkId, String detail) {
        msgEntity.extensionData = new MsgCardT3Entity(img, text, link, linkId, detail);
    }

    @Override
    public String toExtenionJson() {
        JsonBuilder builder = new JsonBuilder();

        builder.append("type",ChatType.CARD_T3.name());
        builder.append(IMG, img);
        builder.append(TEXT, text);
        builder.append(LINK, link);
        builder.append(LINKID, linkId);
        builder.append(DETAIL, detail);

        return builder.flip().toString();
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder builder) {
        // Every value is appended, null or empty included; here link id is written before link,
        // while the standalone builders write link first.
        builder.append("type",ChatType.CARD_T3.name());
        builder.append(IMG, img);
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINK, link);
        builder.append(DETAIL, detail);
    }

    @Override
    public String toString() {
        return "MsgCardT3Entity{" +
                "img='" + img + '\'' +
                ", text='" + text + '\'' +
                ", link='" + link + '\'' +
                ", linkId='" + linkId + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
