package com.lanvalix.ixdevik.send;

import com.lanvalix.micosocket.MessagesController;
import com.lanvalix.model.vo.message.ConvType;

/**
 * Old-channel sender of one conversation, joined with the new channel through MessagesController.
 */
public abstract class SendMsgHandler {

    protected final long convId;
    protected final ConvType convType;

    public SendMsgHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        this.convId = convId;
        this.convType = convType;
    }

    protected MessagesController controller() {
        return MessagesController.getInstance();
    }
}
