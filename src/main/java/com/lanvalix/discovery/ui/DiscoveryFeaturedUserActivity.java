/*
 * Shows a paged list of recommended users filtered by gender. onCreate works out the filter, sets
 * up the list and starts a refresh. onRefresh and onLoadMore send a page request straight away
 * when a location is returned. If none is returned, they send nothing, and onLocateResponse sends
 * the request when a location event for this page id arrives. Results come back over the event bus
 * to onAggregationTop20FavedUser, which replaces the list for page 0 and appends for later pages.
 * pageIndex is shared across all these handlers and must always equal the page that was last
 * requested.
 */
package com.lanvalix.discovery.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.location.service.LocationResponse;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.pref.user.TipPointPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserFeatureListHandler;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.user.adapter.FeaturedUserAdapter;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

public class DiscoveryFeaturedUserActivity extends BaseActivity implements BaseRefreshView.IRefreshListener {

	/**
	 * The view injector assigns this field; onDestroy sets it to null.
	 */
	public HXListLayout featuredUserList;

	private FeaturedUserAdapter featuredUserAdapter;
	private Gendar gendarFilter;
	/**
	 * Counts successful non-empty results, so the intro tip can only appear on the second one,
	 * when the count is 1.
	 */
	private int refreshCount = 0;
	public MicoAd interstitialAd;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_featured_user);

		// The ad is loaded once here and released in onDestroy.
		interstitialAd = MicoAdManager.loadAd(this, MicoAdPositionTag.AD_INTERSTITIAL_FEATUREDUSER);
		
		headerTitle.setText(R.string.title_feature_user);
		headerBtnIconLayout.setVisibility(View.VISIBLE);
			

		gendarFilter = FilterPref.getFeaturedUserFilter();
		// With no stored filter, a male user gets Female and any other gender gets All, and the
		// result is saved. With no current user the filter stays UNKNOWN, is not saved, and the
		// default icon is shown.
		if (Gendar.UNKNOWN == gendarFilter) {
			UserInfo me = MeService.getThisUser();
			if (!Utils.isNull(me)) {
				gendarFilter = me.getGendar();
				if (Gendar.Male == gendarFilter) {
					gendarFilter = Gendar.Female;
				} else {
					gendarFilter = Gendar.All;
				}
				FilterPref.setFeaturedUserFilter(gendarFilter);
			}
		}
		updateFilterIcon();
		showBackButton();

		// 特色用户逻辑
		featuredUserList.setPreLoadPosition(2);
		featuredUserList.getRefreshView().setDivider(null);
		featuredUserList.getRefreshView().setDividerHeight(0);
		featuredUserList.setIRefreshListener(this);
		featuredUserAdapter = new FeaturedUserAdapter(this);
		featuredUserList.setAdapter(featuredUserAdapter);
		featuredUserList.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				FeatureUser featureUser = (FeatureUser) parent.getAdapter()
						.getItem(position);
				if (!Utils.isNull(featureUser)) {
					ProfileUserUtils.showProfile(
							DiscoveryFeaturedUserActivity.this,
							featureUser.userInfoVO);
				}
			}
		});
		
		featuredUserList.startRefresh();
	}

	public void showFilterDialog(){
		DialogExtendUtils.showGenderFilterDialog(this, "PAGE_TAG_FEATURE_USER");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 205 is the result of the gender filter dialog; the new filter is read back from
		// prefs and the list scrolls to the top before reloading.
		if (Activity.RESULT_OK == resultCode && 205 == requestCode) {
			gendarFilter = FilterPref.getFeaturedUserFilter();
			updateFilterIcon();
			featuredUserList.getRefreshView().smoothScrollToPosition(0);
			featuredUserList.startRefresh();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 0, so its result replaces the list instead of being
		// appended.
		pageIndex = 0;
		LocationVO locationVO = LocationService.fetchRequestLocation(getPageId());
		if (!Utils.isNull(locationVO)) {
			RestClientUserApi.getRecommendUsersV2(getPageId(), 0, gendarFilter.value(), 
					locationVO.getLongitude(), locationVO.getLatitude());
		}
	}

	private int pageIndex = 0;
	
	@Override
	public void onLoadMore() {
		
		// Advances pageIndex and sends the next page. A failed response steps it back.
		pageIndex++;
		// pageIndex has already advanced even when no location comes back here, so
		// onLocateResponse later requests that same page.
		LocationVO locationVO = LocationService.fetchRequestLocation(getPageId());
		if (!Utils.isNull(locationVO)) {
			RestClientUserApi.getRecommendUsersV2(getPageId(), pageIndex, gendarFilter.value(), 
					locationVO.getLongitude(), locationVO.getLatitude());
		}
	}

	@Subscribe
	public void onLocateResponse(LocationResponse rsp) {
		// Location events for other pages are ignored.
		if (rsp.requester.equals(getPageId())) {
			if (rsp.flag) {
				LocationVO myLocationVO = rsp.locationVO;
				if (!Utils.isNull(myLocationVO)) {
					RestClientUserApi.getRecommendUsersV2(
							getPageId(), pageIndex, gendarFilter.value(),
							myLocationVO.getLongitude(), myLocationVO.getLatitude());
				} else {
					// Without coordinates the unpaged endpoint is used and pageIndex is reset, so
					// the result replaces the list. For example, a load-more at page 2 that ends
					// here resets to 0.
					pageIndex = 0;
					RestClientUserApi.getRecommendUsers(getPageId(), gendarFilter.value());
				}
			} else {
				pageIndex = 0;
				RestClientUserApi.getRecommendUsers(getPageId(), gendarFilter.value());
			}
		}
	}

	@Subscribe
	public void onAggregationTop20FavedUser(final UserFeatureListHandler.Result result) {
		// The adapter check drops results that arrive after onDestroy has set it to null.
		if (result.matchesData(getPageId()) && !Utils.isNull(featuredUserAdapter)) {
			if (result.success) {
				if (!Utils.isEmptyCollection(result.features)) {
					
					if (refreshCount == 1 && TipPointPref.isTipsFirst("TAG_FEATURE_INTRO")) {
						TipPointPref.saveTipsFirst("TAG_FEATURE_INTRO");
						DialogExtendUtils.showFeatureUserTipDialog(this);
					}
					refreshCount++;
					
					// Later pages are appended at once; page 0 swaps in the new data only through
					// completeRefresh's callback.
					if (pageIndex > 0) {
						featuredUserAdapter.addUsers(result.features);
						featuredUserList.completeRefresh();
					}else{
					
						featuredUserList.completeRefresh(new Runnable() {
							@Override
							public void run() {
								featuredUserAdapter.setUsers(result.features);
							}
						});
					}
				} else {
					// An empty page only ends the loading state, and pageIndex is not stepped
					// back.
					featuredUserList.completeRefresh();
				}
			} else {
				RestApiError.commonErrorTip(this, result.message);
				featuredUserList.completeRefresh();
				// Stepping back lets a retry ask for the same page again. For example, a failed
				// page 3 leaves pageIndex at 2, so the next load-more asks for 3 again.
				if (pageIndex > 0) {
					pageIndex--;
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// The ad is released before the base teardown runs.
		MicoAdManager.destroyAd(interstitialAd);
		
		super.onDestroy();
		// Clearing the adapter makes any event that arrives late fail the null check in the result
		// handler.
		featuredUserAdapter = null;
		featuredUserList = null;
		
		System.gc();
		System.runFinalization();
	}

	public void updateFilterIcon() {
		switch (gendarFilter) {
		case Male:
			headerBtnIcon.setImageDrawable(getResources()
					.getDrawable(R.drawable.featured_user_filter_male));
			break;

		case Female:
			headerBtnIcon.setImageDrawable(getResources()
					.getDrawable(R.drawable.featured_user_filter_female));
			break;

		default:
			// Covers All, UNKNOWN and any other value with the generic filter icon.
			headerBtnIcon.setImageDrawable(getResources().getDrawable(R.drawable.filter_btn));
			break;
		}
	}

}
