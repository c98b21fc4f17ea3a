/*
 * Sends a follow-me message with its text and FollowMeType to this conversation through
 * MessagesController.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.FollowMeType;

public class SendFollowMeHandler extends SendMsgHandler {

    public SendFollowMeHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendFollowMe(String text, FollowMeType type) {
        controller().sendFollowMe(convId, convType, text, type);
    }
}
