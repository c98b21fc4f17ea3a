/*
 * Sends a text reply to a shared feed card through MessagesController's sendFeedReply, passing
 * only convId and not convType.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ShareFeedCardModel;

public class SendRelayFeedTextHandler extends SendMsgHandler {

    public SendRelayFeedTextHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendRelayFeedText(ShareFeedCardModel feedCardModel, String text) {
        controller().sendFeedReply(convId, feedCardModel, text);
    }
}
