/*
 * Builds and reads the ext JSON of a gift message with a gift id, name, fid string and coin
 * amount. buildExtInfo writes these, and parseExtInfo restores them when a GiftChatModel is built
 * from the message.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;

public class GiftChatModel extends ChatModel {
    private String giftId;
    private String giftName;
    private String giftFid;
    private long giftCoin;

    public GiftChatModel(ChatVO chatMessageVO) {
        super(chatMessageVO);
    }

    public static void buildExtInfo(ChatVO messageVO, String giftId, String giftName, String giftFid, long giftCoin) {
        JsonBuilder jb = ChatModel.buildBasicJson(messageVO);
        jb.append("type", ChatType.GIFT.toString());
        jb.append("giftId", giftId);
        jb.append("giftName", giftName);
        jb.append("giftFid", giftFid);
        // The coin amount is written as a long and read back with getLong. The three strings are
        // appended without an emptiness check, unlike the optional keys of the card models.
        jb.append("giftCoin", giftCoin);
        messageVO.setExt(jb.flip().toString());
    }

    @Override
    protected void parseExtInfo(JsonWrapper jsonWrapper) {
        giftId = jsonWrapper.get("giftId");
        giftName = jsonWrapper.get("giftName");
        giftFid = jsonWrapper.get("giftFid");
        // Read last, so if getLong throws, ChatModel.extInfo logs it and giftCoin stays 0 while
        // the three strings already read remain set.
        giftCoin = jsonWrapper.getLong("giftCoin");
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftFid() {
        return giftFid;
    }

    public long getGiftCoin() {
        return giftCoin;
    }
}
