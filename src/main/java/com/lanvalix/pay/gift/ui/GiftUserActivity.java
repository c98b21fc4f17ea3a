/*
 * Shows the gifts another user, identified by the "uid" intent extra, has received, and lets the
 * viewer send that user a gift. onCreate sets the titles, attaches a GiftUserAdapter and requests
 * the list. onGiftOtherRecvResult then switches among the progress, grid, empty and load-failed
 * views, and reload repeats the request. An OK result with request code 304 whose "extend" JSON
 * names a loaded gift sends that gift, and onGiftSendResult then bumps its count locally. Results
 * arrive as Otto events and are acted on according to whether they match this page's id.
 */
package com.lanvalix.pay.gift.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.pay.GiftModel;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.handler.GiftOtherRecvHandler;
import com.lanvalix.net.handler.GiftSendHandler;
import com.lanvalix.pay.utils.GiftUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.TextViewUtils;

public class GiftUserActivity extends BaseActivity {

	GridView giftGrid;//收到的礼物gridView
	View progressView;//加载中...
	View loadFailedView;//加载失败
	View emptyView;//没有收到礼物
	public ImageView emptyIcon;//没有收到礼物 icon
	public TextView emptyText;//没有收到礼物 text
	public Button sendButton;// 送出礼物
	
	private GiftUserAdapter adapter;
	private long uid;
	private CustomProgressDialog progressDialog;
	private String userName = "";
	/**
	 * Holds the last loaded gift list. onActivityResult searches it for the chosen gift, and
	 * onGiftSendResult increments counts on these same objects.
	 */
	private List<GiftModel> gifts = new ArrayList<GiftModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_user);
		showBackButton();

		if (Utils.isNull(getIntent())) {
			finish();
		}
		
		// A missing extra yields 0, which the Utils.isZeroLong check below treats as no user,
		// finishing the activity.
		uid = getIntent().getLongExtra("uid", 0);
		userName = UserService.getUserName(uid);
		if (Utils.isZeroLong(uid)) {
			finish();
		} else {
			// With a user name, the title and the button use the formatted strings; otherwise both
			// fall back to the generic gift string.
			if (!Utils.isEmptyString(userName)) {
				setHeaderTitle(String.format(ResourceUtils.getString(R.string.gift_user_received), userName));
				
				TextViewUtils.setText(sendButton, String.format(ResourceUtils.getString(R.string.gift_send_gift), userName));
			} else {
				setHeaderTitle(R.string.string_gift);
				
				TextViewUtils.setText(sendButton, R.string.string_gift);
			}
			adapter = new GiftUserAdapter(this, uid);
			giftGrid.setAdapter(adapter);

	
			giftGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
			
			// Only the progress view is visible while the first request is pending.
			progressView.setVisibility(View.VISIBLE);
			giftGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.GONE);

			// The response arrives as a GiftOtherRecvHandler.Result event tagged with getPageId()
			// and is handled in onGiftOtherRecvResult.
			RestClientGiftApi.getOtherReceivedGifts(getPageId(), uid);
		}
	}
	
	public void reload() {
		loadFailedView.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		giftGrid.setVisibility(View.GONE);
		
		RestClientGiftApi.getOtherReceivedGifts(getPageId(), uid);
	}
	
	public void sendGift() {
		if (!Utils.isZeroLong(uid)) {
			GiftUtils.startSendGift(GiftUserActivity.this, uid,"giftOtherBottomBtn");
		}
	}

	@Subscribe
	public void onGiftOtherRecvResult(GiftOtherRecvHandler.Result result) {
		// Results for other pages are ignored. Every view is hidden first, then exactly one of the
		// grid, empty view or load-failed view is shown.
		if (result.matchesData(getPageId())) {
			progressView.setVisibility(View.GONE);
			giftGrid.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			loadFailedView.setVisibility(View.GONE);
			if (result.success) {
				if (!Utils.isEmptyCollection(result.gifts)) {
					giftGrid.setVisibility(View.VISIBLE);

					// setGifts copies the entries into the adapter's own list, so gifts stays the
					// activity's list for later lookups by giftId.
					gifts.clear();
					gifts.addAll(result.gifts);
					adapter.setGifts(gifts);
				} else {
					emptyView.setVisibility(View.VISIBLE);
					LocalImageLoader.setImageResource(emptyIcon, R.drawable.gift_load_empty);

					// Without a user name, the empty text keeps whatever the layout supplies.
					if(!Utils.isEmptyString(userName)){
						TextViewUtils.setText(emptyText, String.format(ResourceUtils.getString(R.string.gift_other_received_empty), userName));
					}
				}
			} else {
				RestApiError.commonErrorTip(this, result.message);
				loadFailedView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 用户送完礼物，自己礼物的count
	 */
	@Subscribe
	public void onGiftSendResult(GiftSendHandler.Result result) {
		// Handles a send made from this page: it dismisses the dialog shown in onActivityResult
		// and, on success, increments the matching gift's count. For example, if gifts holds
		// giftId "a" with count 2 and a send of "a" succeeds, that model becomes 3 and the badge
		// redraws as 3.
		if (result.matchesData(getPageId())) {
			if (!Utils.isNull(progressDialog)) {
				progressDialog.dismiss();
			}
			if (result.success) {
				ToastUtil.showToast(this, R.string.string_send_succ);
				
				try {
					if (!Utils.isNull(result.gift)) {
						// The models in this new list are the same objects as in gifts, so the
						// increment shows in both, and passing the list makes the adapter redraw.
						List<GiftModel> list = new ArrayList<GiftModel>();
						for (GiftModel model : gifts) {
							if (model.giftId.equals(result.gift.giftId)) {
								model.count++;
							}
							list.add(model);
						}
						 adapter.setGifts(list);
					}
				} catch (Throwable e) {
					Ln.e(e);
				}
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}
	
	/**
	 * 送别人礼物，重新collect来自别人的礼物,刷新列表
	 */
	@Subscribe
	public void onGiftSendResultFromOther(GiftSendHandler.Result result) {
		// Reacts only to send results from other pages by reloading this user's received gifts.
		// The adapter check skips the request when onCreate finished before creating it.
		if (!result.matchesData(getPageId())) {
			try {
				if (!Utils.isNull(adapter)) {
					RestClientGiftApi.getOtherReceivedGifts(getPageId(), uid);
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Only OK results with request code 304 are handled here. The "extend" extra is parsed
			// as JSON, and its "id" must equal a giftId in the loaded list.
			if (304 == requestCode) {
				String extend = data.getStringExtra("extend");

				if (!Utils.isZeroLong(uid) && !Utils.isEmptyString(extend)) {
					try {
						JsonWrapper jsonWrapper = new JsonWrapper(extend);
						String gId = jsonWrapper.get("id");

						if (!Utils.isEmptyString(gId)) {
							GiftModel _g = null;
							for (GiftModel gift : gifts) {
								if (gId.equals(gift.giftId)) {
									_g = gift;
									break;
								}
							}
							// A gift id that is not in the current list sends nothing and shows no
							// dialog.
							if (!Utils.isNull(_g)) {
								progressDialog = CustomProgressDialog.createDialog(this);
								progressDialog.show();

								RestClientGiftApi.sendGift(getPageId(), uid, _g);
							}
						}
					} catch (Throwable e) {
						// Parsing or send failures are only logged, at debug level.
						Ln.d(Log.getStackTraceString(e));
					}
				}
			}
			break;
		}
	}
}
