/*
 * Completes a social sign-up. The response is parsed into a UserInfo whose id becomes the current
 * user id, and the account type Social is stored before a success Result is posted. Unlike the
 * sign-in handlers, it does not pass the response to AuthHandler before parsing. The newUser flag
 * is not interpreted here; it is echoed in every Result, success or failure.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.login.ui.LaunchUtility;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.utils.MicoTextResponseHandler;
import com.lanvalix.sys.model.user.MeExtendService;
import com.squareup.otto.Produce;

public class SignUpSocialHandler extends MicoTextResponseHandler {

    private boolean newUser;

    public SignUpSocialHandler(Object owner, boolean newUser) {
        super(owner);
        this.newUser = newUser;
    }

    @Produce
    @Override
    protected void handleResponse(JsonWrapper jsonWrapper) {
        //解析数据
        UserInfo userInfo = LaunchUtility.parseLoginResult(jsonWrapper);
        if (!Utils.isNull(userInfo)) {
            //设置登录用户 ID
            MeExtendService.setUserId(userInfo.getUserId());

            UserPref.saveAccountType(AccountType.Social);

            bus.post(new Result(owner, true, null, userInfo, newUser));
        } else {
            bus.post(new Result(owner, false, null, null, newUser));
            // This constructor never assigns tag, so the report prefix is whatever tag the base
            // class holds.
            RestClientAssistApi.reportClientErrorWithPrefix(tag, "sign up social onSuccess but parse user error:" + jsonWrapper);
        }
    }

    @Produce
    @Override
    public void onFailure(String errorCode) {
        // newUser is carried even on failure, so subscribers can still branch on it.
        bus.post(new Result(owner, false, errorCode, null, newUser));
    }

    public static class Result extends BaseResult {
        public UserInfo userInfo;
        public boolean newUser;

        public Result(Object tag, boolean flag, String errorCode, UserInfo userInfo, boolean newUser) {
            super(tag, flag, errorCode);
            this.userInfo = userInfo;
            this.newUser = newUser;
        }
    }
}
