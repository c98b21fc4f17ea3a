/*
 * Holds a text card carrying a link: text, link, link id and link text, as MsgExtensionData.
 * Instances are parsed from an extension string or a MessagePO's extension data with
 * getDecodedString, or built from values, which buildExtInfo attaches to a MsgEntity. toJson and
 * toExtenionJson produce the same standalone JSON tagged CARD_T4. appendJsonToChatVO writes the
 * same four pairs into a caller's builder.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgCardT4Entity extends MsgExtensionData {
    private String text;
    private String link;
    private String linkId;
    private String linkText;

    private static final String TEXT = "text";
    private static final String LINK = "link";
    private static final String LINKID = "linkId";
    private static final String LINKTEXT = "linkText";

    public MsgCardT4Entity(String extension) {
        init(extension);
    }

    public MsgCardT4Entity(MessagePO messagePO) {
        // The superclass gets the PO before the card fields are parsed from its extension data.
        super(messagePO);
        init(messagePO.getExtensionData());
    }

    private void init(String extension) {
        JsonWrapper wrapper = new JsonWrapper(extension);

        text = wrapper.getDecodedString(TEXT);
        linkId = wrapper.getDecodedString(LINKID);
        link = wrapper.getDecodedString(LINK);
        linkText = wrapper.getDecodedString(LINKTEXT);
    }

    /**
     * Same output as toExtenionJson, so key or order changes must be made in both, in
     * appendJsonToChatVO and in init.
     */
    public String toJson() {
        JsonBuilder builder = new JsonBuilder();

        builder.append("type",ChatType.CARD_T4.name());
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINKTEXT, linkText);
        builder.append(LINK, link);

        return builder.flip().toString();
    }

    /**
     * Argument order is text, link, link id, link text. Passing link and link id the other way
     * round stores each under the other's key.
     */
    public MsgCardT4Entity(String text, String link, String linkId, String linkText) {
        this.text = text;
        this.link = link;
        this.linkId = linkId;
        this.linkText = linkText;
    }

    /**
     * Replaces any extensionData already on the entity.
     */
    public static void buildExtInfo(MsgEntity msgEntity, String text, String link, String linkId, String linkText) {
        msgEntity.extensionData = new MsgCardT4Entity(text, link, linkId, linkText);
    }

    @Override
    public String toExtenionJson() {
        JsonBuilder builder = new JsonBuilder();

        builder.append("type", ChatType.CARD_T4.name());
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINKTEXT, linkText);
        builder.append(LINK, link);

        return builder.flip().toString();
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity,JsonBuilder builder) {
        // All four pairs are appended unconditionally, nulls included, into a builder the caller
        // finishes.
        builder.append("type", ChatType.CARD_T4.name());
        builder.append(TEXT, text);
        builder.append(LINKID, linkId);
        builder.append(LINKTEXT, linkText);
        builder.append(LINK, link);
    }

    @Override
    public String toString() {
        return "MsgCardT4Entity{" +
                "text='" + text + '\'' +
                ", link='" + link + '\'' +
                ", linkId='" + linkId + '\'' +
                ", linkText='" + linkText + '\'' +
                '}';
    }
}
