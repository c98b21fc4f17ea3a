package com.lanvalix.google.pay.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase: the store's signed purchase JSON and its signature. The pid is the
 * server's order id, passed to the store as developer payload.
 */
public class Purchase {

    private String itemType;
    private String purchaseData;
    private String signature;
    private String sku;
    private String token;
    private String pid;

    public Purchase(String itemType, String purchaseData, String signature) throws JSONException {
        this.itemType = itemType;
        this.purchaseData = purchaseData;
        this.signature = signature;
        JSONObject json = new JSONObject(purchaseData);
        this.sku = json.optString("productId");
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.pid = json.optString("developerPayload");
    }

    public String getItemType() {
        return itemType;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getPid() {
        return pid;
    }
}
