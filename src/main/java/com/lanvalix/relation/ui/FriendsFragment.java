/*
 * Shows the current user's friends as a single, cache-backed list with pull-to-refresh but no
 * paging. The cached list is loaded in onCreate, and the adapter starts on a filtered copy of it.
 * Each refresh requests the contacts from RestClientRelationApi. The Otto result replaces the
 * list, writes the raw response back to the same cache key and re-filters. A FilterChangeReceiver
 * is registered in onCreate and unregistered in onDestroy, and it calls applyFilter whenever the
 * filter changes.
 */
package com.lanvalix.relation.ui;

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

public class FriendsFragment extends BaseFragment implements BaseRefreshView.IRefreshListener {

	HXListLayout listView;

	private ContactUserListAdapter adapter = null;
	
	private FilterChangeReceiver filterReceiver;
	
	private List<ContactUser> contacts = new ArrayList<ContactUser>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// filterListener is a field initializer, so it already exists when it is wrapped here. The
		// receiver is tied to the activity and is unregistered in onDestroy.
		FilterChangeHandler biHandler = new FilterChangeHandler(filterListener);
		filterReceiver = new FilterChangeReceiver(getActivity(), biHandler);
		filterReceiver.register(getActivity());
		// Starts from the cached friend list stored under friendCacheKey, the key the result
		// handler writes.
		contacts =  UserPageCache.getContactUsers(UserPageCache.friendCacheKey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_friend, container, false);
        ButterKnife.inject(this, v);
        // The footer is closed and onLoadMore does nothing, because the whole friend list comes in
        // one request.
        listView.isCloseFooterView(true);
        listView.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
				try{
					ContactUser contactUser = (ContactUser) v.getAdapter().getItem(position);
					if(Utils.isNull(contactUser)){
						return;
					}
					// Only user rows open a profile; other row types are ignored.
					if(ContactUser.ContactViewUIType.CONTACT_USER==contactUser.viewType){
						UserInfo user = contactUser.userInfo;
						if(!Utils.isNull(getActivity())){
		                    ProfileUserUtils.showProfile(getActivity(), user);
						}
					}
				}catch(Exception e){
					Ln.e(e);
				}
			}
		});
        listView.setIRefreshListener(this);
        adapter = new ContactUserListAdapter(getActivity(), getPageId(), RelationUtils.filterContacts(contacts, ""),ResourceUtils.getString(R.string.string_friends));
        listView.setAdapter(adapter);
        // Starts a refresh each time the view is built, on top of the cached rows.
        listView.startRefresh();
        return v;
	}

	@Override
	public void onRefresh() {
		adapter.notifyDataSetChanged();
		RestClientRelationApi.getUserContacts(getPageId(), RelationType.FRIEND.value());
	}

	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * 好友列表请求的回调
	 */
	@Subscribe
	public void onAggregateRelationFavoriteResult(UserContactHandler.Result result) {
		if (result.matchesData(getPageId())) {
			if (result.success) {
				// An empty or missing contact list leaves the current contacts in place instead of
				// wiping them.
				if(!Utils.isEmptyCollection(result.contacts)){
					contacts.clear();
					contacts.addAll(result.contacts);
				}
				// The raw response JSON is cached as a string under the key that the next onCreate
				// reads back.
				JsonWrapper responseJson  = result.responseJson;
				if(!Utils.isNull(responseJson)){
					UserPageCache.saveToCache(UserPageCache.friendCacheKey, responseJson.toString());
				}
				if(!Utils.isNull(listView)){
					listView.completeRefresh(new Runnable() {
						@Override
						public void run() {
							applyFilter();
						}
					});
				}
			} else if(!Utils.isNull(listView)){
				listView.completeRefresh();
			}
		}
	}
	
	FilterChangeListener filterListener = new FilterChangeListener() {
        @Override
        public void onFilterChanged() {
        	applyFilter();
        }
    };
    
    public void applyFilter(){
    	if(!Utils.isNull(adapter)){
    		// The adapter gets what filterContacts returns for an empty query, not the contacts
    		// list itself.
    		adapter.setContacts(RelationUtils.filterContacts(contacts, ""));
    	}
    }
	
	
	/**
	 * 点击刷新事件
	 */
	@Subscribe
	public void onClickRefreshEvent(ClickRefreshEvent event) {
		if(Utils.isNull(event)||Utils.isNull(event.eventType)){
			return;
		} 
		if(ClickRefreshEvent.ClickRefreshEventType.CONTACT_FRIENDS==event.eventType){
			if(!Utils.isNull(listView)&&!listView.isRefreshOrLoading()){
				listView.smoothScrollToPosition(0);
				listView.startRefresh();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered only while an activity is still attached. The contacts list
		// is emptied after the references are dropped.
		if (filterReceiver != null&&!Utils.isNull(getActivity())) {
			filterReceiver.unregister(getActivity());
		}
		adapter  = null;
		listView = null;
		filterListener  = null;
		contacts.clear();
	}
}
