/*
 * Sets the remark name for another user. The local remark is written only after the server reply
 * parses as a user. A profile-update event for that user id is then posted ahead of the Result. An
 * unparsable reply gives a failed Result with the system error code, and a server error passes its
 * own code through.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.squareup.otto.Produce;

public class UserRemarkNameHandler extends MimiHttpResponseHandler {
    /**
     * Sent in the profile-update event so listeners can match it to the changed user.
     */
    private long userId;
    /**
     * The requested name; it is written locally only on success.
     */
    private String remarkName;

    public UserRemarkNameHandler(Object tag, String remarkName, long userId) {
        super(tag);
        this.remarkName = remarkName;
        this.userId = userId;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        UserInfo result = UserModelConvert.parseUserInfo(jsonWrapper);
        if (!Utils.isNull(result)) {
            // The local store is updated before events go out, so listeners read the new name.
            UserService.setRemarkName(userId, remarkName);
            bus.post(new ProfileUpdateEvent(ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_REMARK_NAME, userId));
            bus.post(new UserRemarkNameHandler.Result(tag, true, null));
        } else {
            // The numeric system error code is turned into text to match the String errorCode of
            // the other paths.
            bus.post(new UserRemarkNameHandler.Result(tag, false, String.valueOf(RestApiError.SYSTEM_ERROR.getErrorCode())));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new UserRemarkNameHandler.Result(tag, false, errorCode));
    }

    public static class Result extends BaseResult {
        public Result(Object tag, boolean success, String errorCode) {
            super(tag, success, errorCode);
        }
    }
}
