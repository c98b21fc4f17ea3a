/*
 * Turns a feed post's JSON extend string into a card and builds such a string: buildFeedCard
 * writes the type code and the title, img, link and linkId keys that parseFeedCard reads back.
 */
package com.lanvalix.model.vo.feed;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

import java.io.Serializable;

public class FeedCard implements Serializable {

    public FeedCardType feedCardType;
    public String title;
    public String img;
    public String link;
    public String linkId;

    /**
     * Returns null for an empty string or "{}"; the type is always read, but the other four fields
     * are filled only for FEED_CARD_T1.
     */
    public static FeedCard parseFeedCard(String extend) {
        if (Utils.isEmptyString(extend) || extend.equals("{}")) {
            return null;
        }

        FeedCard feedCard = null;
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(extend);
            feedCard = new FeedCard();
            feedCard.feedCardType = FeedCardType.which(jsonWrapper.getInt("type"));

            if (FeedCardType.FEED_CARD_T1 == feedCard.feedCardType) {
                feedCard.title = jsonWrapper.get("title");
                feedCard.img = jsonWrapper.get("img");
                feedCard.link = jsonWrapper.get("link");
                feedCard.linkId = jsonWrapper.get("linkId");
            }

        } catch (Exception e) {
            // Exceptions are not rethrown: the result is null if parsing failed before the card
            // existed, or the partly filled card if it failed after.
            Ln.e(e);
        }
        return feedCard;
    }

    public static String buildFeedCard(FeedCardType cardType, String img, String title, String pkg, String deliverId) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append("type", cardType.getCode());
        jsonBuilder.append("title", title);
        jsonBuilder.append("img", img);
        jsonBuilder.append("link", pkg);
        jsonBuilder.append("linkId", deliverId);
        return jsonBuilder.flip().toString();
    }

}
