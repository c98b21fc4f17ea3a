/*
 * Interprets an account-info response, stores the account type and credentials in preferences, and
 * posts a Result tagged with the caller's tag. A null payload, a server error code, or an account
 * without an email yields a failed Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.squareup.otto.Produce;

public class AccountTypeInfoHandler extends MimiHttpResponseHandler {

    public AccountTypeInfoHandler(Object tag) {
        super(tag);
    }

    @Override
    @Produce
    public void onSuccess(JsonWrapper p) {
        if (Utils.isNull(p)) {
            sendFailure("");
            return;
        }
        String result = p.toString();
        // A substring test on the whole serialized JSON: "account" appearing anywhere, even inside
        // a value, takes the email branch; otherwise the account is recorded as Social.
        if (!result.contains("account")) {
            UserPref.saveAccountType(AccountType.Social);
        } else {
            JsonWrapper account = p.getNode("account");
            String email = account.get("email");
            String password = account.get("password");
            // Email is required; when it is empty nothing is saved and failure is posted with an
            // empty code.
            if (Utils.isEmptyString(email)) {
                sendFailure("");
                return;
            }
            UserPref.saveAccountType(AccountType.Email);
            DeviceInfoPref.saveAccountEmail(email);
            // Password is optional; an empty one leaves any previously saved password in place.
            if (!Utils.isEmptyString(password)) {
                UserPref.saveAccountPassword(password);
            }
        }
        bus.post(new Result(tag, true, null));
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        sendFailure(errorCode);
    }

    private void sendFailure(String errorCode) {
        bus.post(new Result(tag, false, errorCode));
    }

    public static class Result extends BaseResult {
        public Result(Object tag, boolean flag, String errorCode) {
            super(tag, flag, errorCode);
        }
    }
}
