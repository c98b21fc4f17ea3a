/*
 * Followed-users list. It starts from contacts cached in UserPageCache and refreshes through
 * RestClientRelationApi with the FAVORITE relation type. Otto delivers the result to
 * onAggregateRelationFavoriteResult, which keeps only results for this page. That method replaces
 * the contacts, caches the raw JSON and then pushes the list to the adapter. A FILTER_CHANGE
 * broadcast also reaches refreshList, through FilterChangeReceiver, FilterChangeHandler and
 * filterListener. A CONTACT_ATTENTIONS click event scrolls the list to the top and refreshes it.
 */
package com.lanvalix.relation.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.UserContactHandler;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

/**
 * 关注者
 */
public class AttentionsFragment extends BaseFragment implements
		BaseRefreshView.IRefreshListener {

	HXListLayout listView;
	private ContactUserListAdapter adapter = null;
	/**
	 * Shared backing list: onCreate replaces it with the cached list, results update it in place,
	 * and refreshList reads it.
	 */
	private List<ContactUser> contactUsers = new ArrayList<ContactUser>();

	private FilterChangeReceiver filterReceiver;
	/**
	 * Set up as a field initializer so it exists before onCreate hands it to the
	 * FilterChangeHandler.
	 */
	FilterChangeListener filterListener = new FilterChangeListener() {
		@Override
		public void onFilterChanged() {
			refreshList();
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so broadcasts arrive for the fragment's
		// whole lifetime.
		FilterChangeHandler handler = new FilterChangeHandler(filterListener);
		filterReceiver = new FilterChangeReceiver(getActivity(), handler);
		filterReceiver.register(getActivity());

		contactUsers = UserPageCache
				.getContactUsers(UserPageCache.attentionCacheKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_attention, container, false);
		ButterKnife.inject(this, rootView);

		listView.isCloseFooterView(true);

		listView.getRefreshView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only CONTACT_USER rows open a profile; the search row at position 0 is
						// ignored, and any failed lookup or cast is only logged.
						try {
							ContactUser contactUser = (ContactUser) parent
									.getAdapter().getItem(position);
							if (!Utils.isNull(contactUser)) {
								if (contactUser.viewType == ContactUser.ContactViewUIType.CONTACT_USER) {
									UserInfo user = contactUser.userInfo;
									if (!Utils.isNull(getActivity())) {
										ProfileUserUtils.showProfile(getActivity(), user);
									}
								}
							}
						} catch (Exception e) {
							Ln.e(e);
						}
					}
				});

		listView.setIRefreshListener(this);

		// The adapter starts with the cached contacts unfiltered (empty keyword); because the
		// title matches neither friends nor followers, the adapter's empty tip is the following
		// one.
		adapter = new ContactUserListAdapter(getActivity(), getPageId(),
				RelationUtils.filterContacts(contactUsers, ""),
				ResourceUtils.getString(R.string.string_following));
		listView.setAdapter(adapter);

		listView.startRefresh();
		return rootView;
	}

	@Override
	public void onRefresh() {
		// Hides the empty tip while loading, but only when the list holds just the search row.
		adapter.hideEmptyHint();
		RestClientRelationApi.getUserContacts(getPageId(),
				RelationType.FAVORITE.value());
	}

	@Override
	public void onLoadMore() {
	}

	@Subscribe
	public void onAggregateRelationFavoriteResult(final UserContactHandler.Result result) {
		// Results requested by other pages carry a different page id and are ignored.
		if (result.matchesData(getPageId())) {
			if (result.success) {
				// An empty or null contact list keeps the previous contacts instead of clearing
				// them.
				if (!Utils.isEmptyCollection(result.contacts)) {
					contactUsers.clear();
					contactUsers.addAll(result.contacts);
				}

				JsonWrapper jsonWrapper = result.responseJson;
				if (!Utils.isNull(jsonWrapper)) {
					// Caches the raw response so the next onCreate starts from these contacts.
					UserPageCache.saveToCache(
							UserPageCache.attentionCacheKey,
							jsonWrapper.toString());
				}

				// listView is nulled in onDestroy, so a result that arrives late skips the UI.
				if (!Utils.isNull(listView)) {
					// The adapter is updated only after the refresh animation has completed.
					listView.completeRefresh(new Runnable() {
						@Override
						public void run() {
							refreshList();
						}
					});
				}
			} else if (!Utils.isNull(listView)) {
				listView.completeRefresh();
			}
		}
	}

	/**
	 * Rebuilds the adapter from contactUsers with an empty keyword, through setContacts, which
	 * also enables the empty tip.
	 */
	public void refreshList() {
		if (!Utils.isNull(adapter)) {
			adapter.setContacts(RelationUtils.filterContacts(contactUsers, ""));
		}
	}

	@Subscribe
	public void onClickRefreshEvent(ClickRefreshEvent event) {
		if (Utils.isNull(event)) {
			return;
		}

		if (Utils.isNull(event.eventType)) {
			return;
		}

		// Only CONTACT_ATTENTIONS events are handled; other click events are meant for other
		// lists.
		if (ClickRefreshEvent.ClickRefreshEventType.CONTACT_ATTENTIONS != event.eventType) {
			return;
		}

		// Does nothing while a refresh or load is already running, so taps do not stack requests.
		if (!Utils.isNull(listView)
				&& !listView.isRefreshOrLoading()) {
			listView.smoothScrollToPosition(0);
			listView.startRefresh();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only while an activity is still attached, because the receiver was
		// registered on the activity.
		if (!Utils.isNull(filterReceiver)
				&& !Utils.isNull(getActivity())) {
			filterReceiver.unregister(getActivity());
		}
		adapter = null;
		listView = null;
	}
}
