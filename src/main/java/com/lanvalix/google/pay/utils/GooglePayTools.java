/*
 * Turns the pay screens' product lists into store price queries and forwards purchases to
 * GooglePayService. Product ids are split by item type, each non-empty list is queried once the
 * billing service is set up, prices are fetched on an IO thread, and any found prices are saved
 * and announced on the app bus for the page named by the tag.
 */
package com.lanvalix.google.pay.utils;

import android.app.Activity;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.google.pay.model.GooglePayPurchaseListener;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.handler.CoinHandler;
import com.lanvalix.pay.utils.CoinUtils;
import com.lanvalix.pay.utils.PayVipModel;
import com.lanvalix.MimiApplication;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Entry points for the pay screens: store prices of the listed products and the purchase flow.
 */
public class GooglePayTools {

    /**
     * Models that are null or have no googleId are skipped; subscriptions and one-time items go in
     * separate queries because getSkuDetails takes a single item type.
     */
    public static void querySkuDetails(Activity activity, List<PayVipModel> models, String pageId) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> subs = new ArrayList<>();
        for (PayVipModel model : models) {
            if (Utils.isNull(model) || Utils.isEmptyString(model.googleId)) {
                continue;
            }
            if (PurchaseType.SUBSCRIPTION == model.purchaseType) {
                subs.add(model.googleId);
            } else {
                items.add(model.googleId);
            }
        }
        // Both lists pass through startSetup, so before the connection exists they wait and run
        // together once it is made.
        queryPrices(activity, GooglePayConstants.ITEM_TYPE_INAPP, items, pageId);
        queryPrices(activity, GooglePayConstants.ITEM_TYPE_SUBS, subs, pageId);
    }

    /**
     * Gift products are all queried as one-time items.
     */
    public static void queryPayItems(Activity activity, List<GiftPayModel> models, String pageTag) {
        ArrayList<String> items = new ArrayList<>();
        for (GiftPayModel model : models) {
            if (!Utils.isNull(model) && !Utils.isEmptyString(model.googleId)) {
                items.add(model.googleId);
            }
        }
        queryPrices(activity, GooglePayConstants.ITEM_TYPE_INAPP, items, pageTag);
    }

    /**
     * Runs the store's purchase screen; the listener gets the result through the activity's
     * onActivityResult and GooglePayService.handleActivityResult.
     */
    public static void launchPurchaseFlow(Activity activity, String sku, String itemType,
                                          GooglePayPurchaseListener listener, String payload) {
        GooglePayService.INSTANCE.launchPurchaseFlow(activity, sku, itemType, listener, payload);
    }

    /**
     * Asks the store for the products' local prices off the main thread. Found prices are kept
     * in CoinUtils and the page gets a CoinHandler result to redraw its prices.
     */
    private static void queryPrices(Activity activity, final String itemType, final ArrayList<String> skus, final String pageTag) {
        // An empty list returns before any binding is started.
        if (Utils.isEmptyCollection(skus)) {
            return;
        }
        GooglePayService.INSTANCE.startSetup(activity, new Runnable() {
            @Override
            public void run() {
                Observable.just(skus)
                        .observeOn(Schedulers.io())
                        .map(new Func1<ArrayList<String>, HashMap<String, String>>() {
                            @Override
                            public HashMap<String, String> call(ArrayList<String> skuList) {
                                HashMap<String, String> prices = new HashMap<>();
                                IInAppBillingService service = GooglePayService.INSTANCE.getBillingService();
                                // With no service, as after a failed bind, the empty map makes the
                                // subscriber do nothing.
                                if (Utils.isNull(service)) {
                                    return prices;
                                }
                                try {
                                    Bundle querySkus = new Bundle();
                                    querySkus.putStringArrayList(GooglePayConstants.ITEM_ID_LIST, skuList);
                                    Bundle skuDetails = service.getSkuDetails(GooglePayConstants.API_VERSION,
                                            GooglePayService.INSTANCE.getPackageName(), itemType, querySkus);
                                    // A non-OK answer or a missing DETAILS_LIST leaves the map
                                    // empty and is only logged.
                                    int response = GooglePayService.getResponseCode(skuDetails);
                                    ArrayList<String> details = skuDetails.getStringArrayList(GooglePayConstants.DETAILS_LIST);
                                    if (response == GooglePayConstants.RESULT_OK && !Utils.isNull(details)) {
                                        for (String detail : details) {
                                            JSONObject json = new JSONObject(detail);
                                            // Prices are keyed by productId, so a product the
                                            // store did not return simply has no entry; the value
                                            // is the store's price text.
                                            prices.put(json.optString("productId"), json.optString("price"));
                                        }
                                    } else {
                                        Ln.d("google pay sku details response:" + response);
                                    }
                                } catch (Throwable e) {
                                    // The map is returned after a failure too, so prices parsed
                                    // before, say, a bad third entry are still saved.
                                    Ln.e(e);
                                }
                                return prices;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<HashMap<String, String>>() {
                            @Override
                            public void call(HashMap<String, String> prices) {
                                // Nothing is saved or posted when no price was found, so the page
                                // keeps what it showed.
                                if (!prices.isEmpty()) {
                                    CoinUtils.saveLocalPrices(prices);
                                    MimiApplication.getBus().post(new CoinHandler.Result(pageTag, true, null) {
                                    });
                                }
                            }
                        });
            }
        });
    }
}
