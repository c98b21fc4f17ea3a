/*
 * Sends a shared feed, described by its owner, id, image, content and share type, to this
 * conversation through MessagesController in a single call.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendShareFeedHandler extends SendMsgHandler {

    public SendShareFeedHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendShareFeed(long feedOwnerUid, String feedOwnerName, String feedOwnerAvatar, String feedId,
                              String feedImage, String feedContent, int shareFeedType) {
        controller().sendShareFeed(convId, convType, feedOwnerUid, feedOwnerName, feedOwnerAvatar, feedId, feedImage, feedContent, shareFeedType);
    }
}
