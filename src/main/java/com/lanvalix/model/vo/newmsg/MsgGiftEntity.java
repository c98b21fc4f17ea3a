/*
 * Payload for a gift message holding price, id, name and image. The MessagePO constructor reads
 * the row's extension JSON through the same key constants toExtenionJson writes, so a stored gift
 * parses back to the same values.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

public class MsgGiftEntity extends MsgExtensionData {

    public static final String GIFT_PRICE = "price";
    public static final String GIFT_GIFTID = "giftid";
    public static final String GIFT_NAME = "name";
    public static final String GIFT_IMAGE = "image";

    public float price;
    public String giftId;
    public String name;
    public String image;

    public MsgGiftEntity() {

    }

    public MsgGiftEntity(MessagePO messagePO) {
        super(messagePO);
        JsonWrapper jsonWrapper = new JsonWrapper(messagePO.getExtensionData());
        this.price = jsonWrapper.getFloat(GIFT_PRICE);
        this.giftId = jsonWrapper.get(GIFT_GIFTID);
        this.name = jsonWrapper.get(GIFT_NAME);
        this.image = jsonWrapper.get(GIFT_IMAGE);
    }

    @Override
    public String toString() {
        return "MsgGiftEntity{" +
                ", price=" + price +
                ", giftId='" + giftId + '\'' +
                ", name='" + name + '\'' +
                ", image='" + image + '\'' +
                '}';
    }

    @Override
    public String toExtenionJson() {
        final JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append(GIFT_PRICE, this.price);
        jsonBuilder.append(GIFT_GIFTID, this.giftId);
        jsonBuilder.append(GIFT_NAME, this.name);
        jsonBuilder.append(GIFT_IMAGE, this.image);
        return jsonBuilder.flip().toString();
    }

    /**
     * Display keys differ from the storage keys: giftid becomes giftId, name becomes giftName,
     * image becomes giftFid and price becomes giftCoin. The message id, as a string, and the type
     * name are added first.
     */
    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
        jsonBuilder.append("msgId", "" + msgEntity.msgId);
        jsonBuilder.append("type", msgEntity.msgType.name());
        jsonBuilder.append("giftId", this.giftId);
        jsonBuilder.append("giftName", this.name);
        jsonBuilder.append("giftFid", this.image);
        jsonBuilder.append("giftCoin", this.price);
    }

}
