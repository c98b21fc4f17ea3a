/*
 * Fetches the visitor list. The reply is parsed into visitor users and posted with the request's
 * isRefresh flag. An error posts a failed Result with the same flag and no list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.VisitorUser;
import com.squareup.otto.Produce;

import java.util.List;

public class UserVisitorHandler extends MimiHttpResponseHandler {
    /**
     * Echoed unchanged in both outcomes so subscribers can tell which kind of request replied.
     */
    private boolean isRefresh;

    public UserVisitorHandler(Object tag, boolean isRefresh) {
        super(tag);
        this.isRefresh = isRefresh;
    }

    @Produce
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) {
        final List<VisitorUser> visitorUserList = UserModelConvert.parseVisitorUsers(jsonWrapper);

        bus.post(new Result(tag, true, null, isRefresh, visitorUserList));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // visitors is null on error, so check success before using it.
        bus.post(new Result(tag, false, errorCode,isRefresh, null));
    }

    public static class Result extends BaseResult {
        public List<VisitorUser> visitors;
        public boolean isRefresh;
        public Result(Object tag, boolean success, String errorCode,boolean isRefresh, List<VisitorUser> visitors) {
            super(tag, success, errorCode);
            this.visitors = visitors;
            this.isRefresh = isRefresh;
        }
    }
}
