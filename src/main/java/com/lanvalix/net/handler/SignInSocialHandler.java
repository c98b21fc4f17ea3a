/*
 * Completes a social-account sign-in. The response first feeds the auth layer, then is parsed into
 * a UserInfo whose id and status become the current user, and the account type and login type are
 * persisted before a success Result is posted. If parsing yields no user, a failed Result is
 * posted and the raw response is reported with this handler's tag as prefix. Every Result carries
 * the login type, so subscribers can tell which provider it concerns.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.login.ui.LoginType;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Produce;

import ixdevik.micosocket.AuthHandler;

public class SignInSocialHandler extends MicoTextResponseHandler {

    private LoginType loginType;
    private String oid;

    public SignInSocialHandler(Object owner, String oid, LoginType loginType) {
        super(owner);
        this.loginType = loginType;
        this.oid = oid;
        // The tag joins both inputs, as "oid:" plus the oid, then ",loginType:" plus the
        // LoginType's string form; it prefixes the parse-error report below.
        this.tag = "oid:" + oid + ",loginType:" + loginType;
    }

    @Produce
    @Override
    protected void handleResponse(JsonWrapper jsonWrapper) {
        // Runs before parsing, so authentication data is taken from the response even when no user
        // can be parsed from it.
        AuthHandler.authenticateFromJson(jsonWrapper);

        //解析数据
        UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
        if (!Utils.isNull(userInfo)) {
            //设置登录用户跟ID
            MeExtendService.setUserId(userInfo.getUserId());
            MeExtendService.setStatus(userInfo.getStatus());

            UserPref.saveAccountType(AccountType.Social);
            // loginType must be non-null on this path, since its value() is read after the user id
            // and status are already set.
            DeviceInfoPref.setLoginType(loginType.value());

            bus.post(new Result(owner, true, null, userInfo, loginType));
        } else {
            bus.post(new Result(owner, false, null, null, loginType));
            // The failed Result is posted first; only then is the raw JSON sent as a client error
            // under the tag prefix.
            RestClientAssistApi.reportClientErrorWithPrefix(tag, "sign in social onSuccess but parse user error:" + jsonWrapper);
        }
    }

    @Produce
    @Override
    public void onFailure(String errorCode) {
        // Network or server failures carry the error code and still echo loginType, with no user.
        bus.post(new Result(owner, false, errorCode, null, loginType));
    }

    public static class Result extends BaseResult {
        public UserInfo userInfo;
        public LoginType loginType;

        public Result(Object tag, boolean flag, String errorCode, UserInfo userInfo, LoginType loginType) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
            this.loginType = loginType;
        }
    }
}
