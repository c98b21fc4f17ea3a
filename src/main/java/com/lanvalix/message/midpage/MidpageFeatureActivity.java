/*
 * Shows recommended users as a stack of swipeable cards, with the top user's name, gender and age,
 * VIP level and distance below it. onCreate picks a gender filter, wires the adapter and
 * listeners, and requests recommendations. The reply arrives on an event subscriber that refills
 * featuredUsers, the list the adapter reads directly. Each fling drops the head of that list,
 * counts the swipe for analytics and refreshes the top-user details; once the list is empty, a
 * tips panel takes their place.
 */
package com.lanvalix.message.midpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.discovery.ui.DiscoveryFeaturedUserActivity;
import com.lanvalix.image.loader.ImageSourceType;
import com.lanvalix.image.loader.LocalImageLoader;
import com.lanvalix.image.loader.PictureLoader;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.model.pref.user.FilterPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserFeatureListHandler;
import com.lanvalix.sys.log.umeng.UmengCommon;
import com.lanvalix.sys.log.umeng.UmengExtend;
import com.lanvalix.sys.model.user.FeatureUser;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.flingswipe.FlingCardListener;
import widget.ui.flingswipe.MidpageSwipeFlingAdapterView;
import widget.ui.flingswipe.SwipeFlingAdapterView;
import widget.ui.textview.TextViewUtils;

/**
 * Midpage for featured user list
 */

public class MidpageFeatureActivity extends BaseActivity {

    /**
     * These five views hold the top card's user details and are filled only by showTopUser.
     */
    public View genderAgeLayout;
    public TextView ageText;
    public ImageView genderIcon;
    public TextView distanceText;
    public ImageView vipIcon;


    MidpageSwipeFlingAdapterView swipeView;
    TextView nameText;
    View shadowView1;
    View shadowView2;

    View loadingView;

    View tipsView;
    ImageView tipHeaderIcon;

    private MidpageFeaturedUserAdapter adapter;
    private int swipeCount = 0;
    private Gendar gendarFilter;

    /**
     * The adapter gets this same list instance, so it must be changed in place and then notified;
     * replacing the reference would leave the adapter on the old list.
     */
    List<FeatureUser> featuredUsers = new ArrayList<FeatureUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_midpage_feature);
        headerTitle.setText(R.string.title_feature_user);
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        super.showBackButton();

        // Gendar filter: default to the opposite of the current user's gendar
        gendarFilter = FilterPref.getFeaturedUserFilter();
        // A stored filter other than UNKNOWN is used as it is. Otherwise a male user gets Female
        // and any other gender gets All, and the choice is saved so later visits skip this step.
        if ( Gendar.UNKNOWN == gendarFilter ) {
            gendarFilter = MeService.getThisUser().getGendar();
            if (Gendar.Male == gendarFilter) {
                gendarFilter = Gendar.Female;
            } else {
                gendarFilter = Gendar.All;
            }
            FilterPref.setFeaturedUserFilter(gendarFilter);
        }

        adapter = new MidpageFeaturedUserAdapter(this, featuredUsers);
        swipeView.setFlingListener(new FlingListener());
        swipeView.setAdapter(adapter);
        swipeView.setOnItemClickListener(new ItemClickListener());

        // Stays visible until the subscriber receives a reply for this page.
        loadingView.setVisibility(View.VISIBLE);
        LocationVO locationVO = MeService.getMyLocation();
        // With a known location, the V2 request also sends longitude and latitude; without one,
        // only the page id and the filter value go out.
        if (!Utils.isNull(locationVO)) {
            RestClientUserApi.getRecommendUsersV2(getPageId(), 0, gendarFilter.value(), locationVO.getLongitude(), locationVO.getLatitude());
        }else{
            RestClientUserApi.getRecommendUsers(getPageId(), gendarFilter.value());
        }
        LocationService.updateRequestLocation();

    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAggregationTop20FavedUser(UserFeatureListHandler.Result result) {

        // Replies are matched by page id, so results for another screen are ignored.
        if (!result.matchesData(getPageId())) {
            return;
        }

        if (result.success) {
            // An empty success keeps the current list and does not show the tips panel.
            if (!Utils.isEmptyCollection(result.features)) {
                LocationVO locationVO = MeService.getMyLocation();
                // Distance is set only when the location is known; otherwise users keep whatever
                // distance they came with.
                if (!Utils.isNull(locationVO)) {
                    for (FeatureUser user:result.features) {
                        user.setDistance(locationVO);
                    }
                }
                featuredUsers.clear();
                featuredUsers.addAll(result.features);
                adapter.notifyDataSetChanged();
                showTopUser();
            }
        } else {
            RestApiError.commonErrorTip(this, result.message);
        }
        // Reached after success and failure alike, so a matching reply hides the loading view
        // either way.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        adapter = null;
        swipeView = null;
        shadowView1 = null;
        shadowView2 = null;

        distanceText = null;
        LocalImageLoader.clearImage(vipIcon);
        nameText = null;

        genderAgeLayout = null;
        ageText = null;
        genderIcon = null;
        loadingView = null;

        gendarFilter = null;

        System.gc();
        System.runFinalization();
    }

    public void swipeRight() {
        try {
            // With no card there is no listener and nothing happens; any failure, such as a null
            // swipe view after onDestroy, is logged.
            FlingCardListener cardListener = swipeView.getTopCardListener();
            if (!Utils.isNull(cardListener)) {
                cardListener.selectRight();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public void swipeLeft() {
        try {
            FlingCardListener cardListener = swipeView.getTopCardListener();
            if (!Utils.isNull(cardListener)) {
                cardListener.selectLeft();
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    public void openFeaturedUserList() {
        UmengExtend.reportEvent("PAGE_MSG_POPULAR_USER_SEE");
        startActivity(new Intent(this, DiscoveryFeaturedUserActivity.class));
    }

    public void openTopProfile() {
        UmengExtend.reportEvent("PAGE_MSG_POPULAR_USER_PROFILE");
        ProfileUserUtils.toProfileEdit(this);
    }

    /**
     * removeFirstObjectInAdapter drops the head of featuredUsers, and each exit callback counts
     * the swipe and refreshes the top-user details.
     */
    private class FlingListener implements SwipeFlingAdapterView.onFlingListener {

        /**
         * The card whose indicators are held below; they are looked up again only when the
         * selected card changes.
         */
        View cachedView;
        View leftIndicator;
        View rightIndicator;

        @Override
        public void removeFirstObjectInAdapter() {
            if (featuredUsers.size() > 0 && !Utils.isNull(adapter)) {
                featuredUsers.remove(0);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLeftCardExit(Object dataObject) {
            if (Utils.isNull(dataObject))
                return;

            swipeCount++;
            // Left and right exits differ only in the flag sent with the count: false here, true
            // for a right exit.
            UmengCommon.reportPageMsgSwipe(swipeCount,false);
            showTopUser();
        }

        @Override
        public void onRightCardExit(Object dataObject) {
            if (Utils.isNull(dataObject))
                return;

            swipeCount++;
            UmengCommon.reportPageMsgSwipe(swipeCount,true);
            showTopUser();
        }

        @Override
        public void onAdapterAboutToEmpty(int itemsInAdapter) {

        }

        @Override
        public void onScroll(float scrollProgressPercent) {
            try {
                View view = swipeView.getSelectedView();

                if (cachedView != view) {
                    cachedView = view;
                    rightIndicator = cachedView.findViewById(R.id.item_midpage_featured_swipe_right_indicator);
                    leftIndicator = cachedView.findViewById(R.id.item_midpage_featured_swipe_left_indicator);
                }

                // A negative progress fades in the right indicator and a positive one the left,
                // with alpha equal to the magnitude; for example, -0.4 gives the right indicator
                // 0.4 and the left 0.
                rightIndicator.setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                leftIndicator.setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
    }

    private class ItemClickListener implements SwipeFlingAdapterView.OnItemClickListener {

        @Override
        public void onItemClicked(int itemPosition, Object dataObject) {

            // A null item opens nothing, while a user whose userInfoVO is null is still passed on.
            FeatureUser featureUser = (FeatureUser) dataObject;
            if (!Utils.isNull(featureUser)) {
                ProfileUserUtils.showProfile(MidpageFeatureActivity.this, featureUser.userInfoVO);
            }
        }
    }

    /**
     * After Swipe finished, show the user info of top position
     */
    private void showTopUser() {

        try {
            if (featuredUsers.size() > 0) {
                // The head of the list is the card now on top; a null user or userInfoVO leaves
                // the previous details on screen.
                FeatureUser user = featuredUsers.get(0);

                if (!Utils.isNull(user)) {
                    // set the user info of top position
                    UserInfo userInfo = user.userInfoVO;
                    if (!Utils.isNull(userInfo)) {
                        ProfileUserUtils.setUserName(userInfo.getUserName(), nameText);
                        ProfileUserUtils.setGendarAge(genderAgeLayout, userInfo.getAge(),
                                ageText, userInfo.getGendar(), genderIcon);
                        ProfileUserUtils.setVipIcon(vipIcon, userInfo.getLevel());
                        TextViewUtils.setText(distanceText, user.getDistance());
                    }
                }

                // hide the shadows when only few cards are left
                if (featuredUsers.size() == 2) {
                    // Shadows only go from visible to invisible in this class: with 3 cards both
                    // stay, at 2 the first hides, and at 1 the second hides as well.
                    shadowView1.setVisibility(View.INVISIBLE);
                }

                if (featuredUsers.size() == 1) {
                    shadowView2.setVisibility(View.INVISIBLE);
                }

            } else {
                // An empty list shows the tips panel and its header image instead of user details.
                PictureLoader.loadImage3("409562460394987528", ImageSourceType.ORIGIN_IMAGE, tipHeaderIcon);
                tipsView.setVisibility(View.VISIBLE);
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
