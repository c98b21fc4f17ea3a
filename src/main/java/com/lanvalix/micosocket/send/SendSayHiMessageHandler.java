/*
 * Sends a say-hi message using BaseSendHandler's behaviour unchanged; only a constructor is
 * defined.
 */
package com.lanvalix.micosocket.send;

import com.lanvalix.micosocket.BaseSendHandler;
import com.lanvalix.model.vo.newmsg.MsgEntity;

public class SendSayHiMessageHandler extends BaseSendHandler {
    public SendSayHiMessageHandler(MsgEntity entity) {
        super(entity);
    }
}
