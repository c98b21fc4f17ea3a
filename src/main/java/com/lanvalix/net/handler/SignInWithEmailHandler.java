/*
 * Completes an email sign-in. The response feeds the auth layer and is then parsed into a
 * UserInfo. On success, the email, the password, account type Email and the numeric login type are
 * stored before a success Result is posted. Unlike the social and id sign-ins, it does not set the
 * current user id or status. A parse failure posts a failed Result and reports the raw response
 * under the tag; a network failure posts the error code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.squareup.otto.Produce;

import ixdevik.micosocket.AuthHandler;

public class SignInWithEmailHandler extends MicoTextResponseHandler {

    private String email;
    private String password;
    private int loginType;

    public SignInWithEmailHandler(Object owner, String email, String password, int type) {
        super(owner);
        this.email = email;
        this.password = password;
        this.loginType = type;
        // Tag takes the form "email:<email>,type:2" for type 2; the password is never part of it,
        // so it stays out of error reports.
        this.tag = "email:" + email + ",type:" + type;
    }

    @Produce
    @Override
    protected void handleResponse(JsonWrapper jsonWrapper) {
        AuthHandler.authenticateFromJson(jsonWrapper);

        //解析数据
        UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
        if (!Utils.isNull(userInfo)) {
            //设置登录的邮箱跟密码
            DeviceInfoPref.saveAccountEmail(email);
            // Credentials are saved only after a successful parse, so a response with no user
            // leaves the stored email and password as they were.
            UserPref.saveAccountPassword(password);
            UserPref.saveAccountType(AccountType.Email);
            DeviceInfoPref.setLoginType(loginType);

            bus.post(new Result(owner, true, null, userInfo));
        } else {
            bus.post(new Result(owner, false, null, null));
            RestClientAssistApi.reportClientErrorWithPrefix(tag, "sign in email onSuccess but parse user error:" + jsonWrapper);
        }
    }

    @Produce
    @Override
    public void onFailure(String errorCode) {
        bus.post(new Result(owner, false, errorCode, null));
    }

    /**
     * userInfo is null whenever flag is false.
     */
    public static class Result extends BaseResult {
        public UserInfo userInfo;

        public Result(Object owner, boolean flag, String errorCode, UserInfo userInfo) {
            super(owner, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}
