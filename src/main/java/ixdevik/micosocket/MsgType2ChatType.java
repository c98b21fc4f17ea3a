/*
 * Maps a received wire content type back to a ChatType. Passthrough messages are resolved from the
 * "type" field of their JSON content, and every other type goes through ChatType.valueOf on the
 * same numeric value.
 */
package ixdevik.micosocket;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;

import ixdevik.micosocket.protobuf.PbMessage;

public class MsgType2ChatType {

    /**
     * pbMsg is read only for Passthrough, where its content holds the card JSON.
     */
    public static ChatType toChatType(int type, PbMessage.Msg pbMsg) {

        MsgEntity.MsgType msgType = MsgEntity.MsgType.valueOf(type);
        ChatType chatType = null;
        switch (msgType) {
            case Passthrough:
                String json = pbMsg.getContent().toStringUtf8();
                chatType = parseCardType(json);
                break;
            default:
                chatType = ChatType.valueOf(msgType.value());
                break;
        }
        return chatType;
    }

    /**
     * char card 类型区分
     */
    private static ChatType parseCardType(String json) {
        JsonWrapper jsonObject = new JsonWrapper(json);
        // Checks the "type" string against ten names in order, and anything else yields UNKNOWN.
        // For example, "CARD_T3" returns ChatType.CARD_T3.
        return jsonObject.get("type").equals("SHARE_FEED_CARD") ? ChatType.SHARE_FEED_CARD : jsonObject.get("type").equals("SAY_HI") ? ChatType.SAY_HI : jsonObject.get("type").equals("SHARE_USER_CARD") ? ChatType.SHARE_USER_CARD : jsonObject.get("type").equals("GIFT") ? ChatType.GIFT : jsonObject.get("type").equals("CARD_T1") ? ChatType.CARD_T1 : jsonObject.get("type").equals("CARD_T2") ? ChatType.CARD_T2 : jsonObject.get("type").equals("CARD_T3") ? ChatType.CARD_T3 : jsonObject.get("type").equals("CARD_T4") ? ChatType.CARD_T4 : jsonObject.get("type").equals("TEXT") ? ChatType.TEXT : jsonObject.get("type").equals("RELATION_OP") ? ChatType.RELATION_OP : ChatType.UNKNOWN;
    }
}
