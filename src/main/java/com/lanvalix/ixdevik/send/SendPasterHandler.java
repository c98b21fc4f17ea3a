/*
 * Sends stickers to this conversation. Each overload goes to a different MessagesController call,
 * and neither passes convType.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.vo.message.ConvType;

public class SendPasterHandler extends SendMsgHandler {

    public SendPasterHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendPaster(String packageId, String pasterId, String pasterFid, PasterType pasterType, String pasterCoverFid) {
        // The argument order differs here: pasterType comes first and convId comes last.
        controller().sendStickerMsg(pasterType, packageId, pasterId, pasterFid, pasterCoverFid, convId);
    }

    public void sendPaster(String pasterFid, PasterType pasterType, String pasterId) {
        controller().sendPaster(convId, pasterFid, pasterType, pasterId);
    }
}
