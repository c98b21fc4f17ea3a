/*
 * Sends a plaza say-hi, with its greeting, text, avatar and display name, through
 * MessagesController.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendSayHiPlazaHandler extends SendMsgHandler {

    public SendSayHiPlazaHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendSayHiPlaza(String sayHiText, String text, String avatar, String displayName) {
        controller().sendSayHiPlaza(convId, convType, sayHiText, text, avatar, displayName);
    }
}
