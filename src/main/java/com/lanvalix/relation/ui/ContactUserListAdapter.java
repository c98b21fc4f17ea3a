/*
 * List adapter whose row 0 is always a SEARCH_TOP entry holding the search box and the empty tip,
 * with contact rows after it. allContacts holds the full set and displayedContacts holds what is
 * drawn. Typing in the box runs searchWatcher, which filters allContacts with
 * RelationUtils.filterContacts into displayedContacts. The clear button resets the keyword and
 * shows everything again. Every change calls notifyDataSetChanged, so getView writes the keyword
 * and focus back into the rebuilt search box.
 */
package com.lanvalix.relation.ui;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseUIAdapter;
import com.lanvalix.common.util.Utils;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.user.adapter.UserListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ContactUserListAdapter extends BaseUIAdapter {

	/**
	 * Full list; setFilteredContacts never changes it, so every search filters from all contacts.
	 */
	private List<ContactUser> allContacts = new ArrayList<ContactUser>();
	/**
	 * Index 0 is always a SEARCH_TOP entry, because every method that fills this list adds one
	 * first; a size of 1 therefore means there are no contacts.
	 */
	private List<ContactUser> displayedContacts = new ArrayList<ContactUser>();
	private String title;
	private String searchKeyword = "";
	/**
	 * -1 means the search box has not been touched; otherwise it holds the search row's position
	 * from the last touch-up.
	 */
	private int focusedPosition = -1;
	/**
	 * False until setContacts or setFilteredContacts runs, so no empty tip appears before the
	 * first load.
	 */
	private boolean showEmptyHint = false;

	private LayoutInflater inflater;

	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start,
				int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start,
				int before, int count) {
			// The comparison ignores case, so changing only case, such as "ab" to "AB", does not
			// filter again; it also stops getView's setText of the same keyword from filtering
			// again.
			if (!searchKeyword.equalsIgnoreCase(s.toString())) {
				searchKeyword = s.toString();
				setFilteredContacts(RelationUtils.filterContacts(
						allContacts, searchKeyword));
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	public ContactUserListAdapter(Activity activity, Object pageId,
			List<ContactUser> contactUsers, String title) {
		super(activity, pageId);
		this.title = title;
		// The list passed in is copied into both lists, so later changes to the caller's list are
		// not seen here.
		allContacts.addAll(contactUsers);
		// 搜索框固定在第一个子项位置
		displayedContacts.add(new ContactUser(
				ContactUser.ContactViewUIType.SEARCH_TOP));
		displayedContacts.addAll(contactUsers);

		this.showEmptyHint = false;

		inflater = LayoutInflater.from(activity);
	}

	public void setContacts(List<ContactUser> contactUsers) {
		allContacts.clear();
		allContacts.addAll(contactUsers);
		displayedContacts.clear();
		displayedContacts.add(new ContactUser(
				ContactUser.ContactViewUIType.SEARCH_TOP));
		displayedContacts.addAll(contactUsers);
		// Enables the tip so that an empty new list shows it in the search row.
		showEmptyHint = true;

		notifyDataSetChanged();
	}

	public void setFilteredContacts(List<ContactUser> contactUsers) {
		displayedContacts.clear();
		displayedContacts.add(new ContactUser(
				ContactUser.ContactViewUIType.SEARCH_TOP));
		displayedContacts.addAll(contactUsers);
		showEmptyHint = true;

		notifyDataSetChanged();
	}

	/**
	 * Only acts when nothing but the search row is displayed; with 3 contacts the size is 4 and
	 * nothing changes.
	 */
	public void hideEmptyHint() {
		if (Utils.isEmptyCollection(displayedContacts)
				|| displayedContacts.size() == 1) {
			showEmptyHint = false;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return displayedContacts.size();
	}

	@Override
	public Object getItem(int position) {
		return displayedContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires each getItemViewType result to lie in 0 to 2 here, so every
		// ContactViewUIType value() must stay in that range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		ContactUser contactUser = displayedContacts.get(position);
		return contactUser.viewType.value();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactUser contactUser = displayedContacts.get(position);
		// A null entry returns no view at all.
		if (Utils.isNull(contactUser)) {
			return null;
		}

		UserListViewHolder holder;
		// A recycled view comes back only for the same view type, so the tag holder always matches
		// the layout.
		if (convertView == null) {
			if (contactUser.viewType == ContactUser.ContactViewUIType.CONTACT_USER) {
				convertView = inflater.inflate(
						R.layout.item_userinfo_list, null);
			}
			
			if (contactUser.viewType == ContactUser.ContactViewUIType.SEARCH_TOP) {
				convertView = inflater.inflate(
						R.layout.include_relationfriend_searchbar, null);
			}
			// The same UserListViewHolder class wraps both the contact layout and the search bar
			// layout.
			holder = new UserListViewHolder(convertView);
			assert convertView != null;
			convertView.setTag(holder);
		} else {
			holder = (UserListViewHolder) convertView.getTag();
		}

		if (contactUser.viewType == ContactUser.ContactViewUIType.CONTACT_USER) {
			holder.bindContactUser(contactUser, null, null,
					UserListViewHolder.ContactViewType.CONTACT_VIEW);
		}

		if (contactUser.viewType == ContactUser.ContactViewUIType.SEARCH_TOP) {
			// 无数据
			if (getCount() == 1) {
				if (showEmptyHint) {
					holder.emptyLayout.setVisibility(View.VISIBLE);
				} else {
					holder.emptyLayout.setVisibility(View.GONE);
				}
				// The tip is chosen by title: for example, a title of string_following matches
				// neither check and gets contact_following_empty.
				if (ResourceUtils.getString(R.string.string_friends).equals(title)) {
					holder.tipText.setText(R.string.contact_friend_empty);
				} else if (ResourceUtils.getString(R.string.string_follower).equals(
						title)) {
					holder.tipText.setText(R.string.contact_follower_empty);
				} else {
					holder.tipText.setText(R.string.contact_following_empty);
				}
				holder.tipText.setVisibility(View.VISIBLE);
			} else {
				holder.emptyLayout.setVisibility(View.GONE);
			}
			holder.searchEditText.setFocusable(true);
			holder.searchEditText.setFocusableInTouchMode(true);
			holder.searchEditText.requestFocus();

			// Removing before adding keeps a reused view from holding the watcher twice.
			holder.searchEditText.removeTextChangedListener(searchWatcher);
			holder.searchEditText.addTextChangedListener(searchWatcher);

			holder.searchEditText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						focusedPosition = position;
					}
					return false;
				}
			});

			holder.searchClearButton.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resets the keyword and reloads the unfiltered list through
							// setContacts, which enables the empty tip again.
							searchKeyword = "";
							setContacts(RelationUtils.filterContacts(
									allContacts, searchKeyword));
						}
					});

			// Writes the keyword back into the rebuilt box and puts the cursor at its end.
			if (searchKeyword.length() > 0) {
				holder.searchEditText.setText(searchKeyword);
				holder.searchEditText.setSelection(searchKeyword.length());
				holder.searchClearButton.setVisibility(View.VISIBLE);
			} else {
				holder.searchClearButton.setVisibility(View.GONE);
			}
		}

		// After each rebuild, the touched search box takes focus again and gets its text back.
		if (focusedPosition != -1) {
			if (focusedPosition == position) {
				holder.searchEditText.requestFocus();
				holder.searchEditText.setText(searchKeyword);
				holder.searchEditText.setSelection(searchKeyword.length());
			}
		}
		return convertView;
	}
}
