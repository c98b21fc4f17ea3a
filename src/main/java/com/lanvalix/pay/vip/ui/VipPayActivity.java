/*
 * Lets the user buy VIP for themselves or, when started with another user's uid, as a gift,
 * through Google Play billing. onCreate shows a cached product list and a header carousel, then
 * asks the server for fresh products and coin data. Every reply comes back on the event bus and is
 * accepted only when it matches this page id. A purchase runs as a chain of such replies: get a
 * product id from the server, run the Play purchase flow, verify with the server, and for one-time
 * items check identity and consume before showing success, with the progress dialog shown around
 * each server round trip.
 */
package com.lanvalix.pay.vip.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.loading.CustomProgressDialog;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.emoji.ui.StickerListView;
import com.lanvalix.google.pay.model.GooglePayConsumeListener;
import com.lanvalix.google.pay.model.GooglePayPurchaseListener;
import com.lanvalix.google.pay.model.GooglePayResult;
import com.lanvalix.google.pay.model.Purchase;
import com.lanvalix.google.pay.utils.GooglePayConstants;
import com.lanvalix.google.pay.utils.GooglePayService;
import com.lanvalix.google.pay.utils.GooglePayTools;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientNgnixApi;
import com.lanvalix.net.RestClientPayApi;
import com.lanvalix.net.RestClientUserInfoApi;
import com.lanvalix.net.handler.CoinHandler;
import com.lanvalix.net.handler.PayVipDataHandler;
import com.lanvalix.net.handler.PayVipItemIdentityHandler;
import com.lanvalix.net.handler.PayVipItemProductIdHandler;
import com.lanvalix.net.handler.PayVipItemVerifyPurchaseHandler;
import com.lanvalix.net.handler.PayVipSubProductIdHandler;
import com.lanvalix.net.handler.PayVipSubVerifyHandler;
import com.lanvalix.net.handler.UsersProfileHandler;
import com.lanvalix.pay.utils.CoinUtils;
import com.lanvalix.pay.utils.PayVipModel;
import com.lanvalix.sys.log.AdjustEventUtils;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.model.user.MeExtendService;
import com.lanvalix.sys.model.user.ProfileUser;
import com.lanvalix.sys.store.CommonPageCache;
import com.lanvalix.sys.strategy.UserVipStrategy;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.emoji.ui.ChildViewPager;
import widget.ui.textview.TextViewUtils;

public class VipPayActivity extends BaseActivity {
	StickerListView payListView;
	ChildViewPager panelPager;
	CirclePageIndicator panelIndicator;
	ImageView panelBg;
	ImageView panelIcon;

	Bitmap panelBgBitmap;
	Bitmap panelIconBitmap;

	View giftView;
	ImageView giftImage;
	TextView giftText;

	View meView;
	TextView meText;

	private VipPayHeaderAdapter headerAdapter;
	private VipPayAdapter payAdapter;
	private CustomProgressDialog progressDialog;
	/**
	 * Account the VIP is bought for; the own uid unless the intent names another.
	 */
	private long targetUid;
	/**
	 * Maps each product's googleId to its title; filled by bindPayItems and read to name the
	 * product in the success dialog.
	 */
	private HashMap<String, String> productNames = new HashMap<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// A missing uid extra reads as 0, which switches to the signed-in user, so the purchase is
		// for oneself.
		targetUid = intent.getLongExtra("uid", 0);
		if (Utils.isZeroLong(targetUid)) {
			targetUid = MeService.getMeUid();
		}

		setContentView(R.layout.activity_pay_vip);

		// Hidden by default; refreshMeTip shows it again only when buying for oneself and a tip
		// exists.
		meView.setVisibility(View.GONE);

		// Buying for someone else: the recipient's name and avatar come from the local user store
		// or, when absent, from a profile request answered in onUserAggregateResult.
		if (!MeService.isMe(targetUid)) {

			giftView.setVisibility(View.VISIBLE);
			UserInfo targetUser = UserService.getUser(targetUid);
			if (!Utils.isNull(targetUser)) {
				showTargetUser(targetUser.getGendar(), targetUser.getAvatar());
			} else {
				RestClientUserInfoApi.getUserProfile(getPageId(), targetUid);
			}

			UmengExtend.reportEventResult("PAY_OPEN_VIP", "PAY_FOR_OTHER");
		} else {

			// 当前用户
			giftView.setVisibility(View.GONE);
			UmengExtend.reportEventResult("PAY_OPEN_VIP", "PAY_FOR_ME");
			refreshMeTip();
		}


		// 礼物背景相关
		panelIconBitmap = LocalImageLoader.showResourceBitmap(panelIcon, R.drawable.payuser_icon);
		// Both bitmaps are kept in fields so onDestroy can recycle them.
		panelBgBitmap = LocalImageLoader.showResourceBitmap(panelBg, R.drawable.payuser_bg);

		// An own account that is already VIP gets the continue title; a gift or a non-VIP user
		// gets the open title.
		if (MeService.isMe(targetUid) && UserVipStrategy.isMeVip()) {
			headerTitle.setText(R.string.vip_pay_user_continue);
		} else {
			headerTitle.setText(R.string.vip_pay_user_open);
		}
		// The header button stays hidden until coin data arrives in onCoinHandler.
		headerBtnText.setVisibility(View.GONE);
		headerBtnIconLayout.setVisibility(View.GONE);
		showBackButton();

		progressDialog = CustomProgressDialog.createDialog(this);

		payAdapter = new VipPayAdapter(this);
		payListView.setAdapter(payAdapter);

		payListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PayVipModel item = (PayVipModel) parent.getAdapter().getItem(position);
				if (Utils.isNull(item)) {
					return;
				}

				// Each row carries the Play product id and the purchase type, which choose the
				// one-time or subscription path.
				requestPayItem(item.googleId, item.purchaseType);
			}
		});

		// Cached products are shown right away and their Play details queried; the server reply in
		// onPayVipHandler rebinds the list.
		List<PayVipModel> payVipModels = CommonPageCache.getPayVipList();
		bindPayItems(payVipModels);
		GooglePayTools.querySkuDetails(this, payVipModels, getPageId());

		// 请求数据
		RestClientNgnixApi.getPayVipData(getPageId());
		RestClientNgnixApi.getCoinData(getPageId());

		initViewPager();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// viewpager
		autoScrolling = false;
		// The flag is cleared and the pending tick removed before the handler is dropped, so no
		// queued message runs after destroy.
		autoScrollHandler.removeMessages(0);
		autoScrollHandler = null;

		// 图片
		LocalImageLoader.recycleBitmapAndClear(panelBgBitmap, panelBg);
		// Each bitmap is recycled and detached from its view before the references are dropped;
		// billing is then released through GooglePayService.
		panelBgBitmap = null;
		panelBg = null;
		LocalImageLoader.recycleBitmapAndClear(panelIconBitmap, panelIcon);
		panelIconBitmap = null;
		panelIcon = null;

		// 支付
		GooglePayService.INSTANCE.dispose(this);
	}

	public void showCoinDialog() {
		DialogExtendUtils.showSelectCoinDialog(this);
	}

	/**
	 * Guards the carousel loop: a tick only advances the pager while this is true.
	 */
	private boolean autoScrolling = false;
	private Handler autoScrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each tick moves one page forward and posts the next tick 3000 ms later, so a single
			// message keeps the loop alive. The index wraps after 2: from page 2 the item becomes
			// 3, which resets to 0. An error, such as a released pager, ends the loop silently
			// because no new tick is posted.
			if (autoScrolling) {
				try {
					int item = panelPager.getCurrentItem() + 1;
					if (item >= 3) {
						item = 0;
					}

					panelPager.setCurrentItem(item, true);
					autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
				} catch (Throwable e) {
				}
			}

			super.handleMessage(msg);
		}
	};

	private void initViewPager() {
		headerAdapter = new VipPayHeaderAdapter(getSupportFragmentManager());

		panelPager.setAdapter(headerAdapter);
		panelPager.setCurrentItem(0);
		panelIndicator.setViewPager(panelPager);

		// 自动播放
		autoScrolling = true;
		// Starts the carousel; the first page change comes 3000 ms later.
		autoScrollHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * ====================================================================
	 * 送给
	 * ====================================================================
	 */

	@Subscribe
	public void onUserAggregateResult(UsersProfileHandler.Result result) {
		// Only a successful reply for this page that has both a profile and user info updates the
		// gift header.
		if (result.matchesData(getPageId()) && result.success) {
			ProfileUser profile = result.profile;
			if (Utils.isNull(profile)) {
				return;
			}

			UserInfo userInfo = profile.userInfo;
			if (Utils.isNull(userInfo)) {
				return;
			}

			showTargetUser(userInfo.getGendar(), userInfo.getAvatar());
		}
	}

	private void showTargetUser(Gendar gendar, String avatar) {
		// The name is looked up by targetUid rather than passed in, and the avatar is always drawn
		// with the NORMAL status.
		TextViewUtils.setText(giftText, String.format(ResourceUtils.getString(R.string.vip_pay_send_vip), UserService.getUserName(targetUid)));
		AvatarLoader.loadAvatarForStatus(avatar, gendar, UserStatus.NORMAL.value(), ImageSourceType.AVATAR_SMALL, giftImage);
	}

	@Subscribe
	public void onCoinHandler(CoinHandler.Result result) {
		if (result.matchesData(getPageId())) {
			if (result.success) {
				// Coin data loaded: the adapter reloads its coin info and the header button shows
				// the default coin symbol.
				payAdapter.loadCoinInfo();
				TextViewUtils.setText(headerBtnText, CoinUtils.getDefaultCoinSymbol());
				headerBtnText.setVisibility(View.VISIBLE);
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	@Subscribe
	public void onPayVipHandler(PayVipDataHandler.Result result) {
		if (result.matchesData(getPageId())) {
			if (result.success) {

				// 设置
				bindPayItems(result.vipModels);

				// 有数据，就缓存
				if (!Utils.isEmptyCollection(result.vipModels)) {
					// An empty product list is not cached, so the previously saved list is kept.
					CommonPageCache.saveCache(CommonPageCache.googlePayVipTag, result.rawData.toString());
				}
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	/**
	 * Builds the rows of the product list. Hidden models are left out; visible one-time items
	 * (UNMANAGERED) always go in, and subscriptions only when PayVipModel.isSupportSubId accepts
	 * their id. Every model's title, hidden or not, is recorded in productNames, and each kept
	 * model's viewType is set in place. payVipModels must not be null.
	 */
	private void bindPayItems(List<PayVipModel> payVipModels) {
		List<PayVipModel> subList = new ArrayList<>();
		List<PayVipModel> uniList = new ArrayList<>();
		for (PayVipModel model : payVipModels) {
			if (model.isVisible) {

				// 不自动续订
				if (PurchaseType.UNMANAGERED == model.purchaseType) {
					model.viewType = VipPayViewType.ITEM_UNMANAGER;
					uniList.add(model);

				}
				// 自动续订
				else if (PurchaseType.SUBSCRIPTION == model.purchaseType) {
					String subId = model.googleId;
					if (PayVipModel.isSupportSubId(subId)) {
						model.viewType = VipPayViewType.ITEM_SUBSCRIPTION;
						subList.add(model);
					} else {
						Ln.d("can not support this google subId :" + subId);
					}
				}
			}

			// 保存productId对应的名称
			productNames.put(model.googleId, model.title);
		}

		// Subscriptions are offered only when buying for oneself; the list then holds a header
		// row, the subscriptions, another header row and the one-time items. Example: 2 supported
		// subscriptions and 3 one-time items give 7 rows for oneself, but only the 3 one-time rows
		// for a gift.
		if (!Utils.isEmptyCollection(subList) && MeService.isMe(targetUid)) {
			List<PayVipModel> list = new ArrayList<>();

			// 插入自动续订
			PayVipModel subInsertModel = new PayVipModel();
			// Header rows are blank PayVipModel instances whose only set field is viewType.
			subInsertModel.viewType = VipPayViewType.ITEM_INSERT_ITEM;
			list.add(subInsertModel);
			list.addAll(subList);

			// 插入不自动续订
			PayVipModel uniInsertModel = new PayVipModel();
			uniInsertModel.viewType = VipPayViewType.ITEM_INSERT_ITEM;
			list.add(uniInsertModel);
			list.addAll(uniList);

			payAdapter.setData(list);
		} else {
			payAdapter.setData(uniList);
		}
	}

	private void requestPayItem(String productId, PurchaseType type) {
		// 获取PRODUCT ID
		UmengPayUtils.reportEventResult("PAY_ITEM_CLICK", productId);
		// The click and the first purchase step are reported before any request is made.
		UmengPayUtils.reportPayProc("PAY_PROC_GET_PID", productId);

		// Nothing is requested for uid 0. One-time items send targetUid so they can be gifts;
		// subscriptions send no uid, matching bindPayItems listing them only for the own account.
		// Any other type does nothing and shows no dialog.
		if (!Utils.isZeroLong(targetUid)) {
			if (PurchaseType.UNMANAGERED == type) {
				RestClientPayApi.initPayVipItem(getPageId(), productId, targetUid);
				CustomProgressDialog.safeShow(progressDialog);
			} else if (PurchaseType.SUBSCRIPTION == type) {
				RestClientPayApi.initPayVipSub(getPageId(), productId);
				CustomProgressDialog.safeShow(progressDialog);
			}
		}
	}

	/**
	 * ====================================================================
	 * 单次商品
	 * ====================================================================
	 */
	@Subscribe
	public void onPayVipItemProductIdHandler(PayVipItemProductIdHandler.Result result) {
		if (result.matchesData(getPageId())) {
			// The dialog is closed while Play's purchase UI runs and shown again only after a
			// successful purchase is sent for verification.
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				final String productId = result.productId;
				UmengPayUtils.reportPayProc("PAY_PROC_GOOGLE_PAY", productId);

				GooglePayTools.launchPurchaseFlow(this, productId, "inapp", new GooglePayPurchaseListener() {
					@Override
					public void onPurchaseFinished(GooglePayResult res, Purchase purchase) {
						// The log tag joins the product id and Play's response code, like
						// sku:ID,res:CODE.
						String sku = "sku:" + productId + ",res:" + res.responseCode;
						UmengPayUtils.reportEventResult("PAY_ITEM_GOOGLE", sku);

						if (res.success) {
							UmengPayUtils.reportPayProc("PAY_PROC_CONFIRM", productId);
							// A successful Play purchase goes to the server for verification; the
							// reply comes to onVerifyHandler.
							RestClientPayApi.verifyPayVipItem(getPageId(), purchase, false);
							CustomProgressDialog.safeShow(progressDialog);
						} else {
							GooglePayConstants.showPayError(VipPayActivity.this, res.responseCode, true);
						}
					}
				}, result.result);
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	@Subscribe
	public void onVerifyHandler(PayVipItemVerifyPurchaseHandler.Result result) {
		if (result.matchesData(getPageId())) {
			// A verified purchase moves to the identity step with its verified flag; on failure
			// the dialog closes and a toast shows only when the result is not verified.
			if (result.success) {
				String sku = result.purchase.getSku();
				UmengPayUtils.reportPayProc("PAY_PROC_IDENTITY", sku);
				RestClientPayApi.verifyPayVipItemIdentity(getPageId(), result.purchase, result.verified);
			} else {
				CustomProgressDialog.safeDismiss(progressDialog);
				if (!result.verified) {
					ToastUtil.showToast(this, result.errorMessage);
				}
			}
		}
	}

	@Subscribe
	public void onPayIdentityHandler(PayVipItemIdentityHandler.Result result) {
		if (result.matchesData(getPageId())) {
			// Identity confirmed: the purchase is consumed on Play, which lets a one-time product
			// be bought again, and the VIP payment event is tracked without waiting for
			// consumption. On failure a toast shows only when vipFlag is false.
			if (result.success) {
				String sku = result.purchase.getSku();
				UmengPayUtils.reportPayProc("PAY_PROC_CONSUME", sku);
				consumePurchase(this, result.purchase, result.endTime, result.uid, result.vipFlag);

				AdjustEventUtils.trackVipPayEvent();
			} else {
				CustomProgressDialog.safeDismiss(progressDialog);
				if (!result.vipFlag) {
					ToastUtil.showToast(this, result.errorMessage);
				}
			}
		}
	}

	private void consumePurchase(final Context context, Purchase purchase, final long endTime, final long uid, final boolean vipFlag) {

		// Consumption is asynchronous; the dialog shown since verification is closed in the
		// callback whether it succeeds or fails.
		GooglePayService.INSTANCE.consumeAsync(purchase, new GooglePayConsumeListener() {

			@Override
			public void onConsumeFinished(GooglePayResult res, Purchase consumePurchase) {
				if (res.success) {
					UmengPayUtils.reportPayProc("PAY_PROC_CONSUME_FINISH", consumePurchase.getSku());
					// The product name comes from productNames by sku, giving null for a sku not
					// in the map; refreshMeTip then updates the own-account tip.
					DialogExtendUtils.showVipPaySuccessDialog(VipPayActivity.this, productNames.get(consumePurchase.getSku()), endTime, uid);
					refreshMeTip();

					if (vipFlag) {
						UmengPayUtils.reportEventResult("PAY_FIX_ITEM", "end,sku:" + consumePurchase.getSku());
					}
				} else {
					GooglePayConstants.showPayError(context, res.responseCode, false);
				}
				CustomProgressDialog.safeDismiss(progressDialog);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The billing service sees the result first, and only results it does not handle reach the
		// base class. Separately, an OK result with request code 302 refreshes the coin symbol and
		// the adapter's coin info.
		if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

		if (resultCode == RESULT_OK && requestCode == 302) {
			TextViewUtils.setText(headerBtnText, CoinUtils.getDefaultCoinSymbol());
			payAdapter.loadCoinInfo();
		}
	}

	/**
	 * ====================================================================
	 * 订阅商品
	 * ====================================================================
	 */

	@Subscribe
	public void onPayVipSubProductIdHandler(PayVipSubProductIdHandler.Result result) {
		if (result.matchesData(getPageId())) {
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				final String ProductId = result.productId;
				UmengPayUtils.reportPayProc("PAY_PROC_GOOGLE_PAY", ProductId);

				// Same steps as the one-time flow, but with the subs type and the subscription
				// verify call.
				GooglePayTools.launchPurchaseFlow(this, ProductId, "subs", new GooglePayPurchaseListener() {
					@Override
					public void onPurchaseFinished(GooglePayResult res, Purchase purchase) {
						String sku = "sku:" + ProductId + ",res:" + res.responseCode;
						UmengPayUtils.reportEventResult("PAY_ITEM_GOOGLE", sku);

						if (res.success) {
							UmengPayUtils.reportPayProc("PAY_PROC_CONFIRM", ProductId);
							RestClientPayApi.verifyPayVipSub(getPageId(), purchase, false);
							CustomProgressDialog.safeShow(progressDialog);
						} else {
							GooglePayConstants.showPayError(VipPayActivity.this, res.responseCode, true);
						}
					}
				}, result.result);
			} else {
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	@Subscribe
	public void onPayVipSubVerifyHandler(PayVipSubVerifyHandler.Result result) {
		if (result.matchesData(getPageId())) {
			// Subscriptions end at server verification, with no identity or consume step: success
			// shows the dialog at once and failure always shows a toast.
			CustomProgressDialog.safeDismiss(progressDialog);
			if (result.success) {
				String sku = result.purchase.getSku();
				DialogExtendUtils.showVipPaySuccessDialog(VipPayActivity.this, productNames.get(sku), result.endTime, result.uid);
				refreshMeTip();
			} else {
				ToastUtil.showToast(this, result.errorMessage);
			}
		}
	}

	/**
	 * Called by the click listener the view injector sets on pay_vip_show_lv.
	 */
	public void openVipCenter() {
		VipViewStrategy.openVipHelpUrl(VipPayActivity.this);
	}

	private void refreshMeTip() {
		// Hidden first so a tip that has since disappeared does not linger; shown again only for
		// the own account with a non-empty tip.
		meView.setVisibility(View.GONE);
		if (MeService.isMe(targetUid)) {
			String tip = MeExtendService.getVipTip();
			if (!Utils.isEmptyString(tip)) {
				meView.setVisibility(View.VISIBLE);
				TextViewUtils.setText(meText,tip);
			}
		}
	}
}
