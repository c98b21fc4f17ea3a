/*
 * Shows the discovery screen: four entry rows (moments, roaming, featured users, say-hi), whose
 * text and icons come from DisFunc records, plus header buttons and an animated gift box. Records
 * come from ManagerDataUtils, or from CommonPageCache when that list is empty. They are kept in
 * discoveryFuncMap keyed by type value, so clicks can find each row's record. onCreateView binds
 * every row, and a successful ManagerHandler.Result rebinds them. A LATEST_NOTICE broadcast,
 * passed through LatestNoticeReceiver and LatestNoticeMsgHandler, reaches onLatestNotice, which
 * only refreshes the moment row's new-post badge.
 */
package com.lanvalix.discovery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.dialog.extend.AlertDialogGiftGuideActivity;
import com.lanvalix.discovery.sayhi.util.SayHiService;
import com.lanvalix.feed.utils.FeedUtils;
import com.lanvalix.image.loader.AvatarLoader;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.pref.user.TipCountRef;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.vo.info.DisFunc;
import com.lanvalix.model.vo.info.DisFuncType;
import com.lanvalix.net.handler.ManagerHandler;
import com.lanvalix.net.utils.ManagerDataUtils;
import com.lanvalix.roam.ui.UserRoamActivity;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.store.CommonPageCache;
import com.lanvalix.user.ui.SearchUserActivity;
import com.lanvalix.user.utils.TipsEvent;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import widget.ui.textview.TextViewUtils;

public class DiscoveryFragment extends BaseFragment implements
		LatestNoticeListener {

	/**
	 * Keyed by DisFuncType.value(), so two records of one type keep only the later one. The map is
	 * rebuilt on each refresh and read by onDiscoverItemClick.
	 */
	private Map<Integer, DisFunc> discoveryFuncMap = new HashMap<Integer, DisFunc>();;

	ImageView momentIconIv;

	TextView momentTipsTv;

	ImageView newMomentIconIv;

	View newMomentLl;

	ImageView globalRoamingIconIv;

	TextView globalRoamingTipsTv;

	ImageView featureUserIconIv;

	TextView featureUserTipsTv;

	ImageView sayHiIconIv;

	TextView sayHiTipsTv;

	ImageView sayHiHotIv;

	LinearLayout discoverTipsLl;

	ImageView giftBoxIconIv;

	/**
	 * This is the bitmap currently shown in sayHiHotIv. It is recycled before being replaced and
	 * again in onDestroy, so only one is held at a time.
	 */
	private Bitmap sayHiBitmap;

	/**
	 * Non-null from onCreate until onDestroy. onManagerHandler treats null as a sign that the
	 * fragment is destroyed.
	 */
	private LatestNoticeReceiver latestNoticeReceiver;

	/**
	 * Loaded on the first start and reused each time onResume restarts the gift box animation.
	 */
	private Animation giftBoxAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler gets this fragment as its LatestNoticeListener, so each LATEST_NOTICE
		// broadcast ends in onLatestNotice on the thread that created the handler.
		latestNoticeReceiver = new LatestNoticeReceiver(getActivity(),
				new LatestNoticeMsgHandler(this));
		latestNoticeReceiver.register(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layoutView = inflater.inflate(R.layout.fragment_discovery,
				container, false);
		// Injection must come before initHeader, startGiftBoxAnim and refreshFuncs, because all
		// three use the bound views.
		ButterKnife.inject(this, layoutView);
		initHeader();
		startGiftBoxAnim();
		// false binds every row's text and icon; true would only refresh the moment badge.
		refreshFuncs(false);
		return layoutView;
	}

	/**
	 * Fills discoveryFuncMap, then either binds each record (reload false) or only updates the
	 * moment badge (reload true). For example, with MOMENT and ROAM records and reload true, both
	 * go into the map, but only updateCircleTip runs, for MOMENT. If both sources are empty, the
	 * map and the screen stay as they were.
	 */
	private void refreshFuncs(boolean reload) {
		List<DisFunc> funcList = ManagerDataUtils.getDisFuncs();
		if (Utils.isEmptyCollection(funcList)) {
			funcList = CommonPageCache.getDiscoveryList();
		}

		if (!Utils.isEmptyCollection(funcList)) {
			discoveryFuncMap.clear();
			for (DisFunc fun : funcList) {
				discoveryFuncMap.put(fun.disFuncType.value(), fun);
				if (!reload) {
					bindFunc(fun);
				}
			}

			DisFunc momentFunc = discoveryFuncMap
					.get(DisFuncType.DISCOVERY_TYPE_MOMENT.value());
			if (reload && momentFunc != null) {
				updateCircleTip(momentFunc);
			}
		}
	}

	private void bindFunc(DisFunc disFunc) {
		final DisFuncType funcType = disFunc.disFuncType;
		// Types rejected by isEffectDiscoveryType return here. Any accepted type without a case
		// below is also left unbound.
		if (!DisFuncType.isEffectDiscoveryType(funcType)) {
			return;
		}

		switch (funcType) {
		case DISCOVERY_TYPE_MOMENT: {
			updateCircleTip(disFunc);
			TextViewUtils.setText(momentTipsTv, disFunc.desc);
			PictureLoader.loadOriginImage(disFunc.image, momentIconIv);

		}
			break;
		case DISCOVERY_TYPE_ROAM: {
			TextViewUtils.setText(globalRoamingTipsTv, disFunc.desc);
			PictureLoader.loadOriginImage(disFunc.image, globalRoamingIconIv);

		}
			break;
		case DISCOVERY_TYPE_SP_USER: {
			TextViewUtils.setText(featureUserTipsTv, disFunc.desc);
			PictureLoader.loadOriginImage(disFunc.image, featureUserIconIv);

		}
			break;
		case DISCOVERY_TYPE_NEW_USER: {
			TextViewUtils.setText(sayHiTipsTv, disFunc.desc);
			PictureLoader.loadOriginImage(disFunc.image, sayHiIconIv);

		}
			break;
		}
	}

	/**
	 * Sets disFunc.circleTipUrl from the notice prefs and then shows either the plain tip text or
	 * the new-post avatar.
	 */
	private void updateCircleTip(DisFunc disFunc) {
		boolean circleNot = NoticePref
				.hasLatestNotice("TAG_FOLLOWING_CIRCLE_LATEST");
		// Reset first, so a badge from an earlier call goes away once the notice flag is cleared.
		// If the flag is set but no image is stored, the URL stays empty and the plain text shows.
		disFunc.circleTipUrl = "";

		if (circleNot) {
			String circleIconUrl = NoticePref
					.getLatestImage("TAG_FOLLOW_CIRCLE_LASTEST_IMAGE");

			if (Utils.isEmptyString(circleIconUrl)) {
				circleIconUrl = "";
			}

			disFunc.circleTipUrl = circleIconUrl;
		}

		if (!Utils.isEmptyString(disFunc.circleTipUrl)) {
			// INVISIBLE keeps the tip text's space in the layout while the badge row shows; in the
			// else branch GONE removes the badge's space.
			momentTipsTv.setVisibility(View.INVISIBLE);
			newMomentLl.setVisibility(View.VISIBLE);

			AvatarLoader.loadAvatar(disFunc.circleTipUrl,
					ImageSourceType.AVATAR_SMALL, newMomentIconIv);
		} else {
			momentTipsTv.setVisibility(View.VISIBLE);
			newMomentLl.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps the clicked id to a function type, a link and a report label. Unknown ids return before
	 * anything is opened or reported.
	 */
	public void onDiscoverItemClick(View v) {
		String resultType = "";
		DisFuncType disFuncType = DisFuncType.DISCOVERY_TYPE_MOMENT;
		String disFuncLink = "";

		switch (v.getId()) {
		case R.id.ll_discover_moment: {
			disFuncType = DisFuncType.DISCOVERY_TYPE_MOMENT;
			DisFunc disFunc = discoveryFuncMap.get(disFuncType.value());
			// A missing record gives an empty link. The screen still opens, because openFunc
			// chooses its target by type alone.
			disFuncLink = disFunc == null ? "" : disFunc.link;
			resultType = "discovery_moment";

		}
			break;

		case R.id.ll_discover_global_roaming: {
			disFuncType = DisFuncType.DISCOVERY_TYPE_ROAM;
			DisFunc disFunc = discoveryFuncMap.get(disFuncType.value());
			disFuncLink = disFunc == null ? "" : disFunc.link;
			resultType = "discovery_roam";

		}
			break;

		case R.id.ll_discover_feature_user: {
			disFuncType = DisFuncType.DISCOVERY_TYPE_SP_USER;
			DisFunc disFunc = discoveryFuncMap.get(disFuncType.value());
			disFuncLink = disFunc == null ? "" : disFunc.link;
			resultType = "discovery_feature_user";

		}
			break;

		case R.id.ll_discover_say_hi: {
			// While the say-hi guide flag is still first, a click swaps the badge from the new
			// icon set in initHeader to the hot icon. The old bitmap is recycled before the
			// replacement is loaded.
			if (TipPointPref.isTipsFirst("TAG_SAYHI_GUIDE")) {
				LocalImageLoader.recycleBitmap(sayHiBitmap);

				sayHiBitmap = LocalImageLoader.showResourceBitmap(sayHiHotIv,
						R.drawable.discover_sayhi_hot_icon);
			}

			disFuncType = DisFuncType.DISCOVERY_TYPE_NEW_USER;
			DisFunc disFunc = discoveryFuncMap.get(disFuncType.value());
			disFuncLink = disFunc == null ? "" : disFunc.link;
			resultType = "discovery_new_user";

		}
			break;

		default:
			return;
		}

		openFunc(disFuncType, disFuncLink);

		UmengExtend.reportEventResult("DISCOVER_CLICK", resultType);
	}

	/**
	 * Reuses the BaseFragment header: the right icon becomes create-moment and the back button
	 * becomes search. sayHiHotIv gets the new icon until the say-hi guide is no longer first, and
	 * the hot icon after that.
	 */
	public void initHeader() {
		headerTitle.setText(R.string.main_tab_discovery);
		headerBtnIconLayout.setVisibility(View.VISIBLE);
		headerBtnIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.discovery_moment));
		backButtonLayout.setVisibility(View.VISIBLE);
		backButton.setImageDrawable(getResources().getDrawable(
				R.drawable.discovery_search_user));

		if (TipPointPref.isTipsFirst("TAG_SAYHI_GUIDE")) {
			sayHiBitmap = LocalImageLoader.showResourceBitmap(sayHiHotIv,
					R.drawable.discover_new_icon);
		} else {
			sayHiBitmap = LocalImageLoader.showResourceBitmap(sayHiHotIv,
					R.drawable.discover_sayhi_hot_icon);
		}
	}

	public void onCreateMonment() {
		FeedUtils.startFeedCreate(getActivity(), "CREATE_FEED_FROM_DISCOVER");
	}

	public void onSearchUser() {
		UmengExtend.reportEvent("SEARCH_BY_ID");

		startActivity(new Intent(getActivity(), SearchUserActivity.class));
	}

	/**
	 * Returns early once onDestroy has nulled latestNoticeReceiver. A failed result or an empty
	 * list leaves the map and the views unchanged; unlike refreshFuncs, it does not fall back to
	 * the cache.
	 */
	@Subscribe
	public void onManagerHandler(ManagerHandler.Result result) {
		if (Utils.isNull(latestNoticeReceiver)) {
			return;
		}

		if (result.success) {
			List<DisFunc> funcList = ManagerDataUtils.getDisFuncs();

			if (!Utils.isEmptyCollection(funcList)) {
				discoveryFuncMap.clear();
				for (DisFunc fun : funcList) {
					discoveryFuncMap.put(fun.disFuncType.value(), fun);
					bindFunc(fun);
				}
			}
		}
	}

	/**
	 * Called through LatestNoticeMsgHandler. Only the moment badge is refreshed, so row text and
	 * icons keep their last bound values.
	 */
	@Override
	public void onLatestNotice() {
		refreshFuncs(true);
	}

	/**
	 * Chooses the screen by type alone. A type matching no branch does nothing.
	 */
	private void openFunc(DisFuncType disFuncType, String link) {
		if (DisFuncType.DISCOVERY_TYPE_MOMENT == disFuncType) {
			FeedUtils.startMoments(getActivity());
		} else if (DisFuncType.DISCOVERY_TYPE_ROAM == disFuncType) {
			startActivity(new Intent(getActivity(), UserRoamActivity.class));
		} else if (DisFuncType.DISCOVERY_TYPE_SP_USER == disFuncType) {
			Intent intent = new Intent(getActivity(),
					DiscoveryFeaturedUserActivity.class);
			// The featured-user screen receives fromPage=true when opened from here.
			intent.putExtra("fromPage", true);
			startActivity(intent);
		} else if (DisFuncType.DISCOVERY_TYPE_NEW_USER == disFuncType) {
			SayHiService.startSayHiEntry(getActivity());
		}
	}

	/**
	 * Shows the feed-create tip only while it is GONE. It fades in over 500 ms, a shown-count is
	 * recorded, and after 2500 ms it fades out over 1000 ms. The fade-out leaves the view VISIBLE
	 * with alpha 0, so later events do nothing while this view exists.
	 */
	@Subscribe
	public void onFeedCreateTipsShow(TipsEvent event) {
		if (Utils.isNull(event) || Utils.isNull(event.type)) {
			return;
		}

		if (TipsEvent.TipsEventType.DISCOVER_FEED_CREATE_GUIDE == event.type) {
			if (!Utils.isNull(discoverTipsLl)
					&& discoverTipsLl.getVisibility() == View.GONE) {
				try {
					discoverTipsLl.setVisibility(View.VISIBLE);
					discoverTipsLl.clearAnimation();
					ObjectAnimator.ofFloat(discoverTipsLl, "alpha", 0f, 1f)
							.setDuration(500).start();
				} catch (Throwable e) {
					Ln.e(e);
				}

				TipCountRef
						.tipsCountAdd("TIPS_COUNT_DISCOVER_FEED_CREATE_GUIDE");
				// A Handler created with no arguments binds to the current thread's Looper, so
				// this event must arrive on a looper thread. The delayed fade is skipped once the
				// views are cleared or the fragment is detached.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						try {
							if (!Utils.isNull(discoverTipsLl)
									&& !Utils.isNull(getActivity())) {
								ObjectAnimator
										.ofFloat(discoverTipsLl, "alpha", 1f, 0f)
										.setDuration(1000).start();
							}
						} catch (Throwable e) {
							Ln.e(e);
						}
					}
				}.sendEmptyMessageDelayed(0, 2500);
			}
		}
	}

	/**
	 * Shows the gift box icon and starts its animation. Any throwable is logged rather than passed
	 * to the lifecycle caller.
	 */
	private void startGiftBoxAnim() {
		try {
			giftBoxIconIv.setVisibility(View.VISIBLE);
			if (Utils.isNull(giftBoxAnimation)) {
				giftBoxAnimation = AnimationUtils.loadAnimation(getActivity(),
						R.anim.gift_box_anim);
				giftBoxAnimation
						.setInterpolator(new AccelerateDecelerateInterpolator());
			}

			giftBoxIconIv.startAnimation(giftBoxAnimation);
		} catch (Throwable e) {
			Ln.e(e);
		}
	}

	public void onGiftBoxIconIv() {
		if (TipPointPref.isTipsFirst("TAG_SHOW_GIFT_GUIDE")) { // first time to show gift guide
			// The flag is saved before the guide launches, so the guide appears on the first tap
			// only and later taps open the gift box dialog.
			TipPointPref.saveTipsFirst("TAG_SHOW_GIFT_GUIDE");
			startActivity(new Intent(getActivity(),
					AlertDialogGiftGuideActivity.class));
		} else {
			DialogExtendUtils.showGiftBoxDialog(getActivity());
		}
	}

	/**
	 * Unregisters the receiver, releases the images and bitmap, then drops the references. The
	 * nulled receiver makes later ManagerHandler events return early.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (latestNoticeReceiver != null) {
			latestNoticeReceiver.unregister(getActivity());
		}

		LocalImageLoader.clearImages(momentIconIv, newMomentIconIv, sayHiHotIv,
				globalRoamingIconIv, featureUserIconIv, sayHiIconIv,
				giftBoxIconIv);

		LocalImageLoader.recycleBitmap(sayHiBitmap);

		latestNoticeReceiver = null;
		momentIconIv = null;
		newMomentIconIv = null;
		momentTipsTv = null;
		globalRoamingIconIv = null;
		globalRoamingTipsTv = null;
		featureUserIconIv = null;
		featureUserTipsTv = null;
		sayHiIconIv = null;
		sayHiTipsTv = null;
		discoverTipsLl = null;
		giftBoxIconIv = null;
	}

	/**
	 * Stops the animation and sets the icon GONE. That lets onResume detect that a restart is
	 * needed.
	 */
	@Override
	public void onPause() {
		if (!Utils.isNull(giftBoxIconIv)) {
			giftBoxIconIv.clearAnimation();
			giftBoxIconIv.setVisibility(View.GONE);
		}
		super.onPause();
	}

	/**
	 * Restarts the gift box only when it is not already visible, which avoids restarting an
	 * animation that is still running.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (!Utils.isNull(giftBoxIconIv)
				&& giftBoxIconIv.getVisibility() != View.VISIBLE) {
			startGiftBoxAnim();
		}
	}
}
