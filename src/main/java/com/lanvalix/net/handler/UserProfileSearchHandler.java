/*
 * Looks up one user profile. A parsable reply is posted as a successful Result holding the
 * profile. An unparsable reply and a server error both give failed Results: the first with a null
 * error code, the second with the server's code.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.ProfileUser;
import com.squareup.otto.Produce;

public class UserProfileSearchHandler extends MimiHttpResponseHandler {

    public UserProfileSearchHandler(Object tag) {
        super(tag);
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        ProfileUser profile = UserModelConvert.parseProfileUser(jsonWrapper);
        // A null parse counts as failure even though the HTTP call succeeded.
        if (!Utils.isNull(profile)) {
            bus.post(new Result(tag, true, null, profile));
        } else {
            // Null errorCode tells this case apart from a server error.
            bus.post(new Result(tag, false, null, null));
        }
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        bus.post(new Result(tag, false, errorCode, null));
    }

    public static class Result extends BaseResult {

        /**
         * Null whenever success is false.
         */
        public ProfileUser profile;

        public Result(Object tag, boolean success, String errorCode, ProfileUser profile) {
            super(tag, success, errorCode);
            this.profile = profile;
        }
    }
}
