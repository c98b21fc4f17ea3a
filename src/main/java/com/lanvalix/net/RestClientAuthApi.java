/*
 * Runs a two-step key exchange over HTTPS. The first step is a GET with V1 headers and a random
 * nonce. The second step POSTs the y value with session headers, and its handler keeps the
 * caller's byte array.
 */
package com.lanvalix.net;

import com.lanvalix.MimiApplication;
import com.lanvalix.net.handler.AuthStepFirstHandler;
import com.lanvalix.net.handler.AuthStepSecondHandler;
import com.lanvalix.net.utils.MicoAuthResponseHandler;
import com.lanvalix.net.utils.MicoRequestParams;
import com.lanvalix.sys.SysConstants;

import java.util.Random;

import org.apache.http.Header;

public class RestClientAuthApi {

    public static void startKeyExchangeFirst() {
        MicoRequestParams params = new MicoRequestParams();
        // The nonce is the current time in milliseconds with a non-negative random int added to
        // the end as text.
        params.add("ext_random", "" + System.currentTimeMillis() + new Random().nextInt(Integer.MAX_VALUE));
        sendAuthRequest(true, "/keyexchange/one", params, RestClientUtils.getV1Headers(), new AuthStepFirstHandler());
    }

    public static void startKeyExchangeSecond(byte[] myXBigInteger, String Y) {
        MicoRequestParams params = new MicoRequestParams();
        params.addString("y", Y);

        sendAuthRequest(false, "/keyexchange/two", params, RestClientUtils.getSessionHeaders(), new AuthStepSecondHandler(myXBigInteger));
    }

    /**
     * These calls go straight to the shared httpsClient and skip RestClient's API helpers. A GET
     * sends params in the query, and a POST sends them form-urlencoded.
     */
    static void sendAuthRequest(boolean isGet, String relativeUrl, MicoRequestParams params, Header[] headers, MicoAuthResponseHandler responseHandler) {
        if (isGet) {
            RestClient.INSTANCE.httpsClient.get(MimiApplication.getContext(), SysConstants.getHttpsApiUrl(relativeUrl), headers, params, responseHandler);
        } else {
            RestClient.INSTANCE.httpsClient.post(MimiApplication.getContext(), SysConstants.getHttpsApiUrl(relativeUrl), headers, params, "application/x-www-form-urlencoded", responseHandler);
        }
    }
}
