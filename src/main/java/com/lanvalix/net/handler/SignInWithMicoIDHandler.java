/*
 * Completes a sign-in by numeric user id and password. The response feeds the auth layer and is
 * parsed into a UserInfo. On success, the current user id comes from the constructor argument and
 * the status from the parsed user. The password and login type are then stored, a success Result
 * is posted, and an account-type request is started for the same owner. A parse failure posts a
 * failed Result and reports the raw response under the tag.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Produce;

import ixdevik.micosocket.AuthHandler;

public class SignInWithMicoIDHandler extends MicoTextResponseHandler {

    private long userId;
    private String password;
    private int loginType;

    public SignInWithMicoIDHandler(Object owner, long userId, String password, int type) {
        super(owner);
        this.userId = userId;
        this.password = password;
        this.loginType = type;
        // For user id 10001 and type 1 the tag is "userId:10001,type:1".
        this.tag = "userId:" + userId + ",type:" + type;
    }

    @Produce
    @Override
    protected void handleResponse(JsonWrapper jsonWrapper) {
        AuthHandler.authenticateFromJson(jsonWrapper);

        //解析数据
        UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
        if (!Utils.isNull(userInfo)) {

            //设置登录用户 ID 跟密码
            MeExtendService.setUserId(userId);
            MeExtendService.setStatus(userInfo.getStatus());

            UserPref.saveAccountPassword(password);
            DeviceInfoPref.setLoginType(loginType);

            bus.post(new Result(owner, true, null, userInfo));
            // The account-type request is made only on the success path, after the success Result
            // has been posted.
            RestClientAssistApi.getAccountTypeInfo(owner);
        } else {
            bus.post(new Result(owner, false, null, null));
            RestClientAssistApi.reportClientErrorWithPrefix(tag, "sign in micoId onSuccess but parse user error:" + jsonWrapper);
        }
    }

    @Produce
    @Override
    public void onFailure(String errorCode) {
        // Failed Results from the network path carry the error code and a null user.
        bus.post(new Result(owner, false, errorCode, null));
    }

    public static class Result extends BaseResult {
        public UserInfo userInfo;

        public Result(Object owner, boolean flag, String errorCode, UserInfo userInfo) {
            super(owner, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}
