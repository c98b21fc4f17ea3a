/*
 * Fetches the contact list. A successful reply is parsed into contact users and posted along with
 * the raw reply JSON, so subscribers can read fields the parser does not map. An error posts a
 * failed Result with both left null.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.ContactUser;
import com.squareup.otto.Produce;

import java.util.List;

public class UserContactHandler extends MimiHttpResponseHandler {
    public UserContactHandler(Object tag) {
        super(tag);
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        final List<ContactUser> contacts = UserModelConvert.parseContactUsers(jsonWrapper);
        // errorCode is null on success; the raw wrapper is passed on as well as the parsed list.
        bus.post(new Result(tag, true, null, contacts, jsonWrapper));
    }

    @Override
    @Produce
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null, null));
    }

    public static class Result extends BaseResult {

        public List<ContactUser> contacts;
        /**
         * The raw reply; set only on success.
         */
        public JsonWrapper responseJson;

        public Result(Object tag, boolean success, String errorCode, List<ContactUser> contacts, JsonWrapper responseJson) {
            super(tag, success, errorCode);
            this.contacts = contacts;
            this.responseJson = responseJson;
        }
    }
}
