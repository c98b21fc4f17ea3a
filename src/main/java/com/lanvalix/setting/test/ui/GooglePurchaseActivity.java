/*
 * Shows Play in-app billing details for a fixed set of product IDs in a list. onCreate lays out
 * the screen and binds to the billing service. When the connection arrives, the stub is stored in
 * billingService and queryProducts asks for SKU details on an IO thread. It parses each JSON
 * string into a BillingModel and hands the list to BillingAdapter on the main thread. Tapping a
 * row shows that row's productId in a toast, and onDestroy unbinds only while billingService is
 * set.
 */
package com.lanvalix.setting.test.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GooglePurchaseActivity extends BaseActivity {
    ListView listView;

    private BillingAdapter adapter;
    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; queryProducts and
     * onDestroy both test it before use.
     */
    IInAppBillingService billingService;

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
            // The query starts here and not in onCreate because the binder exists only once this
            // callback runs.
            queryProducts();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_purchase);
        initViews();
    }

    private void initViews() {
        showBackButton();
        setHeaderTitle("Google应用内购买相关");

        adapter = new BillingAdapter(this);
        // The clicked position indexes the adapter's current model list, which setItems keeps in
        // step with the rows shown.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.showToast(GooglePurchaseActivity.this, "This productId is " + ((BillingModel) adapter.getItem(position)).productId);
            }
        });
        listView.setAdapter(adapter);

        // The billing action is pinned to the com.android.vending package so the intent names its
        // target. BIND_AUTO_CREATE starts the service if needed, and the result arrives later in
        // serviceConnection.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void queryProducts() {
        if (billingService != null) {
            // The 0 is only a trigger and is ignored. The first observeOn moves the blocking
            // remote getSkuDetails call onto an IO thread, and the second brings the result back
            // to the main thread for the adapter.
            Observable.just(0)
                    .observeOn(Schedulers.io())
                    .map(new Func1<Integer, ArrayList<BillingModel>>() {
                        @Override
                        public ArrayList<BillingModel> call(Integer integer) {
                            // Stays null on a non-zero response code, a missing DETAILS_LIST or a
                            // RemoteException, and the subscriber then leaves the list untouched.
                            ArrayList<BillingModel> models = null;
                            try {
                                Bundle querySkus = new Bundle();
                                ArrayList<String> skuList = new ArrayList<>();
                                skuList.add("com.lanvalix.vip.month1");
                                skuList.add("com.lanvalix.vip.month3");
                                skuList.add("com.lanvalix.vip.month6");
                                skuList.add("com.lanvalix.vip.month12");

                                skuList.add("com.lanvalix.currency.item1");
                                skuList.add("com.lanvalix.currency.item2");
                                skuList.add("com.lanvalix.currency.item3");
                                skuList.add("com.lanvalix.currency.item4");
                                skuList.add("com.lanvalix.currency.item5");
                                skuList.add("com.lanvalix.currency.item6");
                                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                                // API version 3, this app's package name and the "inapp" type
                                // select what is looked up. The product IDs travel in the bundle
                                // under ITEM_ID_LIST.
                                Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                                int response = skuDetails.getInt("RESPONSE_CODE");
                                // A response code of 0 means success; any other value goes to the
                                // else branch and models stays null.
                                if (response == 0) {
                                    ArrayList<String> responseList
                                            = skuDetails.getStringArrayList("DETAILS_LIST");
                                    if (responseList != null) {
                                        models = new ArrayList<>();
                                        for (String thisResponse : responseList) {
                                            // Each DETAILS_LIST entry is one JSON string, turned
                                            // into one row.
                                            models.add(new BillingModel(thisResponse));
                                        }
                                    }
                                } else {
                                    Ln.e("error code-->" + response);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            return models;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ArrayList<BillingModel>>() {
                @Override
                public void call(ArrayList<BillingModel> models) {
                    if (models != null) {
                        // setItems replaces the whole list, so a later result overwrites earlier
                        // rows rather than appending to them.
                        adapter.setItems(models);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingService != null) {
            // Skipped before the connection arrives, and also after onServiceDisconnected has
            // cleared billingService.
            unbindService(serviceConnection);
        }
    }

    /**
     * Size and colour are applied once, when a row view is first created; recycled rows keep them.
     */
    static class ViewHolder {
        TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
            this.textView.setTextSize(24);
            this.textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Keeps its own list instance and setItems copies entries into it, so later changes to the
     * caller's list do not reach the rows.
     */
    static class BillingAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<BillingModel> models = new ArrayList<>();

        public BillingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            return models.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder in the tag, so inflating and styling
            // run only for new rows.
            if (convertView == null) {
                // The root of simple_list_item_1 is a TextView, which is what makes the cast for
                // the holder hold.
                convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                holder = new ViewHolder((TextView) convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BillingModel model = models.get(position);
            // Builds one label:value pair per line. For example, a price of 1.99 shows as
            // price_amount_micros:1990000, since micros are millionths of the currency unit.
            String text = "productId:" + model.productId
                    + "\n"
                    + "title:" + model.title
                    + "\n"
                    + "description:" + model.description
                    + "\n"
                    + "type:" + model.type
                    + "\n"
                    + "price:" + model.price
                    + "\n"
                    + "price_currency_code:" + model.priceCurrencyCode
                    + "\n"
                    + "price_amount_micros:" + model.priceAmountMicros;

            holder.textView.setText(text);
            return convertView;
        }

        public void setItems(List<BillingModel> models) {
            this.models.clear();
            this.models.addAll(models);
            notifyDataSetChanged();
        }
    }

    /**
     * One product's details as read from a single DETAILS_LIST JSON string.
     */
    class BillingModel {
        String productId;
        String title;
        String description;
        String type;
        String price;
        long priceAmountMicros;
        String priceCurrencyCode;

        public BillingModel(String info) {
            // Keys are read in the order shown, and getString/getLong throw on the first missing
            // or mistyped key. That field and every one after it stay null or 0, while fields read
            // earlier keep their values.
            try {
                JSONObject object = new JSONObject(info);
                productId = object.getString("productId");
                type = object.getString("type");
                price = object.getString("price");
                priceAmountMicros = object.getLong("price_amount_micros");
                priceCurrencyCode = object.getString("price_currency_code");
                title = object.getString("title");
                description = object.getString("description");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
