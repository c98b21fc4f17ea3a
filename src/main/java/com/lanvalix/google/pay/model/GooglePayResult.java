package com.lanvalix.google.pay.model;

/**
 * Outcome of a Google Play billing call: the store's RESPONSE_CODE, 0 meaning success.
 */
public class GooglePayResult {

    public int responseCode;
    public boolean success;

    public GooglePayResult(int responseCode) {
        this.responseCode = responseCode;
        this.success = responseCode == 0;
    }
}
