/*
 * Screen listing the accounts the user subscribes to, loaded 20 per page. onCreate shows any
 * cached list at once and then starts a refresh. The list layout's refresh and load-more callbacks
 * send REST requests tagged with this screen's page id. Results come back as Otto bus events in
 * onSubFollowResult and onSubListResult, which update the adapter, the empty view and the
 * load-failed view.
 */
package com.lanvalix.subscribe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientSubApi;
import com.lanvalix.net.handler.SubFollowHandler;
import com.lanvalix.net.handler.SubListHandler;
import com.lanvalix.setting.ui.LanguageUtil;
import com.lanvalix.sys.store.CommonPageCache;
import com.squareup.otto.Subscribe;

import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

public class SubListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		BaseRefreshView.IRefreshListener {

	HXListLayout listLayout;
	View emptyView;
	View loadFailedView;
	ImageView emptyIcon;

	private Bitmap emptyBitmap;
	private SubsAdapter adapter;
	/**
	 * Index of the last page loaded successfully. It starts at 1 and is overwritten by each
	 * successful result, so a load-more after page 3 asks for page 4.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sub_list);
		initViews();
		List<UserInfo> list = CommonPageCache.getSubUserList();
		// Cached entries fill the list before the network replies, so the screen has content while
		// the refresh runs.
		if (!Utils.isEmptyCollection(list)) {
			adapter.setItems(list);
		}
		reloadData();
	}

	private void initViews() {
		showBackButton();
		setHeaderTitle(R.string.setting_subscribe);

		listLayout.setEnabled(false);
		listLayout.getRefreshView().setOnItemClickListener(this);
		emptyBitmap = LocalImageLoader.showResourceBitmap(emptyIcon, R.drawable.no_subscribe_icon);
		adapter = new SubsAdapter(this);
		listLayout.getRefreshView().setAdapter(adapter);
		listLayout.setIRefreshListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SubUtils.openSubsProfile(this, id);
	}

	@Override
	public void onRefresh() {
		// After a language change, the subscription is first resent for the new language, and its
		// result in onSubFollowResult then requests page 1. Otherwise page 1 is requested
		// directly.
		if (LanguageUtil.languageChanged) {
			RestClientSubApi.subscribe(getPageId(), LangPref.getCurrentLanguage());
		} else {
			RestClientSubApi.getSubAccounts(getPageId(), 1, 20);
		}
	}

	@Override
	public void onLoadMore() {
		RestClientSubApi.getSubAccounts(getPageId(), page + 1, 20);
	}

	public void reloadData() {
		loadFailedView.setVisibility(View.GONE);
		listLayout.startRefresh();
	}

	@Subscribe
	public void onSubFollowResult(SubFollowHandler.Result result) {
		// Bus events reach every subscriber, so matchesData keeps only replies for this screen.
		// The adapter check skips events that arrive after onDestroy has cleared it.
		if (result.matchesData(getPageId()) && !Utils.isNull(adapter)) {
			if (result.success) {

				RestClientSubApi.getSubAccounts(getPageId(), 1, 20);

			} else {

				// No list request follows a failure, so the refresh indicator is stopped here. The
				// failed view appears only when nothing is listed yet.
				listLayout.completeRefresh();
				loadFailedView.setVisibility(adapter.isEmpty() ? View.VISIBLE : View.GONE);
				RestApiError.commonErrorTip(this, result.message);
			}
		}
	}

	@Subscribe
	public void onSubListResult(SubListHandler.Result result) {
		if (result.matchesData(getPageId()) && !Utils.isNull(adapter)) {
			if (result.success) {
				this.page = result.pageIndex;
				loadFailedView.setVisibility(View.GONE);
				// Page 1 replaces the list and later pages append to it, so a pull-to-refresh
				// drops stale entries.
				if (page == 1) {
					adapter.setItems(result.userInfos);
				} else {
					adapter.addItems(result.userInfos);
				}
				emptyView.setVisibility(!adapter.isEmpty() ? View.GONE : View.VISIBLE);
			} else {

				loadFailedView.setVisibility(!adapter.isEmpty() ? View.GONE : View.VISIBLE);
				RestApiError.commonErrorTip(this, result.message);
			}
			// Runs on both success and failure, so the refresh indicator always stops once a
			// matching reply arrives.
			listLayout.completeRefresh();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!Utils.isNull(adapter)) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The bitmap decoded in initViews is released here. The fields are then nulled, so late
		// bus events fail the adapter check and do not touch views.
		LocalImageLoader.recycleBitmapAndClear(emptyBitmap, emptyIcon);

		listLayout = null;
		emptyView = null;
		adapter = null;
		loadFailedView = null;
	}

}
