/*
 * Base for chat messages whose payload lives in the ext JSON string. The constructor copies every
 * ChatVO property and, when ext is not empty, hands a JsonWrapper of it to the subclass's
 * parseExtInfo. Subclasses write ext by starting from buildBasicJson and appending their own keys.
 * Static helpers read the type, msgId and level straight from an ext string without building a
 * model, and each falls back to a default when parsing throws.
 */
package com.lanvalix.model.vo.message;

import android.util.Log;

import com.lanvalix.common.json.JsonBuilder;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;

public abstract class ChatModel extends ChatVO {
    protected ChatModel(ChatVO chatMessageVO) {
        super(chatMessageVO.getMsgId(), chatMessageVO.getConvId(), chatMessageVO.getUid(), chatMessageVO.getChatType(), chatMessageVO.getChatStatus(), chatMessageVO.getChatDirection(), chatMessageVO.getCtime(), chatMessageVO.getExt());
        // parseExtInfo runs inside this constructor, before the subclass's own field initializers
        // run. Subclass fields therefore need to stay without initializers, or those would replace
        // the parsed values. An empty ext skips parsing and leaves the fields at their defaults.
        if (!Utils.isEmptyString(getExt())) {
            extInfo(getExt());
        }
    }

    /**
     * Starts every ext with msgId. For a sent message whose uid does not satisfy
     * SpecialAccount.isUid30000, it also adds the current user's level when above zero, plus
     * latitude and longitude when a location is known. Received messages and that uid get msgId
     * alone.
     */
    protected static JsonBuilder buildBasicJson(ChatVO messageVO) {
        JsonBuilder jsonBuilder = new JsonBuilder();
        jsonBuilder.append("msgId", messageVO.getMsgId());
        if (!SpecialAccount.isUid30000(messageVO.getUid())) {
            if (ChatDirection.SEND == messageVO.getChatDirection()) {
                UserInfo userInfo = MeService.getThisUser();
                if(!Utils.isNull(userInfo)) {
                    int level = userInfo.getLevel();
                    if(level > 0) {
                        jsonBuilder.append("level", level);
                    }
                }

                // The location step catches Throwable, so any failure there is only logged and the
                // builder still comes back with msgId and any level already added.
                try {
                    LocationVO locationVO = MeService.getMyLocation();
                    if (!Utils.isNull(locationVO)){
                        jsonBuilder.append("lat", locationVO.getLatitude());
                        jsonBuilder.append("lng", locationVO.getLongitude());
                        // privacy is set to 1 only together with a location, and only when
                        // StoreService holds an application context.
                        if (!Utils.isNull(StoreService.INSTANCE.getApplicationContext())) {
                            jsonBuilder.append("privacy", 1);
                        }
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }

        return jsonBuilder;
    }

    /**
     * Reads the type key and maps its enum name with toChatType. A malformed ext or a name that
     * matches no constant throws inside the try, and the result stays UNKNOWN.
     */
    public static ChatType getChatType(String ext) {
        ChatType chatType = ChatType.UNKNOWN;
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(ext);
            String cType = jsonWrapper.get("type");
            chatType = ChatType.toChatType(cType);
        } catch (Exception e) {
        }

        return chatType;
    }

    public static String getRecvChatMsgId(String ext) {
        String recvMsgId = null;
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(ext);
            recvMsgId = jsonWrapper.get("msgId");
        } catch (Exception e) {
            Log.e("STORE", "getRecvChatMsgId:" + ext, e);
        }
        return recvMsgId;
    }

    /**
     * Returns 0 when the parse or the getInt lookup throws. Since buildBasicJson omits level for
     * values of 0 or below, a failed read and an absent level give the same result.
     */
    public static int getRecvChatUserLevel(String ext) {
        int level = 0;
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(ext);
            level = jsonWrapper.getInt("level");
        } catch (Exception e) {
            Log.e("STORE", "getRecvChatUserLevel:" + ext, e);
        }

        return level;
    }

    /**
     * Any exception from building the wrapper or from the subclass's parseExtInfo is logged and
     * swallowed. A model can therefore keep only the fields assigned before the failure.
     */
    private void extInfo(String ext) {
        try {
            JsonWrapper jsonWrapper = new JsonWrapper(ext);
            parseExtInfo(jsonWrapper);
        } catch (Exception e) {
            Log.e("STORE", "extInfo:" + ext, e);
        }
    }

    protected abstract void parseExtInfo(JsonWrapper jsonWrapper);
}
