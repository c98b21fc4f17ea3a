/*
 * Handler tagged "ECHO_SENDER" that keeps the echo id it was built with; both its success and
 * error callbacks leave the response unused.
 */
package com.lanvalix.net.handler;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.net.MimiHttpResponseHandler;

public class SendEchoHandler extends MimiHttpResponseHandler {

    private int echoId;

    public SendEchoHandler(int echoId) {
        super("ECHO_SENDER");
        this.echoId = echoId;
    }

    @Override
    protected void onSuccess(JsonWrapper jsonResponseWrapper) {
    }

    @Override
    protected void onErrorCode(String errorCode) {
    }

}
