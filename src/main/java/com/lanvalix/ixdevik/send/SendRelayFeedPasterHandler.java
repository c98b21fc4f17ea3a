/*
 * Sends a sticker tied to a shared feed card into this conversation through MessagesController's
 * sendFeedPaster, passing convId but not convType, along with the package, sticker and cover ids.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.emoji.PasterType;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ShareFeedCardModel;

public class SendRelayFeedPasterHandler extends SendMsgHandler {

    public SendRelayFeedPasterHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendRelayFeedPaster(ShareFeedCardModel feedCardModel, String packageId, String pasterId, String pasterFid,
                                    PasterType pasterType, String pasterCoverFid) {
        controller().sendFeedPaster(convId, feedCardModel, packageId, pasterId, pasterFid, pasterType, pasterCoverFid);
    }
}
