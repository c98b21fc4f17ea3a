/*
 * Wraps a chat payload in an UPDATE envelope and unwraps it again. fixUpdateExtInfo records the
 * original chat type under "otype" and the payload under "content". fixUpdateChatVO reads those
 * two keys back from a ChatVO's ext and rebuilds a ChatVO of the original type.
 */
package com.lanvalix.model.vo.message;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;

public class UpdateModel {

    public static String fixUpdateExtInfo(String chattype, String content) {
        JsonBuilder builder = new JsonBuilder();
        builder.append("type", ChatType.UPDATE.toString());
        builder.append("otype", chattype);
        builder.append("content", content);
        return builder.flip().toString();
    }

    public static ChatVO fixUpdateChatVO(ChatVO chatVO) {
        try {
            // Only UPDATE messages are unwrapped. Any other type, an UNKNOWN original type, empty
            // content, or any exception while parsing falls through to null, so callers must treat
            // null as "leave the message as is".
            if (ChatType.UPDATE == chatVO.getChatType()) {
                JsonWrapper wrapper = new JsonWrapper(chatVO.getExt());
                ChatType chatTypeOrig = ChatType.toChatType(wrapper.get("otype"));
                ChatType[] chatTypes = ChatType.values();
                // The scan returns at most once, on the value equal to chatTypeOrig. Because
                // UNKNOWN is excluded, an otype that maps to UNKNOWN never produces a result.
                for (ChatType chatType : chatTypes) {
                    if (chatTypeOrig == chatType && ChatType.UNKNOWN != chatType) {
                        Ln.d("chatTypeOrig:" + chatTypeOrig + ",chatType:" + chatType);
                        String content = wrapper.get("content");
                        if (!Utils.isEmptyString(content)) {
                            Ln.d("fixUpdateChatVO:" + chatTypeOrig + ",content:" + content);
                            // The copy keeps id, conversation, user, status, direction and time
                            // but swaps in the original type and inner content; the input chatVO
                            // is left unchanged.
                            return new ChatVO(chatVO.getMsgId(), chatVO.getConvId(), chatVO.getUid(), chatTypeOrig, chatVO.getChatStatus(), chatVO.getChatDirection(), chatVO.getCtime(), content);
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return null;
    }
}
