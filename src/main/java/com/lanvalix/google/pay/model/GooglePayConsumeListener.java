package com.lanvalix.google.pay.model;

/**
 * Called once a consume request ends.
 */
public interface GooglePayConsumeListener {

    void onConsumeFinished(GooglePayResult result, Purchase purchase);
}
