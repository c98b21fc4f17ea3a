/*
 * Builds and reads the ext JSON of a card message with up to four slots, each holding a title,
 * image, link and link id under keys suffixed 1 to 4. buildExtInfo writes every slot through
 * buildCardInfo, and the ChatModel constructor fills the sixteen fields through parseExtInfo.
 * getCardT2Infos then gathers the usable slots into CardT2Info items in slot order, while the
 * numbered getters expose the raw fields.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class CardT2Model extends ChatModel {
    /**
     * Four fields per slot, all left without initializers: parseExtInfo assigns them while the
     * superclass constructor runs, and an initializer would run afterward and replace the parsed
     * value.
     */
    private String title1;
    private String img1;
    private String link1;
    private String linkId1;
    private String title2;
    private String img2;
    private String link2;
    private String linkId2;

    private String title3;
    private String img3;
    private String link3;
    private String linkId3;

    private String title4;
    private String img4;
    private String link4;
    private String linkId4;

    public CardT2Model(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    /**
     * Parameters come in four groups of title, img, link and linkId, one group per slot, and each
     * group is written under its own numbered keys. For example, the second group lands under
     * title2, img2, link2 and linkId2.
     */
    public static void buildExtInfo(ChatVO messageVO,
                                    String title1, String img1, String link1, String linkId1,
                                    String title2, String img2, String link2, String linkId2,
                                    String title3, String img3, String link3, String linkId3,
                                    String title4, String img4, String link4, String linkId4) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.CARD_T2.toString());

        buildCardInfo(jb, "title1", title1, "img1", img1, "link1", link1, "linkId1", linkId1);
        buildCardInfo(jb, "title2", title2, "img2", img2, "link2", link2, "linkId2", linkId2);
        buildCardInfo(jb, "title3", title3, "img3", img3, "link3", link3, "linkId3", linkId3);
        buildCardInfo(jb, "title4", title4, "img4", img4, "link4", link4, "linkId4", linkId4);

        messageVO.setExt(jb.flip().toString());
    }


    /**
     * Each argument ending in Flg is the JSON key for the value that follows it. Each value is
     * appended only when not empty, so a wholly empty slot writes no keys at all.
     */
    private static void buildCardInfo(JsonBuilder jb, String titleFlg, String title, String imgFlg, String img, String linkFlg, String link, String linkIdFlg, String linkId) {
        if (!Utils.isEmptyString(title)) {
            jb.append(titleFlg, title);
        }
        if (!Utils.isEmptyString(img)) {
            jb.append(imgFlg, img);
        }
        if (!Utils.isEmptyString(link)) {
            jb.append(linkFlg, link);
        }
        if (!Utils.isEmptyString(linkId)) {
            jb.append(linkIdFlg, linkId);
        }
    }

    /**
     * Reads all four slots by key name regardless of which were written; slots skipped by
     * buildCardInfo come back as whatever JsonWrapper.get gives for an absent key.
     */
    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        title1 = jsonWrapper.get("title1");
        img1 = jsonWrapper.get("img1");
        link1 = jsonWrapper.get("link1");
        linkId1 = jsonWrapper.get("linkId1");

        title2 = jsonWrapper.get("title2");
        img2 = jsonWrapper.get("img2");
        link2 = jsonWrapper.get("link2");
        linkId2 = jsonWrapper.get("linkId2");

        title3 = jsonWrapper.get("title3");
        img3 = jsonWrapper.get("img3");
        link3 = jsonWrapper.get("link3");
        linkId3 = jsonWrapper.get("linkId3");

        title4 = jsonWrapper.get("title4");
        img4 = jsonWrapper.get("img4");
        link4 = jsonWrapper.get("link4");
        linkId4 = jsonWrapper.get("linkId4");
    }

    /**
     * Builds a new list on every call. A slot is included only when both its title and image are
     * non-empty; its link and link id may be empty. Example: if slots 1 and 3 have title and image
     * but slot 2 lacks an image, the list holds two items, slot 1 then slot 3.
     */
    public List<CardT2Info> getCardT2Infos() {
        List<CardT2Info> cardT2Infos = new LinkedList<CardT2Info>();
        setCardT2Info(cardT2Infos, title1, img1, link1, linkId1);
        setCardT2Info(cardT2Infos, title2, img2, link2, linkId2);
        setCardT2Info(cardT2Infos, title3, img3, link3, linkId3);
        setCardT2Info(cardT2Infos, title4, img4, link4, linkId4);
        return cardT2Infos;
    }

    private void setCardT2Info(List<CardT2Info> cardT2Infos, String title, String img, String link, String linkId) {
        if (!Utils.isEmptyString(title) && !Utils.isEmptyString(img)) {
            // The CardT2Info constructor takes img, link, linkId, title in that order, which
            // differs from the title-first order of the slot parameters.
            cardT2Infos.add(new CardT2Info(img, link, linkId, title));
        }
    }


    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }


    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLink3() {
        return link3;
    }

    public String getLink4() {
        return link4;
    }


    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getTitle4() {
        return title4;
    }


    public String getLinkId1() {
        return linkId1;
    }

    public String getLinkId2() {
        return linkId2;
    }

    public String getLinkId3() {
        return linkId3;
    }

    public String getLinkId4() {
        return linkId4;
    }

    /**
     * One card slot as returned by getCardT2Infos. Its fields are set only by the constructor and
     * are read through getters.
     */
    public class CardT2Info {
        private String img = null;
        private String title = null;
        private String link = null;
        private String linkId = null;

        public CardT2Info(String img, String link, String linkId, String title) {
            this.img = img;
            this.link = link;
            this.linkId = linkId;
            this.title = title;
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

        public String getTitle() {
            return title;
        }
    }
}
