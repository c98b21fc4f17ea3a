/*
 * Completes an account update: when ModelConverter.parseResult accepts the response, the email and
 * password given to the constructor are stored and the account type set to Email before a
 * successful Result is posted. A rejected response posts failure with a null code; only
 * onErrorCode supplies a server code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.vo.info.AccountType;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.ModelConverter;
import com.squareup.otto.Produce;

public class AccountUpdateHandler extends MimiHttpResponseHandler {

    private String email;
    private String password;

    public AccountUpdateHandler(Object tag, String email, String password) {
        super(tag);
        this.email = email;
        this.password = password;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper p) {
        // Saved values come from the constructor, not from the response, and the password is saved
        // even if empty.
        if (ModelConverter.parseResult(p)) {
            UserPref.saveAccountType(AccountType.Email);
            DeviceInfoPref.saveAccountEmail(email);
            UserPref.saveAccountPassword(password);
            bus.post(new Result(tag, true, null));
        } else {
            bus.post(new Result(tag, false, null));
        }
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode));
    }

    public static class Result extends BaseResult {
        public Result(Object tag, boolean flag, String errorCode) {
            super(tag, flag, errorCode);
        }
    }
}
