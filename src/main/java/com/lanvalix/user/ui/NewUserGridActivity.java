/*
 * Shows a three-column, paged grid of recently registered users, filtered by gender. onCreate
 * loads an interstitial ad, resolves the gender filter, wires the grid and then starts a refresh.
 * The grid's refresh and load-more callbacks send REST requests. Their results come back through
 * the Otto subscriber onUsersRecentHandler, which replaces or appends adapter data by page number.
 * A RESULT_OK with request code 205 rereads the stored filter and restarts the grid from the top.
 */
package com.lanvalix.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.R;
import com.lanvalix.advert.utils.MicoAd;
import com.lanvalix.advert.utils.MicoAdManager;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UsersRecentHandler;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXGridLayout;
import widget.ui.hxlist.UserGridAdapter;

/**
 * 新注册用户列表
 */
public class NewUserGridActivity extends BaseActivity {
	/**
	 * Bound by the view injector; onDestroy sets it to null.
	 */
	HXGridLayout userGridView;
	/**
	 * Last page number the server returned; it is changed only in onUsersRecentHandler, and
	 * load-more asks for page + 1.
	 */
	private int page = 1;
	/**
	 * 21 users fill seven full rows of the three-column grid.
	 */
	private int pageSize = 21;
	private UserGridAdapter adapter;
	/**
	 * Must be set before any request is built, because both request paths call
	 * genderFilter.value().
	 */
	private Gendar genderFilter;
	private MicoAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refreshface);

		// The ad loaded here is released in onDestroy.
		this.interstitialAd = MicoAdManager.loadAd(this,
				MicoAdPositionTag.AD_INTERSTITIAL_FRESH);

		// Runs before the grid is wired, so genderFilter is set before any refresh callback reads
		// it.
		initFilter();

		setupGridView();

		userGridView.startRefresh();
	}

	private void setupGridView() {
		userGridView.getRefreshView().setNumColumns(3);
		userGridView.setPreLoadPosition(1);
		adapter = new UserGridAdapter(this);
		userGridView.setAdapter(adapter);
		userGridView.setIRefreshListener(new BaseRefreshView.IRefreshListener() {
			@Override
			public void onRefresh() {
				refreshUsers();
			}

			@Override
			public void onLoadMore() {
				loadMoreUsers();
			}
		});

		userGridView.getRefreshView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Throwable from the cast or from opening the profile is logged, and the
						// click is then ignored.
						try {
							NearbyUser item = (NearbyUser) adapter
									.getItem(position);
							if (!Utils.isNull(item)) {
								ProfileUserUtils.showProfile(NewUserGridActivity.this,
										item.userInfoVO);
							}
						} catch (Throwable e) {
							Ln.e(e);
						}
					}
				});
	}

	/**
	 * A refresh always asks for page 1. With a known location it calls the V2 endpoint with that
	 * location, otherwise the endpoint without one.
	 */
	private void refreshUsers() {
		LocationVO currentLocation = LocationService
				.fetchRequestLocation(getPageId());
		if (!Utils.isNull(currentLocation)) {
			RestClientUserApi.getRecentUsersV2(getPageId(), 1, pageSize,
					genderFilter.value(), currentLocation);
		} else {
			RestClientUserApi.getRecentUsers(getPageId(), 1, pageSize,
					genderFilter.value());
		}
	}

	/**
	 * More pages are requested only when a location is known. Example: after page 2 arrives this
	 * asks for page 3. Without a location it just ends the grid's loading state.
	 */
	private void loadMoreUsers() {
		LocationVO currentLocation = LocationService
				.fetchRequestLocation(getPageId());
		if (!Utils.isNull(currentLocation)) {
			RestClientUserApi.getRecentUsersV2(getPageId(), page + 1, pageSize,
					genderFilter.value(), currentLocation);
		} else {
			userGridView.completeRefresh();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The ad is destroyed before super.onDestroy runs.
		MicoAdManager.destroyAd(interstitialAd);
		super.onDestroy();

		this.userGridView = null;
		this.adapter = null;
	}
	private void initFilter() {
		headerTitle.setText(R.string.discover_new_user);

		headerBtnIconLayout.setVisibility(View.VISIBLE);
		genderFilter = FilterPref.getFreshFaceFilter();
		// On first use the stored filter is UNKNOWN. A male user then gets Female, and any other
		// known user gets All, and the choice is saved. With no current user the filter stays
		// UNKNOWN, is not saved, and the generic icon is shown.
		if (Gendar.UNKNOWN == genderFilter) {
			UserInfo thisUser = MeService.getThisUser();
			if (!Utils.isNull(thisUser)) {
				genderFilter = thisUser.getGendar();
				if (Gendar.Male == genderFilter) {
					genderFilter = Gendar.Female;
				} else {
					genderFilter = Gendar.All;
				}

				FilterPref.setFreshFaceFilter(genderFilter);
			}
		}
		updateFilterIcon();
		showBackButton();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void showFilterDialog() {
		DialogExtendUtils.showGenderFilterDialog(NewUserGridActivity.this, "FRESH_USER");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			// After a result with code 205 the filter is reread from FilterPref, not taken from
			// the intent.
			if (requestCode == 205) {
				genderFilter = FilterPref.getFreshFaceFilter();
				updateFilterIcon();
				// Scrolls to the top first, so the new page 1 is shown from its start.
				userGridView.smoothScrollToPosition(0);
				userGridView.startRefresh();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe
	public void onUsersRecentHandler(UsersRecentHandler.Result result) {
		// Results tagged for another page id still end this grid's loading state, but they leave
		// the data untouched.
		if (!result.matchesData(getPageId())) {
			userGridView.completeRefresh();
			return;
		}

		if (result.success) {
			// page follows the server's page number. Page 1 replaces the grid contents; any other
			// page is appended. Example: page 1 loaded, load-more sends 2, result.page is 2, so
			// those users are appended.
			page = result.page;
			if (page == 1) {
				adapter.refreshData(result.users);
			} else {
				adapter.appendData(result.users);
			}
			userGridView.completeRefresh();
		} else {
			RestApiError.commonErrorTip(this, result.message);
			userGridView.completeRefresh();
		}

	}
	public void updateFilterIcon() {
		// Only Male and Female have their own icons. All, UNKNOWN and any other value fall to the
		// generic filter icon.
		switch (genderFilter) {
		case Male:
			headerBtnIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.featured_user_filter_male));
			break;
		case Female:
			headerBtnIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.featured_user_filter_female));
			break;
		default:
			headerBtnIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.filter_btn));
			break;
		}
	}
}
