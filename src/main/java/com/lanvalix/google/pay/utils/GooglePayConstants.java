package com.lanvalix.google.pay.utils;

import android.content.Context;

import com.lanvalix.R;
import com.lanvalix.common.util.ToastUtil;

/**
 * Google Play billing (API version 3) constants and the error tip shown for a failed payment.
 */
public class GooglePayConstants {

    public static final int API_VERSION = 3;
    public static final int REQUEST_CODE = 1001;

    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String ITEM_ID_LIST = "ITEM_ID_LIST";
    public static final String BUY_INTENT = "BUY_INTENT";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_BILLING_UNAVAILABLE = 3;
    public static final int RESULT_ERROR = 6;

    /**
     * A purchase the user cancelled shows nothing; billing unavailable and every other failure
     * show a tip.
     */
    public static void showPayError(Context context, int responseCode, boolean purchase) {
        if (purchase && responseCode == RESULT_USER_CANCELED) {
            return;
        }
        if (responseCode == RESULT_BILLING_UNAVAILABLE) {
            ToastUtil.showToast(context, R.string.google_pay_unavailable);
        } else {
            ToastUtil.showToast(context, R.string.vip_pay_failed);
        }
    }
}
