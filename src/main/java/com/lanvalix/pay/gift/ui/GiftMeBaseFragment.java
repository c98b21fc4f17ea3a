/*
 * Shows a paged list of the user's own gifts, received when type is 0 and sent otherwise, with
 * pull-to-refresh, load-more, an empty state and a failed-load state. onCreateView binds the
 * views, installs the adapter and starts the first refresh. onRefresh requests page 1 and
 * onLoadMore requests currentPage + 1, 20 items per page. Responses arrive on the event bus in
 * onGiftResult, filtered by page id, where the returned page number becomes currentPage and the
 * items either replace or extend the list, or the empty or failed state is shown.
 */
package com.lanvalix.pay.gift.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.util.Utils;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientGiftApi;
import com.lanvalix.net.handler.GiftSelfSendRecvHandler;
import com.squareup.otto.Subscribe;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.textview.TextViewUtils;

public class GiftMeBaseFragment extends BaseFragment implements BaseRefreshView.IRefreshListener {
	public HXListLayout listLayout;
	public View loadFailedView;
	public View emptyView;

	private GiftMeAdapter adapter;
	public ImageView emptyIcon;
	public TextView emptyText;

	/**
	 * Read from the "type" argument: 0 asks for received gifts and any other value asks for sent
	 * gifts. It stays 0 when no arguments are set.
	 */
	private int type = 0;
	/**
	 * Set only from successful results, and onLoadMore asks for the page after it. For example,
	 * once page 2 arrives, the next load-more requests page 3.
	 */
	private int currentPage = 1;

	/**
	 * Puts type into the arguments bundle so that onCreate can read it back, including when the
	 * fragment is recreated.
	 */
	public static GiftMeBaseFragment newInstance(int type) {
		GiftMeBaseFragment fragment = new GiftMeBaseFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Utils.isNull(getArguments())) {
			type = getArguments().getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gift_me, container, false);
		// Must run before any use of listLayout, emptyView and the other bound fields below.
		ButterKnife.inject(this, rootView);
		listLayout.setPreLoadPosition(5);
		listLayout.setIRefreshListener(this);
		// The adapter is created and attached before startRefresh, so the first result has a list
		// to fill.
		adapter = new GiftMeAdapter(getActivity(), getPageId(), type);
		listLayout.setAdapter(adapter);
		emptyView.setVisibility(View.GONE);
		// Begins the first load through the list's refresh cycle, whose listener is this fragment.
		listLayout.startRefresh();

		return rootView;
	}

	@Override
	public void onRefresh() {
		// Both state views are hidden before reloading, so a stale failure or empty message is not
		// left over the new result.
		loadFailedView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		if (type == 0) {
			// A refresh always starts again from page 1 with 20 items, passing type through to the
			// request.
			RestClientGiftApi.getSelfReceivedGifts(getPageId(), 1, 20, type);
		} else {
			RestClientGiftApi.getSelfSentGifts(getPageId(), 1, 20, type);
		}
	}

	@Subscribe
	public void onGiftResult(final GiftSelfSendRecvHandler.Result result) {
		// Only responses tagged with this fragment's page id are handled; results for other pages
		// on the same bus are ignored.
		if (result.matchesData(getPageId())) {
			if (result.success) {
				loadFailedView.setVisibility(View.GONE);
				// Stored before the emptiness check, so an empty later page still advances
				// currentPage.
				currentPage = result.pageNumber;
				if (!Utils.isEmptyCollection(result.gifts)) {
					// Page 1 replaces the adapter's contents inside completeRefresh's runnable.
					// Later pages are appended first and then the load is completed.
					if (1 == result.pageNumber) {
						listLayout.completeRefresh(new Runnable() {
							@Override
							public void run() {
								adapter.setGifts(result.gifts);
							}
						});
					} else {
						adapter.addGifts(result.gifts);
						listLayout.completeRefresh();
					}
				} else {
					// An empty page 1 shows the empty state. An empty later page calls
					// completeLoadWithNoData, which ends paging instead.
					if (1 == result.pageNumber) {
						listLayout.completeRefresh();
						emptyView.setVisibility(View.VISIBLE);
						// The icon and text depend on result.pageSize: 0 selects one pair of
						// resources and any other value selects the other.
						if (result.pageSize == 0) {
							LocalImageLoader.setImageResource(emptyIcon, R.drawable.gift_load_empty);
							TextViewUtils.setText(emptyText, R.string.profile_gift_self_empty);
						} else {
							LocalImageLoader.setImageResource(emptyIcon, R.drawable.gift_load_empty_selt_send);
							TextViewUtils.setText(emptyText, R.string.gift_received_empty);
						}
					} else {
						listLayout.completeLoadWithNoData();
					}
				}
			} else {
				// The failed view is shown only when page 1 failed, since the list is then empty.
				// A failed load-more shows only the error tip. completeRefresh stops the loading
				// indicator in both cases.
				if (1 == result.pageNumber) {
					loadFailedView.setVisibility(View.VISIBLE);
				}
				RestApiError.commonErrorTip(getActivity(), result.message);
				listLayout.completeRefresh();
			}
		}
	}

	/**
	 * Called from the tap on the load-failed view that the injector wires up.
	 */
	public void retry() {
		listLayout.startRefresh();
		loadFailedView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadMore() {
		// Requests the page after the last one received, 20 items each. After page 1, for example,
		// this asks for page 2.
		if (type == 0) {
			RestClientGiftApi.getSelfReceivedGifts(getPageId(), currentPage + 1, 20, type);
		} else {
			RestClientGiftApi.getSelfSentGifts(getPageId(), currentPage + 1, 20, type);
		}
	}
}
