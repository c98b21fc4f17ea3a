/*
 * Sends a video message; its send override simply delegates to BaseSendHandler.send unchanged.
 */
package com.lanvalix.micosocket.send;

import com.lanvalix.micosocket.BaseSendHandler;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class SendVideoMessageHandler extends BaseSendHandler {
    public SendVideoMessageHandler(MsgEntity entity) {
        super(entity);
    }

    @Override
    public void send(byte[] c_bytes) {
        super.send(c_bytes);
    }
}
