/*
 * Holds a card with up to four entries, each made of a title, image, link and link id. These sit
 * in numbered public fields and JSON keys that end in 1 to 4. init reads all sixteen keys with
 * getDecodedString, either from an extension string or from a MessagePO's extension data. Values
 * can also be set through the sixteen-argument constructor, or through buildExtInfo, which
 * attaches a new instance to a MsgEntity. toExtenionJson and appendJsonToChatVO both emit type
 * CARD_T2 and then call buildCardInfo once per slot. Because buildCardInfo skips empty values,
 * unused slots produce no keys at all.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.po.MessagePO;
import com.lanvalix.model.vo.message.ChatType;

public class MsgCardT2Entity extends MsgExtensionData {


    /**
     * Fields are public and can be changed after construction; the fields of slot N pair with the
     * keys ending in N.
     */
    public String title1;
    public String img1;
    public String link1;
    public String linkId1;

    public String title2;
    public String img2;
    public String link2;
    public String linkId2;

    public String title3;
    public String img3;
    public String link3;
    public String linkId3;

    public String title4;
    public String img4;
    public String link4;
    public String linkId4;

    /**
     * Each constant is both written by buildCardInfo and read by init, so a rename must keep the
     * two sides identical.
     */
    private static final String TITLE_1 = "title1";
    private static final String IMG_1 = "img1";
    private static final String LINKID_1 = "linkId1";
    private static final String LINK_1 = "link1";

    private static final String TITLE_2 = "title2";
    private static final String IMG_2 = "img2";
    private static final String LINKID_2 = "linkId2";
    private static final String LINK_2 = "link2";

    private static final String TITLE_3 = "title3";
    private static final String IMG_3 = "img3";
    private static final String LINKID_3 = "linkId3";
    private static final String LINK_3 = "link3";

    private static final String TITLE_4 = "title4";
    private static final String IMG_4 = "img4";
    private static final String LINKID_4 = "linkId4";
    private static final String LINK_4 = "link4";

    /**
     * Leaves all sixteen fields null.
     */
    public MsgCardT2Entity() {
    }

    public MsgCardT2Entity(String extension) {
        init(extension);
    }

    /**
     * The superclass receives the PO before the card fields are read from its extension data.
     */
    public MsgCardT2Entity(MessagePO messagePO) {
        super(messagePO);
        init(messagePO.getExtensionData());
    }

    /**
     * Slots skipped when the JSON was built have no keys, so their fields get whatever
     * getDecodedString returns for a missing key.
     */
    private void init(String extension) {
        JsonWrapper wrapper = new JsonWrapper(extension);

        title1 = wrapper.getDecodedString(TITLE_1);
        img1 = wrapper.getDecodedString(IMG_1);
        link1 = wrapper.getDecodedString(LINK_1);
        linkId1 = wrapper.getDecodedString(LINKID_1);

        title2 = wrapper.getDecodedString(TITLE_2);
        img2 = wrapper.getDecodedString(IMG_2);
        link2 = wrapper.getDecodedString(LINK_2);
        linkId2 = wrapper.getDecodedString(LINKID_2);

        title3 = wrapper.getDecodedString(TITLE_3);
        img3 = wrapper.getDecodedString(IMG_3);
        link3 = wrapper.getDecodedString(LINK_3);
        linkId3 = wrapper.getDecodedString(LINKID_3);

        title4 = wrapper.getDecodedString(TITLE_4);
        img4 = wrapper.getDecodedString(IMG_4);
        link4 = wrapper.getDecodedString(LINK_4);
        linkId4 = wrapper.getDecodedString(LINKID_4);
    }

    /**
     * Appends each of the four pairs only when its value passes Utils.isEmptyString as non-empty.
     * For example, slot 3 with title "A" and every other value empty appends just "title3":"A".
     * Arguments alternate key, value in the order title, image, link, link id. Swapping two keys,
     * for instance link and link id, stores values under each other's names without any error.
     */
    public static void buildCardInfo(JsonBuilder builder, String titleKey, String titleValue,
                                     String imgKey, String imgValue, String linkKey,
                                     String linkValue, String linkIdKey, String linkIdValue) {
        if (!Utils.isEmptyString(titleValue)) {
            builder.append(titleKey, titleValue);
        }
        if (!Utils.isEmptyString(imgValue)) {
            builder.append(imgKey, imgValue);
        }
        if (!Utils.isEmptyString(linkValue)) {
            builder.append(linkKey, linkValue);
        }
        if (!Utils.isEmptyString(linkIdValue)) {
            builder.append(linkIdKey, linkIdValue);
        }
    }

    /**
     * Per slot the order is title, image, link, link id, repeated for slots 1 to 4. This differs
     * from the order used by the single-entry card's constructor.
     */
    public MsgCardT2Entity(String title1, String img1, String link1, String linkId1, String title2, String img2, String link2, String linkId2, String title3, String img3, String link3, String linkId3, String title4, String img4, String link4, String linkId4) {
        this.title1 = title1;
        this.img1 = img1;
        this.link1 = link1;
        this.linkId1 = linkId1;
        this.title2 = title2;
        this.img2 = img2;
        this.link2 = link2;
        this.linkId2 = linkId2;
        this.title3 = title3;
        this.img3 = img3;
        this.link3 = link3;
        this.linkId3 = linkId3;
        this.title4 = title4;
        this.img4 = img4;
        this.link4 = link4;
        this.linkId4 = linkId4;
    }


    /**
     * Replaces any existing extensionData on the entity with a new instance built from the sixteen
     * values.
     */
    public static void buildExtInfo(MsgEntity msgEntity, String title1, String img1, String link1, String linkId1,
                                    String title2, String img2, String link2, String linkId2,
                                    String title3, String img3, String link3, String linkId3,
                                    String title4, String img4, String link4, String linkId4) {

        msgEntity.extensionData = new MsgCardT2Entity(title1, img1, link1, linkId1,
                title2, img2, link2, linkId2,
                title3, img3, link3, linkId3,
                title4, img4, link4, linkId4);
    }

    @Override
    public String toExtenionJson() {
        JsonBuilder builder = new JsonBuilder();

        builder.append("type", ChatType.CARD_T2.name());
        // Slots are written in order 1 to 4, so keys appear in that order in the output.
        buildCardInfo(builder, TITLE_1, title1, IMG_1, img1, LINK_1, link1, LINKID_1, linkId1);
        buildCardInfo(builder, TITLE_2, title2, IMG_2, img2, LINK_2, link2, LINKID_2, linkId2);
        buildCardInfo(builder, TITLE_3, title3, IMG_3, img3, LINK_3, link3, LINKID_3, linkId3);
        buildCardInfo(builder, TITLE_4, title4, IMG_4, img4, LINK_4, link4, LINKID_4, linkId4);

        return builder.flip().toString();
    }

    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder builder) {
        builder.append("type", ChatType.CARD_T2.name());
        buildCardInfo(builder, TITLE_1, title1, IMG_1, img1, LINK_1, link1, LINKID_1, linkId1);
        buildCardInfo(builder, TITLE_2, title2, IMG_2, img2, LINK_2, link2, LINKID_2, linkId2);
        buildCardInfo(builder, TITLE_3, title3, IMG_3, img3, LINK_3, link3, LINKID_3, linkId3);
        buildCardInfo(builder, TITLE_4, title4, IMG_4, img4, LINK_4, link4, LINKID_4, linkId4);
    }

    @Override
    public String toString() {
        return "MsgCardT2Entity{" +
                "title1='" + title1 + '\'' +
                ", img1='" + img1 + '\'' +
                ", link1='" + link1 + '\'' +
                ", linkId1='" + linkId1 + '\'' +
                ", title2='" + title2 + '\'' +
                ", img2='" + img2 + '\'' +
                ", link2='" + link2 + '\'' +
                ", linkId2='" + linkId2 + '\'' +
                ", title3='" + title3 + '\'' +
                ", img3='" + img3 + '\'' +
                ", link3='" + link3 + '\'' +
                ", linkId3='" + linkId3 + '\'' +
                ", title4='" + title4 + '\'' +
                ", img4='" + img4 + '\'' +
                ", link4='" + link4 + '\'' +
                ", linkId4='" + linkId4 + '\'' +
                '}';
    }
}
