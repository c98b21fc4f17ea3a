/*
 * Recharge screen: it lists purchasable coin packages, shows the coin balance, and offers a
 * rewarded video ad. onCreate fills the list from cached packages, then requests fresh package and
 * currency data; the results arrive as bus events filtered by page id. A purchase runs as a chain:
 * tapping an item asks the server for a product id, the Google Play purchase flow runs with it,
 * the server verifies the purchase, and then the purchase is consumed and the balance refreshed.
 * The progress dialog is shown before each network step and dismissed when the chain ends or
 * fails.
 */
package com.lanvalix.pay.gift.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.VungleEventListener;
import com.lanvalix.advert.utils.VungleUtil;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.google.pay.model.GooglePayConsumeListener;
import com.lanvalix.google.pay.model.GooglePayPurchaseListener;
import com.lanvalix.google.pay.model.GooglePayResult;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.google.pay.utils.GooglePayConstants;
import com.lanvalix.google.pay.utils.GooglePayService;
import com.lanvalix.google.pay.utils.GooglePayTools;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.pay.GiftPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.RestClientPayApi;
import com.lanvalix.net.handler.CoinHandler;
import com.lanvalix.net.handler.GiftPayDataHandler;
import com.lanvalix.net.handler.PayCoinConfirmHandler;
import com.lanvalix.net.handler.PayCoinPidHandler;
import com.lanvalix.net.handler.VideoAdResultHandler;
import com.lanvalix.pay.utils.CoinUtils;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.log.AdjustEventUtils;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Subscribe;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class GiftPayActivity extends BaseActivity {

    ListView payList;
    TextView balanceText;
    ImageView coinIcon;
    ImageView vungleAdIcon;
    ImageView vungleAdPlayIcon;
    View vungleAdLayout;

    private GiftPayAdapter adapter;
    private CustomProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can recycle them. refreshVungleAd reloads an ad icon only when its
     * bitmap is null or recycled.
     */
    private Bitmap adFreeIconBitmap, coinIconBitmap, playIconBitmap;

    /**
     * Read from the "FROM_TAG" extra, defaulting to 0. Only the values 325 and 326 make the screen
     * close with RESULT_OK after a successful purchase.
     */
    private int fromTag = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_pay);
        TextViewUtils.setText(headerTitle, ResourceUtils.getString(R.string.string_recharge));
        headerBackLayout.setVisibility(View.VISIBLE);
        progressDialog = CustomProgressDialog.createDialog(this);
        showBackButton();

        Intent intent = getIntent();
        if (!Utils.isNull(intent)) {
            fromTag = intent.getIntExtra("FROM_TAG", 0);
        }

        coinIconBitmap = LocalImageLoader.showResourceBitmap(coinIcon, R.drawable.mico_coin_icon_30);

        // The header button stays hidden until currency data arrives; onCoinHandler then fills it
        // with the coin symbol and shows it.
        headerBtnText.setVisibility(View.GONE);
        // Purchases have two entry points that both reach startPurchase: views clicked through
        // itemClickListener, and whole list rows.
        adapter = new GiftPayAdapter(this, itemClickListener);
        payList.setAdapter(adapter);
        payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GiftPayModel payModel = (GiftPayModel) parent.getAdapter().getItem(position);
                startPurchase(payModel);
            }
        });
        // The cached list is shown at once so the screen is not empty while waiting. The same
        // models go to GooglePayTools.queryPayItems, and server data later replaces them through
        // onGiftPayDataHandler.
        List<GiftPayModel> models = CommonPageCache.getPayCoinList();
        setPayItems(models);
        GooglePayTools.queryPayItems(this, models, getPageId());

        RestClientNgnixApi.getCoinData(getPageId());
        RestClientNgnixApi.getGiftPayData(getPageId());

        refreshBalance();
        refreshVungleAd();
    }

    /**
     * There are three outcomes. If ads are not allowed at this position, the layout is hidden. If
     * ads are allowed but nothing is playable, an ad is preloaded and the layout hidden. If an ad
     * is playable, the layout is shown with its icons.
     */
    private void refreshVungleAd() {
        if(VungleUtil.canShowAd(MicoAdPositionTag.AD_VUNGLE_MICO_COIN)) {
            if(VunglePub.getInstance().isAdPlayable()){
                Ln.d("Vungle has cache showVideo:" + MicoAdPositionTag.AD_VUNGLE_MICO_COIN);
                vungleAdLayout.setVisibility(View.VISIBLE);
                if(Utils.isNull(adFreeIconBitmap) || adFreeIconBitmap.isRecycled()){
                    adFreeIconBitmap = LocalImageLoader.showResourceBitmap(vungleAdIcon, R.drawable.vungle_ad_free_icon);
                }
                if(Utils.isNull(playIconBitmap) || playIconBitmap.isRecycled()){
                    playIconBitmap = LocalImageLoader.showResourceBitmap(vungleAdPlayIcon, R.drawable.vungle_video_play_icon);
                }
            } else {
                VungleUtil.preloadAd();
                vungleAdLayout.setVisibility(View.GONE);
            }
        } else {
            vungleAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The layout is hidden first so it cannot be tapped twice. The listener is set before play, so
     * the ad's completion reaches requestVungleReward on the UI thread, where views and the dialog
     * can be touched.
     */
    public void playVungleAd(){
        vungleAdLayout.setVisibility(View.GONE);
        VunglePub vunglePub = VunglePub.getInstance();
        if(vunglePub.isAdPlayable()) {
            vunglePub.setEventListeners(new VungleEventListener() {
                @Override
                public void onCallBack() {
                    Ln.d("vungle onCallBack");
                    GiftPayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestVungleReward();
                        }
                    });
                }
            });
            VungleUtil.playAd(vunglePub);
        }
    }

    private void requestVungleReward(){
        vungleAdLayout.setVisibility(View.GONE);
        CustomProgressDialog.safeShow(progressDialog);
        // Asks the server for the reward; onVideoAdResult receives the answer, dismisses the
        // dialog and refreshes the balance.
        RestClientGiftApi.watchVideoAd(getPageId(), 3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the shared GooglePayService for this activity.
        GooglePayService.INSTANCE.dispose(this);

        LocalImageLoader.recycleBitmapAndClear(coinIconBitmap, coinIcon);
        LocalImageLoader.recycleBitmapAndClear(playIconBitmap, vungleAdPlayIcon);

        // After these fields are nulled, late callbacks are skipped by the guards that check them:
        // setPayItems checks adapter, refreshBalance checks balanceText, and startPurchase checks
        // progressDialog.
        progressDialog = null;
        payList = null;
        adapter = null;
        balanceText = null;
    }

    public void showSelectCoinDialog() {
        DialogExtendUtils.showSelectCoinDialog(GiftPayActivity.this);
    }

    @Subscribe
    public void onGiftPayDataHandler(final GiftPayDataHandler.Result result) {
        // Results are applied only when they carry this page's id and succeeded; failures keep the
        // list already shown.
        if (result.matchesData(getPageId()) && result.success) {
            setPayItems(result.payModels);
        }
    }

    /**
     * Keeps only models whose isVisible is set; for example, 5 models with 2 hidden give 3 rows.
     * Nothing happens when adapter is null. A null list would throw in the loop.
     */
    private void setPayItems(List<GiftPayModel> models) {
        if (!Utils.isNull(adapter)) {
            List<GiftPayModel> visibleModels = new ArrayList<>();
            for (GiftPayModel model : models) {
                if (model.isVisible) {
                    visibleModels.add(model);
                }
            }
            adapter.setModels(visibleModels);
        }
    }

    @Subscribe
    public void onCoinHandler(final CoinHandler.Result result) {
        if (result.matchesData(getPageId()) && result.success) {
            // Once currency data arrives, the header button shows the default coin symbol and the
            // adapter re-renders its prices.
            TextViewUtils.setText(headerBtnText, CoinUtils.getDefaultCoinSymbol());
            headerBtnText.setVisibility(View.VISIBLE);
            adapter.refreshPrices();
        }
    }

    @Subscribe
    public void onVideoAdResult(final VideoAdResultHandler.Result result) {
        if (result.matchesData(getPageId())) {
            // The dialog shown by requestVungleReward is dismissed whatever the result.
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                int coin = result.coin;
                refreshBalance();

                DialogExtendUtils.showVideoAdRewardDialog(this, coin);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        // After a RESULT_OK return for request code 302, the coin symbol and prices are refreshed,
        // as in onCoinHandler.
        if (resultCode == Activity.RESULT_OK && requestCode == 302) {
            TextViewUtils.setText(headerBtnText, CoinUtils.getDefaultCoinSymbol());
            adapter.refreshPrices();
        }
    }

    /**
     * Only models of type UNMANAGERED start a purchase; other types are only reported to
     * analytics. Nothing runs for a null model or after onDestroy has nulled progressDialog. Any
     * exception is logged and not rethrown.
     */
    private void startPurchase(GiftPayModel payModel) {
        try {
            if (!Utils.isNull(payModel) && !Utils.isNull(progressDialog)) {
                UmengPayUtils.reportEventResult("PAY_ITEM_CLICK", payModel.googleId);
                UmengPayUtils.reportPayProc("PAY_PROC_GET_PID", payModel.googleId);

                if (PurchaseType.UNMANAGERED == payModel.purchaseType) {
                    RestClientPayApi.initPayCoin(getPageId(), payModel.googleId);
                    CustomProgressDialog.safeShow(progressDialog);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The clicked view must carry a GiftPayModel under R.id.giftModel_Tag; a wrong tag
                // type is caught below and logged.
                GiftPayModel payModel = (GiftPayModel) v.getTag(R.id.giftModel_Tag);
                startPurchase(payModel);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    };

    @Subscribe
    public void onPayCoinPidHandler(final PayCoinPidHandler.Result result) {
        // The dialog from startPurchase is dismissed either way. On success, the returned pid
        // starts the Google Play flow for an "inapp" item, and result.result is passed along.
        if (result.matchesData(getPageId())) {
            CustomProgressDialog.safeDismiss(progressDialog);
            if (result.success) {
                final String pid = result.pid;
                UmengPayUtils.reportPayProc("PAY_PROC_GOOGLE_PAY", pid);
                GooglePayTools.launchPurchaseFlow(this, pid, "inapp", new GooglePayPurchaseListener() {
                    @Override
                    public void onPurchaseFinished(GooglePayResult payResult, Purchase purchase) {
                        UmengPayUtils.reportEventResult("PAY_ITEM_GOOGLE", "sku:"+pid+",res:" + payResult.responseCode);
                        // A successful payment is sent to the server for verification with fixItem
                        // false, behind the dialog again. A failed payment shows the billing error
                        // for its response code.
                        if (payResult.success) {
                            UmengPayUtils.reportPayProc("PAY_PROC_CONFIRM", pid);
                            RestClientPayApi.verifyPayCoin(getPageId(), purchase, false);
                            CustomProgressDialog.safeShow(progressDialog);
                        } else {
                            GooglePayConstants.showPayError(GiftPayActivity.this, payResult.responseCode, true);
                        }
                    }
                }, result.result);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    @Subscribe
    public void onPayCoinConfirmHandler(final PayCoinConfirmHandler.Result result) {
        if (result.matchesData(getPageId())) {
            // On verification success the dialog stays up until consumption finishes. On failure
            // it is dismissed, and the toast appears only when coinFlag is false.
            if (result.success) {
                UmengPayUtils.reportPayProc("PAY_PROC_CONSUME", result.purchase.getSku());
                consumePurchase(this, result.purchase, result.coinFlag);

                AdjustEventUtils.trackPackEventE();//adjust
            } else {
                CustomProgressDialog.safeDismiss(progressDialog);
                if (!result.coinFlag) {
                    ToastUtil.showToast(this, result.message2);
                }
            }
        }
    }

    /**
     * Synchronized on the activity. fixItem carries the confirm result's coinFlag and only adds an
     * extra analytics event.
     */
    private synchronized void consumePurchase(final Context context, Purchase purchase, final boolean fixItem) {
        GooglePayService.INSTANCE.consumeAsync(purchase, new GooglePayConsumeListener() {
            @Override
            public void onConsumeFinished(GooglePayResult payResult, Purchase purchase) {
                if (payResult.success) {
                    UmengPayUtils.reportPayProc("PAY_PROC_CONSUME_FINISH", purchase.getSku());
                    ToastUtil.showToast(GiftPayActivity.this, R.string.vip_payment_succ);
                    if (fixItem) {
                        UmengPayUtils.reportEventResult("PAY_FIX_ITEM", "end,sku:" + purchase.getSku());
                    }

                    // The balance shown is read again after a successful consume.
                    refreshBalance();
                    // callers from these entries wait for the result and get the page closed
                    if(326 == fromTag || 325 == fromTag){
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else {
                    GooglePayConstants.showPayError(context, payResult.responseCode, false);
                }

                // Dismissed on success and on failure, ending the dialog chain that began in
                // startPurchase.
                CustomProgressDialog.safeDismiss(progressDialog);
            }
        });
    }

    public void refreshBalance() {
        if (!Utils.isNull(balanceText)) {
            // The balance is read from MeExtendService. Nothing is shown once onDestroy has nulled
            // balanceText.
            TextViewUtils.setText(balanceText, "" + MeExtendService.getMicoCoin());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to the ad library and re-applies the stored language on every
        // resume.
        VunglePub.getInstance().onResume();
        LanguageUtil.applyLanguage(LangPref.getLanguage(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause to the ad library, matching the resume above.
        VunglePub.getInstance().onPause();
    }

}
