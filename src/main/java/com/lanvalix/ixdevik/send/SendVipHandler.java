/*
 * Sends a VIP message to the handler's conversation by passing convId and the name to the
 * controller.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;

public class SendVipHandler extends SendMsgHandler {

    public SendVipHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void send(String text, String name) {
        controller().sendVip(convId, name);
    }
}
