/*
 * Sends a say-hi text to this conversation through MessagesController.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendSayHiHandler extends SendMsgHandler {

    public SendSayHiHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendSayHi(String content) {
        controller().sendSayHi(convId, convType, content);
    }
}
