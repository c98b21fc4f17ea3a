/*
 * Parses one user profile from the response, stores it through UserService and posts a success
 * Result with it. If shouldNotify is set, it also sends a USERINFO chat event with the user's uid.
 * A null or JSON-null body, or a profile that does not parse, posts a failed Result. Both
 * callbacks run inside try blocks that log any throwable through Ln.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;

public class SubAccountHandler extends MimiHttpResponseHandler {
    private boolean shouldNotify;

    public SubAccountHandler(Object tag, boolean shouldNotify) {
        super(tag);
        this.shouldNotify = shouldNotify;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) {
        try {
            if (Utils.isNull(jsonResponseWrapper) || jsonResponseWrapper.isNull()) {
                bus.post(new Result(tag, false, null, null));
                return;
            }

            UserInfo userInfo = UserModelConvert.parseUserInfo(jsonResponseWrapper);
            if (Utils.isNull(userInfo)) {
                bus.post(new Result(tag, false, null, null));
                return;
            }

            // The user is stored before the event and the Result, so both come after the store.
            UserService.setUser(userInfo);
            if (shouldNotify)
                ChattingEventUtils.sendEvent(ChattingEventType.USERINFO, String.valueOf(userInfo.getUid()));
            bus.post(new Result(tag, true, null, userInfo));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    @Override
    protected void onErrorCode(String errorCode) {
        try {
            bus.post(new Result(tag, false, errorCode, null));
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public static class Result extends BaseResult {

        public UserInfo userInfo;

        public Result(Object tag, boolean flag, String errorCode, UserInfo userInfo) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}
