/*
 * Payload for a follow-me message that holds a text and an integer follow type. The MessagePO
 * constructor reads both from the row's extension JSON using the keys toExtenionJson writes, so a
 * stored row parses back to the same values.
 */
package com.lanvalix.model.vo.newmsg;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.po.MessagePO;

public class MsgFollowMeInfoEntity extends MsgExtensionData {

    private static final String FOLLOW_ME_TYPE  = "follow_me_type";
    private static final String TEXT            = "text";

    public String     text;
    public int followMeType;

    public MsgFollowMeInfoEntity() {

    }

    public MsgFollowMeInfoEntity(MessagePO messagePO) {
        super(messagePO);
        JsonWrapper jsonWrapper = new JsonWrapper(messagePO.getExtensionData());
        this.text = jsonWrapper.get(TEXT);
        this.followMeType = jsonWrapper.getInt(FOLLOW_ME_TYPE);
    }


    @Override
    public String toExtenionJson() {
        final JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append("text", this.text);
        jsonBuilder.append(FOLLOW_ME_TYPE, this.followMeType);
        return jsonBuilder.flip().toString();
    }

    /**
     * The display JSON names the type "followMeType" rather than the stored key "follow_me_type",
     * and it first adds the message id and the type name.
     */
    @Override
    public void appendJsonToChatVO(MsgEntity msgEntity, JsonBuilder jsonBuilder) {
        jsonBuilder.append("msgId", "" + msgEntity.msgId);
        jsonBuilder.append("type", msgEntity.msgType.name());
        jsonBuilder.append("text", this.text);
        jsonBuilder.append("followMeType", this.followMeType);
    }

    @Override
    public String toString() {
        return "MsgFollowMeInfoEntity{" +
                "text='" + text + '\'' +
                ", followMeType=" + followMeType +
                '}';
    }
}
