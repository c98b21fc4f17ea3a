/*
 * Sends a text message to the conversation given at construction by passing the text and convId to
 * the controller from SendMsgHandler.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendTextHandler extends SendMsgHandler {

    public SendTextHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendText(String text) {
        controller().sendText(text, convId);
    }
}
