/*
 * Binds to the Play Store's in-app billing service and runs billing calls against it. Callers hand
 * a task to startSetup, which runs it at once when connected, otherwise queues it until
 * onServiceConnected or, if binding fails, runs it straight away with no service. A purchase keeps
 * its listener and item type in the shared singleton between launchPurchaseFlow and the activity's
 * result, which handleActivityResult turns into a GooglePayResult and Purchase. dispose drops
 * waiting work and unbinds so the next startSetup binds again.
 */
package com.lanvalix.google.pay.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.google.pay.model.GooglePayConsumeListener;
import com.lanvalix.google.pay.model.GooglePayPurchaseListener;
import com.lanvalix.google.pay.model.GooglePayResult;
import com.lanvalix.google.pay.model.Purchase;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The binding to Google Play's billing service. Tasks wait until the service is connected; when
 * it cannot be bound they run with no service and answer billing unavailable.
 */
public enum GooglePayService {
    INSTANCE;

    private IInAppBillingService billingService;
    private Context context;
    /**
     * True from a successful bindService until dispose; while it is true, startSetup queues tasks
     * instead of binding again.
     */
    private boolean binding;
    private boolean connected;
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Set only while a purchase screen started by launchPurchaseFlow waits for its result; a
     * second launch replaces the first listener.
     */
    private GooglePayPurchaseListener purchaseListener;
    private String purchaseItemType;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            connected = true;
            runPendingTasks();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // binding stays true here, so later startSetup calls queue their tasks without
            // rebinding and those tasks wait for the next onServiceConnected.
            billingService = null;
            connected = false;
        }
    };

    IInAppBillingService getBillingService() {
        return billingService;
    }

    /**
     * context is set only by startSetup, so this needs a prior startSetup call.
     */
    String getPackageName() {
        return context.getPackageName();
    }

    void startSetup(Context ctx, Runnable task) {
        if (connected) {
            task.run();
            return;
        }
        pendingTasks.add(task);
        if (binding) {
            return;
        }
        context = ctx.getApplicationContext();
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        try {
            binding = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            Ln.e(e);
            binding = false;
        }
        // When the bind is refused or throws, queued tasks run now with billingService null, so
        // the purchase task answers billing unavailable and the price task an empty map; binding
        // is false, so the next call tries to bind again.
        if (!binding) {
            runPendingTasks();
        }
    }

    private void runPendingTasks() {
        // Copy and clear before running, so a task that queues another through startSetup neither
        // changes the list being walked nor has its new task wiped afterwards.
        List<Runnable> tasks = new ArrayList<>(pendingTasks);
        pendingTasks.clear();
        for (Runnable task : tasks) {
            task.run();
        }
    }

    void launchPurchaseFlow(final Activity activity, final String sku, final String itemType,
                            final GooglePayPurchaseListener listener, final String payload) {
        startSetup(activity, new Runnable() {
            @Override
            public void run() {
                if (Utils.isNull(billingService)) {
                    listener.onPurchaseFinished(new GooglePayResult(GooglePayConstants.RESULT_BILLING_UNAVAILABLE), null);
                    return;
                }
                try {
                    Bundle buyIntentBundle = billingService.getBuyIntent(GooglePayConstants.API_VERSION,
                            getPackageName(), sku, itemType, payload);
                    int response = getResponseCode(buyIntentBundle);
                    if (response != GooglePayConstants.RESULT_OK) {
                        listener.onPurchaseFinished(new GooglePayResult(response), null);
                        return;
                    }
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable(GooglePayConstants.BUY_INTENT);
                    // Stored only once the store returned a buy intent, so handleActivityResult
                    // claims a result only for a screen that was really started.
                    purchaseListener = listener;
                    purchaseItemType = itemType;
                    activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            GooglePayConstants.REQUEST_CODE, new Intent(), 0, 0, 0);
                } catch (Throwable e) {
                    Ln.e(e);
                    // Clearing here keeps a failed launch from leaving a listener that a later
                    // unrelated result would fire.
                    purchaseListener = null;
                    listener.onPurchaseFinished(new GooglePayResult(GooglePayConstants.RESULT_ERROR), null);
                }
            }
        });
    }

    /**
     * Takes the store's answer to the purchase screen; returns false for any other request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != GooglePayConstants.REQUEST_CODE || Utils.isNull(purchaseListener)) {
            return false;
        }
        GooglePayPurchaseListener listener = purchaseListener;
        // Cleared before dispatch so a repeated delivery of the same result returns false instead
        // of calling the listener twice.
        purchaseListener = null;

        // A missing Intent counts as RESULT_ERROR, while extras without a RESPONSE_CODE read as
        // RESULT_OK through getResponseCode.
        int response = Utils.isNull(data) ? GooglePayConstants.RESULT_ERROR : getResponseCode(data.getExtras());
        // Activity OK with code 0 gives a success with a Purchase built from the signed data, or
        // RESULT_ERROR if that JSON cannot be parsed; cancelled with code 0 gives
        // RESULT_USER_CANCELED (1), which showPayError keeps silent; anything else passes the
        // store's code on, except that a 0 becomes RESULT_ERROR (6).
        if (resultCode == Activity.RESULT_OK && response == GooglePayConstants.RESULT_OK) {
            String purchaseData = data.getStringExtra(GooglePayConstants.INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(GooglePayConstants.INAPP_DATA_SIGNATURE);
            try {
                listener.onPurchaseFinished(new GooglePayResult(response), new Purchase(purchaseItemType, purchaseData, signature));
            } catch (Throwable e) {
                Ln.e(e);
                listener.onPurchaseFinished(new GooglePayResult(GooglePayConstants.RESULT_ERROR), null);
            }
        } else if (resultCode == Activity.RESULT_CANCELED && response == GooglePayConstants.RESULT_OK) {
            listener.onPurchaseFinished(new GooglePayResult(GooglePayConstants.RESULT_USER_CANCELED), null);
        } else {
            listener.onPurchaseFinished(new GooglePayResult(response == GooglePayConstants.RESULT_OK ? GooglePayConstants.RESULT_ERROR : response), null);
        }
        return true;
    }

    /**
     * Consumes a one-time item off the main thread; the listener runs on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final GooglePayConsumeListener listener) {
        // Does not go through startSetup, so without a live connection it answers billing
        // unavailable (3) rather than binding; an empty token gives RESULT_ERROR before any store
        // call.
        Observable.just(purchase)
                .observeOn(Schedulers.io())
                .map(new Func1<Purchase, Integer>() {
                    @Override
                    public Integer call(Purchase p) {
                        if (Utils.isNull(billingService)) {
                            return GooglePayConstants.RESULT_BILLING_UNAVAILABLE;
                        }
                        if (Utils.isEmptyString(p.getToken())) {
                            return GooglePayConstants.RESULT_ERROR;
                        }
                        try {
                            return billingService.consumePurchase(GooglePayConstants.API_VERSION, getPackageName(), p.getToken());
                        } catch (Throwable e) {
                            Ln.e(e);
                            return GooglePayConstants.RESULT_ERROR;
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer response) {
                        listener.onConsumeFinished(new GooglePayResult(response), purchase);
                    }
                });
    }

    /**
     * Drops the purchase waiting on this activity and releases the binding.
     */
    public void dispose(Activity activity) {
        // Queued tasks are dropped without running, so their callbacks never fire.
        purchaseListener = null;
        pendingTasks.clear();
        // Unbinds only when a bind had succeeded; the flags and service are reset either way so
        // the next startSetup starts from scratch.
        if (binding && !Utils.isNull(context)) {
            try {
                context.unbindService(serviceConnection);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        binding = false;
        connected = false;
        billingService = null;
    }

    /**
     * Reads RESPONSE_CODE from a store Bundle: a null bundle or missing code counts as RESULT_OK,
     * an Integer is returned as is, a Long is narrowed to int (a Long 1 gives 1), and any other
     * type gives RESULT_ERROR.
     */
    static int getResponseCode(Bundle bundle) {
        Object code = Utils.isNull(bundle) ? null : bundle.get(GooglePayConstants.RESPONSE_CODE);
        if (Utils.isNull(code)) {
            return GooglePayConstants.RESULT_OK;
        } else if (code instanceof Integer) {
            return (Integer) code;
        } else if (code instanceof Long) {
            return (int) ((Long) code).longValue();
        }
        return GooglePayConstants.RESULT_ERROR;
    }
}
