/*
 * Shares a user profile into this conversation by packing the profile fields into a new UserInfo
 * and passing it to MessagesController.
 */
package com.lanvalix.ixdevik.send;

import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;

public class SendShareUserHandler extends SendMsgHandler {

    public SendShareUserHandler(SendUIListener listener, long meUid, long convId, ConvType convType) {
        super(listener, meUid, convId, convType);
    }

    public void sendShareUser(long uid, Gendar gendar, String displayName, String avatar, String description, long birthday,
                              int level, String regionFlag, double lat, double lng, boolean sayHiEnable) {
        // The UserInfo gets only the fields set below. Location and sayHiEnable are passed to
        // sendShareUser as separate arguments, with lat before lng, the reverse of this method's
        // order.
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(uid);
        userInfo.setGendar(gendar);
        userInfo.setDisplayName(displayName);
        userInfo.setAvatar(avatar);
        userInfo.setDescription(description);
        userInfo.setBirthday(birthday);
        userInfo.setLevel(level);
        userInfo.setRegionFlag(regionFlag);
        controller().sendShareUser(convId, convType, userInfo, lat, lng, sayHiEnable);
    }
}
