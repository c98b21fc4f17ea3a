/*
 * Base handler for responses to key-related requests, which arrive as plain JSON text. An empty
 * body, a non-empty "errorCode" or any exception while parsing or handling is reported through
 * RestClientAssistApi and sent to handleFailure. Otherwise the JSON goes to the subclass through
 * handleResponse. handleFailure settles the pending request queue with false and clears the
 * key-fetch flag.
 */
package com.lanvalix.net.utils;

import com.loopj.android.http.TextHttpResponseHandler;
import com.lanvalix.MimiApplication;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.NetSecurityUtils;
import com.lanvalix.common.util.Utils;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.net.RestSecurityUtils;
import com.squareup.otto.Bus;

import org.apache.http.Header;

public abstract class MicoAuthResponseHandler extends TextHttpResponseHandler {
    public Bus bus;

    protected MicoAuthResponseHandler() {
        bus = MimiApplication.getBus();
    }

    @Override
    public void onSuccess(int i, Header[] headers, String response) {

        if (Utils.isEmptyString(response)) {
            RestClientAssistApi.reportClientError("Secret onSuccess, empty responseBody");
            handleFailure();
            return;
        }

        // 解析json
        try {
            JsonWrapper json = new JsonWrapper(response);
            String errorCode = json.get("errorCode");
            // An empty or absent errorCode counts as success.
            if (Utils.isEmptyString(errorCode)) {
                // 数据解析
                handleResponse(json);
            } else {
                RestClientAssistApi.reportClientError("Secret onSuccess errorCode:" + errorCode);
                handleFailure();
            }
        } catch (Throwable e) {
            // Exceptions thrown by a subclass's handleResponse also land here and are reported as
            // a parse error.
            RestClientAssistApi.reportClientError("Secret onSuccess json parse error:" + response);
            Ln.e(e);
            handleFailure();
        }

    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        RestClientAssistApi.reportClientError("Secret onFailure:" + getRequestURI() + ", statusCode:" + statusCode);
        Ln.e(String.valueOf(statusCode), throwable);

        handleFailure();

    }


    /**
     * Clearing isGettingKey lets a later key request start; an override that skips this call
     * leaves the flag set.
     */
    protected void handleFailure() {
        Ln.d("MicoAuthResponseHandler onFailure");
        RestSecurityUtils.processQueue(false);
        NetSecurityUtils.isGettingKey.set(false);
    }

    /**
     * handle response data
     */
    protected abstract void handleResponse(JsonWrapper json);
}
