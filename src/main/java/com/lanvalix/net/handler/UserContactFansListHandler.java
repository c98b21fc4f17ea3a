/*
 * Handles one page of the follower list. The reply is parsed into contact users, the
 * latest-follower notice is marked consumed, and a Result with the requested page number is
 * posted. An error posts a failed Result with the same page number and no list.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.discovery.ui.LatestNoticeReceiver;
import com.lanvalix.net.BaseResult;
import com.lanvalix.net.MimiHttpResponseHandler;
import com.lanvalix.net.utils.UserModelConvert;
import com.lanvalix.sys.model.user.ContactUser;
import com.squareup.otto.Produce;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class UserContactFansListHandler extends MimiHttpResponseHandler {
    /**
     * Echoed into each Result so the subscriber knows which page replied.
     */
    private int pageNo;

    public UserContactFansListHandler(Object tag, int pageNo) {
        super(tag);
        this.pageNo = pageNo;
    }

    @Override
    @Produce
    protected void onSuccess(JsonWrapper jsonWrapper) throws UnsupportedEncodingException {
        final List<ContactUser> fansList = UserModelConvert.parseContactUsers(jsonWrapper);
        // Runs only after parsing returns, so a parse exception leaves the notice unconsumed.
        LatestNoticeReceiver.consumeLatestNotice("TAG_FOLLOWER_LATEST");
        bus.post(new Result(tag, true, null, pageNo, fansList));
    }

    @Produce
    @Override
    protected void onErrorCode(String errorCode) {
        // Keeps pageNo so a failed page can be matched to its request.
        bus.post(new Result(tag, false, errorCode, pageNo, null));
    }

    public static class Result extends BaseResult {
        public List<ContactUser> fansList;
        public int pageNo;

        public Result(Object tag, boolean success, String errorCode, int pageNo, List<ContactUser> fansList) {
            super(tag, success, errorCode);
            this.pageNo = pageNo;
            this.fansList = fansList;
        }
    }
}
