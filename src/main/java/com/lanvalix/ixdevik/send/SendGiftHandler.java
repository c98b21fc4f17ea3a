package com.lanvalix.ixdevik.send;

import com.lanvalix.micosocket.MessagesController;
import com.lanvalix.model.vo.message.ConvType;

/**
 * Old-channel gift send, joined with the new channel through MessagesController.
 */
public class SendGiftHandler {

    public static void sendGift(long convId, ConvType convType, String giftId, String giftName, String giftFid, long giftCoin) {
        MessagesController.getInstance().sendGift(convId, convType, giftId, giftName, giftFid, giftCoin);
    }
}
