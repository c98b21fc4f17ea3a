/*
 * Shows the gift catalogue and lets the user send a chosen gift to the user whose id came in the
 * intent. onCreate shows any cached gift groups at once and always starts a fresh request. The
 * reply comes back on the Otto bus in onGiftCenterResult and replaces the list. A gift tap records
 * selectedGift and opens the send dialog. A later OK result in onActivityResult sends that gift,
 * and onGiftSendResult reports the outcome and refreshes the coin balance. Both bus handlers
 * ignore results whose data does not match this page's id.
 */
package com.lanvalix.pay.gift.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogSingleUtils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.vo.pay.GiftCenter;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.handler.GiftCenterHandler;
import com.lanvalix.net.handler.GiftSendHandler;
import com.lanvalix.pay.utils.GiftUtils;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;
import widget.ui.view.GiftListLayout;

/**
 * 礼物中心
 */
public class GiftCenterActivity extends BaseActivity implements GiftListLayout.GiftLabelChangeListener {

    ListView giftListView;
    GiftListLayout giftLayout;
    TextView giftCenterMicoCoin;
    RelativeLayout commonProgressLayout;
    View giftCenterLoadFailed;
    ImageView giftCenterCoinIcon;

    private Bitmap coinIconBitmap;

    /**
     * Recipient user id from the "uid" extra; while it is 0, taps open no dialog and
     * onActivityResult sends nothing.
     */
    private long uid;
    private GiftWrapAdapter giftAdapter;
    /**
     * Written by the item click listener and read later in onActivityResult, so it holds the last
     * tapped gift, or null if that tap's view had no gift tag.
     */
    private GiftModel selectedGift;
    private CustomProgressDialog progressDialog;

    /**
     * This list instance is the one handed to the adapter; updateGiftGroups refills it in place
     * rather than replacing it.
     */
    private List<GiftCenter.GiftGroup> giftGroups = new ArrayList<>();
    private OnGIftItemClickListener itemClickListener = new OnGIftItemClickListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gift_center);
        if (!Utils.isNull(getIntent())) {
            uid = getIntent().getLongExtra("uid", 0L);
        }

        showBackButton();
        setHeaderTitle(R.string.string_gift_center);
        giftLayout.setGiftLabelChangeListener(this);
        giftAdapter = new GiftWrapAdapter(this, itemClickListener);
        giftListView.setAdapter(giftAdapter);

        coinIconBitmap = LocalImageLoader.showResourceBitmap(giftCenterCoinIcon, R.drawable.mico_coin_icon_30);

        TextViewUtils.setText(giftCenterMicoCoin, MeExtendService.getMicoCoin() + "");

        // This local shadows the field. If the cache has groups, they are displayed at once and
        // the progress view is skipped. Either way the network request below still runs and
        // refreshes them.
        List<GiftCenter.GiftGroup> giftGroups = CommonPageCache.getGiftGroups();
        if (!Utils.isEmptyCollection(giftGroups)) {
            commonProgressLayout.setVisibility(View.GONE);
            giftCenterLoadFailed.setVisibility(View.GONE);
            giftLayout.setVisibility(View.VISIBLE);
            updateGiftGroups(giftGroups);
        } else {
            commonProgressLayout.setVisibility(View.VISIBLE);
            giftCenterLoadFailed.setVisibility(View.GONE);
            giftLayout.setVisibility(View.GONE);
        }

        RestClientGiftApi.getGiftCenter(getPageId());
    }

    @Override
    public void setGiftLabel(TextView label, int rid) {
        // Builds the tab label as name plus count in parentheses. For example, a group named "Hot"
        // with giftGroupNum 12 shows "Hot(12)".
        GiftCenter.GiftGroup giftGroup = giftAdapter.getGiftGroup(rid);
        TextViewUtils.setText(label, giftGroup.giftGroupName + "(" + giftGroup.giftGroupNum + ")");
    }

    public void onMicoRechargeClick() {
        GiftUtils.startRecharge(this, "giftCenter");
    }

    @Subscribe
    public void onGiftCenterResult(GiftCenterHandler.Result result) {
        // Results for other pages share the bus, so only those tagged with this page's id are
        // handled.
        if (result.matchesData(getPageId())) {

            commonProgressLayout.setVisibility(View.GONE);
            if (result.success) {
                giftCenterLoadFailed.setVisibility(View.GONE);
                giftLayout.setVisibility(View.VISIBLE);

                TextViewUtils.setText(giftCenterMicoCoin, MeExtendService.getMicoCoin() + "");
                // An empty or null group list on success leaves the current (possibly cached) list
                // on screen.
                if (!Utils.isEmptyCollection(result.giftGroups)) {
                    updateGiftGroups(result.giftGroups);
                }
            } else {
                // On failure only the load-failed view is shown. The gift layout keeps its current
                // visibility, so cached gifts stay visible under it.
                RestApiError.commonErrorTip(this, result.message);
                giftCenterLoadFailed.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies into the adapter-owned field list with clear then addAll, so the caller's list is
     * never held by the adapter.
     */
    private void updateGiftGroups(List<GiftCenter.GiftGroup> giftGroups) {
        this.giftGroups.clear();
        this.giftGroups.addAll(giftGroups);
        giftAdapter.setGiftGroups(this.giftGroups);
    }

    public void reloadGiftCenter() {
        giftCenterLoadFailed.setVisibility(View.GONE);
        commonProgressLayout.setVisibility(View.VISIBLE);
        giftLayout.setVisibility(View.GONE);
        RestClientGiftApi.getGiftCenter(getPageId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sending needs all four conditions: an OK result, request code 304, a non-zero recipient
        // and a gift chosen by an earlier tap.
        if (RESULT_OK == resultCode && 304 == requestCode && !Utils.isZeroLong(uid) && !Utils.isNull(selectedGift)) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.show();
            RestClientGiftApi.sendGift(getPageId(), uid, selectedGift);
        }
    }

    @Subscribe
    public void onGiftSendResult(GiftSendHandler.Result result) {
        if (result.matchesData(getPageId())) {
            // progressDialog is only created in onActivityResult, so it can still be null here.
            if (!Utils.isNull(progressDialog)) {
                progressDialog.dismiss();
            }
            if (result.success) {
                TextViewUtils.setText(giftCenterMicoCoin, MeExtendService.getMicoCoin() + "");
                ToastUtil.showToast(this, R.string.string_send_succ);
            } else {
                RestApiError.commonErrorTip(this, result.message);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the coin bitmap decoded in onCreate and clears it from its image view.
        LocalImageLoader.recycleBitmapAndClear(coinIconBitmap, giftCenterCoinIcon);
        giftListView = null;
        giftLayout = null;
        giftAdapter = null;
        giftGroups.clear();
        giftGroups = null;
        itemClickListener = null;
        progressDialog = null;
    }

    class OnGIftItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The gift comes from the view's gift_Tag tag. It is stored even when null, and the
            // null then blocks the send in onActivityResult.
            selectedGift = (GiftModel) v.getTag(R.id.gift_Tag);
            if (!Utils.isNull(selectedGift) && !Utils.isZeroLong(uid)) {
                DialogSingleUtils.showGiftSendDialog(GiftCenterActivity.this, selectedGift.giftPrice, MeExtendService.getMicoCoin(), selectedGift.giftId, uid);
                UmengCommon.reportEvent("GIFT_CENTER_CLICK");
            }
        }
    }
}
