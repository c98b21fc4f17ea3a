/*
 * Runs the same flow as the permission handler. The reply's integer "permission" goes through
 * UserCirclePermission.which and is posted in this class's own Result type, which bus subscribers
 * receive apart from the other handler's Result.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.model.vo.user.UserCirclePermission;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;

import java.io.UnsupportedEncodingException;

public class FeedServerPermissinHandler extends MimiHttpResponseHandler{
    
    public FeedServerPermissinHandler(Object tag){
        super(tag);
    }
    @Override
    protected void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException {
        UserCirclePermission permission = UserCirclePermission.which(jsonWrapper.getInt("permission"));
        
        bus.post(new Result(tag, true, null, permission));
    }

    @Override
    protected void onErrorCode(String errorCode) {
        // A failure carries a null permission alongside the error code.
        bus.post(new Result(tag, false, errorCode, null));
    }
    
    public static class Result extends BaseResult{
        public UserCirclePermission permission;
        public Result(Object owner, boolean isOk, String errorCode, UserCirclePermission permission) {
            super(owner, isOk, errorCode);
            this.permission = permission;
        }
        
    }
}
