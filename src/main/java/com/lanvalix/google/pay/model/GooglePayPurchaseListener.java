package com.lanvalix.google.pay.model;

/**
 * Called once a purchase flow ends; purchase is null unless the result is a success.
 */
public interface GooglePayPurchaseListener {

    void onPurchaseFinished(GooglePayResult result, Purchase purchase);
}
