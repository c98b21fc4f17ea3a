package com.lanvalix.pay.utils;

import android.widget.TextView;

import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.AssitPref;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.ui.textview.TextViewUtils;

/**
 * Product prices for display: the server's prices per currency symbol (the user picks the
 * symbol) and the store's local prices, which win when known.
 */
public class CoinUtils {

    private static HashMap<String, Map<String, String>> coinPrices = new HashMap<>();
    private static HashMap<String, String> localPrices = new HashMap<>();

    public static void saveCoinPrices(String json, HashMap<String, Map<String, String>> prices) {
        CommonPageCache.saveCache(CommonPageCache.coinTag, json);
        coinPrices = prices;
    }

    public static void saveLocalPrices(Map<String, String> prices) {
        localPrices.putAll(prices);
    }

    public static String getDefaultCoinSymbol() {
        return AssitPref.getDefaultCoinSymbol();
    }

    public static List<String> getCoinSymbols() {
        return new ArrayList<>(coinPrices.keySet());
    }

    /**
     * Prices of the chosen symbol, by product id; empty until the coin data has loaded.
     */
    public static HashMap<String, String> getPriceMap() {
        HashMap<String, String> prices = new HashMap<>();
        Map<String, String> symbolPrices = coinPrices.get(getDefaultCoinSymbol());
        if (!Utils.isNull(symbolPrices)) {
            prices.putAll(symbolPrices);
        }
        return prices;
    }

    /**
     * Shows the store's local price if known, else the price in the chosen symbol, else the
     * product's default price.
     */
    public static void showPrice(Map<String, String> priceMap, String currency, String productId, TextView priceText, String defaultPrice) {
        String localPrice = localPrices.get(productId);
        String price = Utils.isNull(priceMap) ? null : priceMap.get(productId);
        if (!Utils.isEmptyString(localPrice)) {
            TextViewUtils.setText(priceText, localPrice);
        } else if (!Utils.isEmptyString(price)) {
            TextViewUtils.setText(priceText, currency + " " + price);
        } else {
            TextViewUtils.setText(priceText, defaultPrice);
        }
    }
}
