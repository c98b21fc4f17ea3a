/*
 * Shows the current user's follow list so they can pick someone to receive a VIP purchase. The
 * list is filled from a local cache at once and then refreshed from the server. The reply arrives
 * on the event bus, is matched by page id, written back under the same cache key and handed to the
 * adapter. Tapping a contact row opens the VIP payment screen for that user and closes this one.
 */
package com.lanvalix.pay.vip.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.UserContactHandler;
import com.lanvalix.relation.ui.ContactUserListAdapter;
import com.lanvalix.relation.ui.RelationUtils;
import com.lanvalix.sys.log.umeng.UmengPayUtils;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.sys.strategy.VipViewStrategy;
import com.squareup.otto.Subscribe;

import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

public class VipGiveUserActivity extends BaseActivity implements BaseRefreshView.IRefreshListener {
	HXListLayout contactListLayout;

	private ContactUserListAdapter contactAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_give);
		showBackButton();
		headerTitle.setText(R.string.string_following);
		initList();
	}

	private void initList() {
		contactListLayout.setPreLoadPosition(5);
		contactListLayout.setIRefreshListener(this);
		// Paging is not used, since onLoadMore is empty, so the footer is closed.
		contactListLayout.isCloseFooterView(true);
		contactListLayout.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {

                try {
                    ContactUser obj = (ContactUser) parent.getAdapter().getItem(position);
                    if(Utils.isNull(obj)){
                        return;
                    }

                    // The adapter may hold other row kinds; only CONTACT_USER rows with a user
                    // attached lead anywhere, and any other row returns without action.
                    if(ContactUser.ContactViewUIType.CONTACT_USER == obj.viewType){
						UserInfo userInfo = obj.userInfo;
						if (Utils.isNull(userInfo)) {
							return;
						}

						long uid = userInfo.getUid();
						// The tapped user's info is written to UserService only when a record for
						// that uid already exists there.
						if (!Utils.isNull(UserService.getUser(uid))) {
							UserService.setFullUser(userInfo);
						}

						UmengPayUtils.reportEventResult("PAY_GIVE_SOURCE", "PAY_GIVE_SOURCE_CENTER");
						// Opens the VIP payment screen for the picked uid, then closes this
						// picker; a failing finish is only logged.
						VipViewStrategy.openVipPayForUser(VipGiveUserActivity.this, uid);
						try {
							finish();
						} catch (Throwable e) {
							Ln.e(e);
						}
                    }
                } catch (Exception e) {
                    // Any error while handling the tap, such as a row that is not a ContactUser,
                    // is logged and the tap is ignored.
                    Ln.e(e);
                }
            }
        });

        // 加载缓存
		List<ContactUser> cacheList = UserPageCache.getContactUsers(UserPageCache.attentionCacheKey);
		// Cached contacts, passed through RelationUtils.filterContacts, show straight away before
		// any network reply.
		contactAdapter = new ContactUserListAdapter(
				this,
				getPageId(),
				RelationUtils.filterContacts(cacheList, ""),
				ResourceUtils.getString(R.string.string_following)
		);
		contactListLayout.setAdapter(contactAdapter);
		// This activity is the refresh listener set above, so onRefresh is where the server
		// request for the list is made.
		contactListLayout.startRefresh();
	}

	@Override
	public void onRefresh() {
		// Requests the FAVORITE relation list tagged with this page id; the reply is expected on
		// the bus as a UserContactHandler.Result.
		RestClientRelationApi.getUserContacts(getPageId(), RelationType.FAVORITE.value());
	}

	@Override
	public void onLoadMore() {
		// 不需要此功能
	}

	@Subscribe
	public void onAggregateRelationFavoriteResult(UserContactHandler.Result result) {
		// Results for other pages are ignored. The refresh indicator is stopped on success and
		// failure alike, and on failure the cached list stays on screen.
		if (result.matchesData(getPageId())) {
			try {
				contactListLayout.completeRefresh();
				if (result.success) {
					JsonWrapper json = result.responseJson;
					if(!Utils.isNull(json)){
						// The raw JSON is saved under attentionCacheKey, the key read in initList,
						// so the next visit starts with this list.
						UserPageCache.saveToCache(UserPageCache.attentionCacheKey, json.toString());
					}
					
					contactAdapter.setContacts(RelationUtils.filterContacts(result.contacts, ""));
				}
			} catch (Throwable e) {
				Ln.e(e);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		contactAdapter = null;
		contactListLayout = null;
	}
}
