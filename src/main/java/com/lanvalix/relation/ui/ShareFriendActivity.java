/*
 * Lets the user pick a friend and sends them a shared item, a feed, a user card or a sticker,
 * chosen by the "type" intent extra. The friend list is filled first from the cached friends JSON
 * and then refreshed from the server. A successful UserContactHandler result for this page id
 * replaces the list and rewrites that cache. Tapping a contact row sends the item through
 * MessageControllerProxy, shows a success toast and closes the screen.
 */
package com.lanvalix.relation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.micosocket.MessageControllerProxy;
import com.lanvalix.model.emoji.PasterItem;
import com.lanvalix.model.service.MessageService;
import com.lanvalix.model.service.UserService;
import com.lanvalix.model.vo.feed.FeedInfoVO;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.message.ConvVO;
import com.lanvalix.model.vo.message.ShareFeedType;
import com.lanvalix.model.vo.relation.RelationType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestClientRelationApi;
import com.lanvalix.net.handler.UserContactHandler;
import com.lanvalix.sys.model.user.ContactUser;
import com.lanvalix.sys.store.UserPageCache;
import com.squareup.otto.Subscribe;

import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;

public class ShareFriendActivity extends BaseActivity implements BaseRefreshView.IRefreshListener {
    /**
     * Values of the "type" extra; any other value leaves every payload null, and a tap then sends
     * nothing.
     */
    private static final int SHARE_FEED_TYPE = 1;
    private static final int SHARE_USER_TYPE = 2;
    private static final int SHARE_STICKER_TYPE = 4;

    /**
     * Only the payload fields matching shareType are read from the intent; the others stay null.
     */
    private int shareType;
    private UserInfo shareUser;
    private LocationVO shareLocation;
    private FeedInfoVO shareFeed;
    private PasterItem sharePaster;

    HXListLayout listLayout;
    private ContactUserListAdapter adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vip_give);

        showBackButton();
        headerTitle.setText(R.string.string_friends);

        // A missing extra defaults to 0, which matches no share type.
        shareType = getIntent().getIntExtra("type", 0);
        if (SHARE_FEED_TYPE == shareType) {
            shareFeed = (FeedInfoVO) getIntent().getSerializableExtra("FEED_INFO");
        } else if (SHARE_USER_TYPE == shareType) {
            shareUser = (UserInfo) getIntent().getSerializableExtra("user");
            shareLocation = (LocationVO) getIntent().getSerializableExtra("location");
        } else if (SHARE_STICKER_TYPE == shareType) {
            sharePaster = (PasterItem) getIntent().getSerializableExtra("packInfo");
        }

        this.initList();
    }

    private void initList() {
        listLayout.setPreLoadPosition(5);
        listLayout.getRefreshView().setSelector(R.drawable.selector_item_trans);
        listLayout.setIRefreshListener(this);
        listLayout.isCloseFooterView(true);
        listLayout.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An exception anywhere in the tap handling is logged and leaves the screen open
                // without the toast.
                try {
                    ContactUser contectUser = (ContactUser) parent.getAdapter()
                            .getItem(position);
                    // Rows whose view type is not CONTACT_USER are ignored.
                    if (Utils.isNull(contectUser) || contectUser.viewType != ContactUser.ContactViewUIType.CONTACT_USER) {
                        return;
                    }

                    UserInfo contectInfo = contectUser.userInfo;
                    if (Utils.isNull(contectInfo)) {
                        return;
                    }

                    long contectUid = contectInfo.getUid();
                    UserInfo friendUser = UserService.getUser(contectUid);
                    // A recipient unknown to UserService is registered from the row's info before
                    // anything is sent.
                    if (Utils.isNull(friendUser)) {
                        UserService.setFullUser(contectInfo);
                    }
                    // An existing conversation supplies its own type; without one the message goes
                    // out as SINGLE.
                    ConvType convType = ConvType.SINGLE;
                    ConvVO convVO = MessageService.getConversation(contectUid);
                    if (!Utils.isNull(convVO)) {
                        convType = convVO.getConvType();
                    }
                    if (SHARE_USER_TYPE == shareType) {
                        if (!Utils.isNull(shareUser)) {
                            boolean isInvalidAddress = false;
                            double latitude = 0;
                            double longitude = 0;
                            // Without a location the coordinates go out as 0 and 0 with
                            // isInvalidAddress set to true.
                            if (!Utils.isNull(shareLocation)) {
                                isInvalidAddress = false;
                                latitude = shareLocation.getLatitude();
                                longitude = shareLocation.getLongitude();
                            } else {
                                isInvalidAddress = true;
                            }
                            MessageControllerProxy.getInstance().sendShareUser(contectUid, convType, shareUser, latitude, longitude, isInvalidAddress);
                        }
                    } else if (SHARE_FEED_TYPE == shareType) {
                        // A feed needs at least one fid and an owner; only the first fid is sent.
                        if (!Utils.isNull(shareFeed) && !Utils.isEmptyCollection(shareFeed.fids)) {
                            UserInfo multiUser = shareFeed.ownerUser;
                            if (!Utils.isNull(multiUser)) {
                                MessageControllerProxy.getInstance().sendShareFeed(contectUid, convType, multiUser.getUid(),
                                        multiUser.getDisplayName(),
                                        multiUser.getAvatar(), shareFeed.cid,
                                        shareFeed.fids.get(0),
                                        shareFeed.text, ShareFeedType.USER_SHARE_FEED.value());
                            }
                        }
                    } else if (SHARE_STICKER_TYPE == shareType) {
                        if (!Utils.isNull(sharePaster)) {
                            MessageControllerProxy.getInstance()
                                    .sendStickerMaster(contectUid,
                                            sharePaster.pasterFid,
                                            sharePaster.pasterType,
                                            sharePaster.pasterCoverFid);
                        }
                    }

                    // The toast and finish follow whichever branch ran, also when no payload was
                    // sent.
                    ToastUtil.showToast(ShareFriendActivity.this, R.string.feed_create_succ);

                    try {
                        finish();
                    } catch (Throwable e) {
                        Ln.e(e);
                    }

                } catch (Exception e) {
                    Ln.e(e);
                }
            }
        });

        // Cached friends show at once, before the network refresh completes; filtering with an
        // empty keyword only drops entries without userInfo or name.
        List<ContactUser> contacts = UserPageCache.getContactUsers(UserPageCache.friendCacheKey);
        final List<ContactUser> filterList = RelationUtils.filterContacts(contacts, "");
        final String letter = ResourceUtils.getString(R.string.string_friends);
        this.adapter = new ContactUserListAdapter(this, getPageId(), filterList, letter);
        listLayout.setAdapter(adapter);
        listLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // The request carries this page's id so the result handler can ignore responses meant for
        // other screens.
        RestClientRelationApi.getUserContacts(getPageId(), RelationType.FRIEND.value());
    }

    @Override
    public void onLoadMore() {
    }

    @Subscribe
    public void onAggregateRelationFavoriteResult(final UserContactHandler.Result result) {
        if (!result.matchesData(getPageId())) {
            return;
        }
        try {
            // The refresh indicator stops for every matching result, successful or not; on failure
            // the current list stays.
            listLayout.completeRefresh();
            if (result.success) {
                JsonWrapper responseJson = result.responseJson;
                if (!Utils.isNull(responseJson)) {
                    // The raw response is cached under the same key initList reads, so the next
                    // visit starts from this list.
                    UserPageCache.saveToCache(UserPageCache.friendCacheKey, responseJson.toString());
                }

                final List<ContactUser> contactUsers = result.contacts;
                final List<ContactUser> filterList = RelationUtils.filterContacts(contactUsers, "");
                // The adapter's contacts are replaced wholesale; onLoadMore is empty, so this is
                // the only update path.
                adapter.setContacts(filterList);

            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
        listLayout = null;
    }
}
