/*
 * Sends a text message; send is overridden only to call BaseSendHandler.send with the same bytes.
 */
package com.lanvalix.micosocket.send;

import com.lanvalix.micosocket.BaseSendHandler;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class SendTextMessageHandler extends BaseSendHandler{

    public SendTextMessageHandler(MsgEntity entity) {
        super(entity);
    }

    @Override
    public void send(byte[] c_bytes) {
        super.send(c_bytes);
    }
}
