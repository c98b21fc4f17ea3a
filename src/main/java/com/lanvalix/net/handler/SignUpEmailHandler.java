/*
 * Completes an email sign-up. The response feeds the auth layer, is parsed into a UserInfo and, on
 * success, the email and account type Email are stored before a success Result is posted. Unlike
 * email sign-in, it stores no password and no login type, and sets no current user id. If no user
 * is parsed, a failed Result is posted and the raw JSON is reported with the email as prefix.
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

public class SignUpEmailHandler extends MicoTextResponseHandler {

    private String email;

    public SignUpEmailHandler(Object owner, String email) {
        super(owner);
        this.email = email;
        // The tag is the bare email string, which becomes the prefix of the parse-error report.
        this.tag = email;
    }

    @Produce
    @Override
    protected void handleResponse(JsonWrapper jsonWrapper) {
        AuthHandler.authenticateFromJson(jsonWrapper);

        //解析数据
        UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
        if (!Utils.isNull(userInfo)) {

            DeviceInfoPref.saveAccountEmail(email);
            UserPref.saveAccountType(AccountType.Email);

            bus.post(new Result(owner, true, null, userInfo));
        } else {
            bus.post(new Result(owner, false, null, null));
            RestClientAssistApi.reportClientErrorWithPrefix(tag, "sign up email onSuccess but parse user error:" + jsonWrapper);
        }
    }

    @Produce
    @Override
    public void onFailure(String errorCode) {
        bus.post(new Result(owner, false, errorCode, null));
    }

    /**
     * userInfo is set only on the success path; both failure paths pass null.
     */
    public static class Result extends BaseResult {

        public UserInfo userInfo;

        public Result(Object owner, boolean flag, String errorCode, UserInfo userInfo) {
            super(owner, flag, errorCode);
            this.userInfo = userInfo;
        }
    }
}
