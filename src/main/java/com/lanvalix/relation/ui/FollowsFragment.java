/*
 * Shows the users who follow the current user as a paged, pull-to-refresh list. Refresh and
 * load-more requests go out through RestClientRelationApi with the fragment's page id. The answer
 * comes back as an Otto event that merges the page into the contacts list, updates the empty state
 * and hands the list to the adapter. Other bus events trigger a manual refresh or show toasts for
 * relation changes. View fields are nulled in onDestroy, so the event handlers check them before
 * use.
 */
package com.lanvalix.relation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.vo.relation.RelationOp;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.RelationModifyHandler;
import com.lanvalix.net.handler.UserContactFansListHandler;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.utils.RateUsUtils;
import com.lanvalix.user.adapter.UserContactListAdapter;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.textview.TextViewUtils;

/**
 * 关注了我的粉丝
 * 
 */
public class FollowsFragment extends BaseFragment implements BaseRefreshView.IRefreshListener {

	HXListLayout listView;

	public TextView tipText;

	LinearLayout emptyLayout;
	
	private UserContactListAdapter adapter = null;
	
	/**
	 * Last page number that returned data; load-more asks for the page after it.
	 */
	private int page = 1;
	
	/**
	 * Followers gathered across pages: a page 1 result replaces the list, and later pages append
	 * to it.
	 */
	private List<ContactUser> contacts = new ArrayList<ContactUser>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_follow, container, false);
        ButterKnife.inject(this, v);
        listView.setPreLoadPosition(5);
        listView.setIRefreshListener(this);
        adapter = new UserContactListAdapter(getActivity(), getPageId(), true);
        listView.setAdapter(adapter);
        listView.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> v, View arg1, int position, long arg3) {
				try{
					ContactUser contactUser = (ContactUser) v.getAdapter().getItem(position);
	            	if(!Utils.isNull(getActivity())){
						if(Utils.isNull(contactUser)){
							return;
						}
						// A user row still flagged unread loses the flag and the list redraws
						// before the profile opens.
						if(ContactUser.ContactViewUIType.CONTACT_USER==contactUser.viewType){
							if(contactUser.unread&& !Utils.isNull(contactUser.userInfo)){//点击未读过的
								contactUser.unread = false;
								adapter.notifyDataSetChanged();
							}
						}
						ProfileUserUtils.showProfile(getActivity(),contactUser.userInfo);
	            	}
				}catch(Exception e){
					Ln.e(e);
				}
			}
		});
        return v;
	}


	private void showEmptyState(boolean showEmpty) {
		TextViewUtils.setText(tipText,
				ResourceUtils.getString(R.string.contact_follower_empty));
		if (showEmpty) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on return when a new-follower notice is pending or nothing has been loaded
		// yet, scrolling to the top first.
		if(NoticePref.hasLatestNotice("TAG_FOLLOWER_LATEST")||Utils.isEmptyCollection(contacts)){
			listView.smoothScrollToPosition(0);
			listView.startRefresh();
		}
	}


	@Override
	public void onRefresh() {
		// Hides the empty layout while a first load is in flight. A refresh always requests page 1
		// with 20 items.
		if(Utils.isEmptyCollection(contacts)){
			emptyLayout.setVisibility(View.GONE);
		}
		RestClientRelationApi.getFansList(getPageId(), 1,20);
	}


	@Override
	public void onLoadMore() {
		// With page 3 loaded this requests page 4. page only advances on non-empty results, so an
		// empty page 4 leaves page at 3 and the next load-more asks for page 4 again.
		RestClientRelationApi.getFansList(getPageId(), page + 1,20);
	}
	
	/**
	 * 粉丝列表请求的回调
	 */
	@Subscribe
	public void onAggregateRelationFavoriteResult(final UserContactFansListHandler.Result result) {
		// Only results tagged with this fragment's page id, the one sent with each request, are
		// handled.
		if (result.matchesData(getPageId())) {
			if (result.success) {
				if(result.pageNo == 1){
					contacts.clear();
				}
				if(!Utils.isEmptyCollection(result.fansList)){
					page = result.pageNo;
					contacts.addAll(result.fansList);
				}
				if (!Utils.isNull(emptyLayout)) {
					showEmptyState(Utils.isEmptyCollection(contacts));
				}
				if (!Utils.isNull(adapter) && !Utils.isNull(listView)) {
					if(result.pageNo == 1){
						// A first-page result updates the adapter through the Runnable given to
						// completeRefresh. Later pages update at once and then end loading,
						// marking no more data when the page came back empty.
						listView.completeRefresh(new Runnable() {
							@Override
							public void run() {
								updateList(result);
							}
						});
					}else{
						updateList(result);
						if(Utils.isEmptyCollection(result.fansList)){
							listView.completeLoadWithNoData();
						}else{
							listView.completeRefresh();
						}
					}
				}
			} else {
				// On failure the error message is shown and the list's refresh or load is still
				// completed.
				RestApiError.commonErrorTip(getActivity(), result.message);
				if (!Utils.isNull(listView)) {
					listView.completeRefresh();
				}
			}
		}
	}
	
	private void updateList(UserContactFansListHandler.Result result) {
		// The adapter receives the fragment's own contacts list. A later page with more than one
		// new item nudges the list down by one position.
		adapter.setContacts(contacts);
		if(result.pageNo > 1&&!Utils.isEmptyCollection(result.fansList)){
			if(result.fansList.size() > 1){
				listView.getRefreshView().smoothScrollByOffset(1);
			}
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
		if(ClickRefreshEvent.ClickRefreshEventType.CONTACT_FOLLOWS==event.eventType){
			// Ignored while a refresh or load is already running, so repeated taps do not stack
			// requests.
			if(!Utils.isNull(listView)&&!listView.isRefreshOrLoading()){
				listView.smoothScrollToPosition(0);
				listView.startRefresh();
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view and adapter references; the subscriber methods test these for null before
		// use.
		adapter  = null;
		listView = null;
		emptyLayout =null;
		tipText = null;
	}
	
	/**
	 * 关系的修改
	 */
	@Subscribe
	public void onRelationModify(RelationModifyHandler.Result result) {
		if (result.matchesData(getPageId())) {
			RelationOp op =  result.op;
			if (result.success) {
				// Each relation operation shows its own success toast, and a successful follow
				// also calls RateUsUtils.rateOnFollowLimit. Any other operation shows no toast but
				// still refreshes the adapter.
				if (RelationOp.FOLLOW_ADD == op) {
					ToastUtil.showToast(getActivity(), R.string.relation_follow_succ);
					RateUsUtils.rateOnFollowLimit();
				} else if (RelationOp.FOLLOW_REMOVE == op) {
					ToastUtil.showToast(getActivity(), R.string.relation_unfollow_succ);
				} else if (RelationOp.BLOCK_ADD == op) {
					ToastUtil.showToast(getActivity(), R.string.relation_block_succ);
				} else if (RelationOp.BLOCK_REMOVE == op) {
					ToastUtil.showToast(getActivity(), R.string.relation_unblock_succ);
				}
				if(!Utils.isNull(adapter)){
					adapter.refresh();
				}
			} else {
				RestApiError.relationModifyErrorTip(getActivity(), result.message);
			}
		}
	}

}
