/*
 * Shows a list of roaming cities and a latitude and longitude form, and picking one swaps them for
 * a three-column user grid filled page by page through RestClientRoamApi. Replies arrive on the
 * event bus. onCitiesUpdated refills the city rows when UserRoamUtils posts itself, onRoamUsers
 * fills or extends the grid, and onAddress retitles a defined roam. showUsers must run before any
 * load, because it sets the roamType and roamLocation that loadUsers sends. page holds the last
 * page index the server returned, and Back steps from the grid to the pickers before it leaves the
 * screen.
 */
package com.lanvalix.roam.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientRoamApi;
import com.lanvalix.net.handler.FetchLocationHandler;
import com.lanvalix.net.handler.UserRoamHandler;
import com.lanvalix.roam.utils.RoamService;
import com.lanvalix.roam.utils.RoamType;
import com.lanvalix.roam.utils.UserRoamData;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXGridLayout;
import widget.ui.hxlist.UserGridAdapter;

/**
 * Global roaming: pick a city, or give a latitude and longitude, then browse the users there under
 * the roam filter of the header. Each city picked uses one roam of the daily quota, and each place
 * given one of the define-roam quota, unless the user is VIP.
 */
public class UserRoamActivity extends BaseActivity {
    /**
     * Users asked for per page; 21 fills seven whole rows of the three-column grid.
     */
    private static final int PAGE_SIZE = 21;

    private ListView cityList;
    private ArrayAdapter<String> cityAdapter;
    private HXGridLayout userGrid;
    private UserGridAdapter userAdapter;
    /**
     * Snapshot from UserRoamUtils.fetchData, in the same order as cityAdapter's rows, so a clicked
     * row position indexes it directly.
     */
    private List<UserRoamData> cities;
    /**
     * Set by showUsers and read by every loadUsers and by onAddress; null until the first roam.
     */
    private LocationVO roamLocation;
    private RoamType roamType;
    /**
     * Last page index confirmed by the server in onRoamUsers, not the one requested; load-more
     * asks for page + 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_roam);
        setHeaderTitle(R.string.roam_title);
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        headerBtnIcon.setImageResource(R.drawable.filter_btn);
        headerBtnIconLayout.setVisibility(View.VISIBLE);
        headerBtnIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogExtendUtils.showRoamFilterDialog(UserRoamActivity.this);
            }
        });
        findViewById(R.id.roam_define_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defineRoam();
            }
        });

        cityList = (ListView) findViewById(R.id.roam_city_list);
        userGrid = (HXGridLayout) findViewById(R.id.roam_user_grid);

        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Filled from whatever UserRoamUtils already holds, so the list is not empty while the
        // server list is fetched.
        onCitiesUpdated(UserRoamUtils.INSTANCE);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into cities because onCitiesUpdated adds the rows in
                // list order.
                roamTo(cities.get(position));
            }
        });

        userAdapter = new UserGridAdapter(this);
        userGrid.getRefreshView().setNumColumns(3);
        userGrid.setAdapter(userAdapter);
        userGrid.setIRefreshListener(new BaseRefreshView.IRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page 1, and onRoamUsers then replaces the grid's
                // content instead of appending to it.
                loadUsers(1);
            }

            @Override
            public void onLoadMore() {
                loadUsers(page + 1);
            }
        });
        userGrid.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NearbyUser nearbyUser = (NearbyUser) userAdapter.getItem(position);
                // Items without user info are skipped rather than opening an empty profile.
                if (!Utils.isNull(nearbyUser) && !Utils.isNull(nearbyUser.userInfoVO)) {
                    ProfileUserUtils.showProfile(UserRoamActivity.this, nearbyUser.userInfoVO);
                }
            }
        });

        // Requests the roam data from the server on each creation of the screen.
        RestClientRoamApi.getRoamData(false);
    }

    @Subscribe
    public void onCitiesUpdated(UserRoamUtils roamUtils) {
        cities = roamUtils.fetchData();
        cityAdapter.clear();
        for (UserRoamData city : cities) {
            cityAdapter.add(city.city + ", " + city.country);
        }
    }

    private void roamTo(UserRoamData city) {
        // The quota check comes first: when it fails, no ad is requested, the title stays and the
        // pickers remain on screen.
        if (!RoamService.canShowUserRoam()) {
            ToastUtil.showToast(this, R.string.join_vip_roam_limit);
            return;
        }
        // The ad and the rate prompt are both asked for with a count of 1 for a user roam, before
        // the grid is shown.
        RoamService.getRoamInterstitialAd(1, RoamType.USER_ROAM, this);
        if (RoamService.shouldShowRateUs(1, RoamType.USER_ROAM)) {
            promptRate();
        }
        setHeaderTitle(city.city);
        showUsers(RoamType.USER_ROAM, city.lat, city.lng);
    }

    /** Roams to the latitude and longitude the user gave, titled with the address found there. */
    private void defineRoam() {
        // Both fields must parse as doubles; an empty or malformed field returns silently, before
        // the quota check runs.
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(((EditText) findViewById(R.id.roam_define_lat_et)).getText().toString());
            lng = Double.parseDouble(((EditText) findViewById(R.id.roam_define_lng_et)).getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        if (!RoamService.canShowDefineRoam()) {
            ToastUtil.showToast(this, R.string.join_vip_roam_limit);
            return;
        }
        RoamService.getRoamInterstitialAd(1, RoamType.DEFINE_ROAM, this);
        // showUsers runs before the address lookup, so roamLocation already holds these
        // coordinates when onAddress compares the reply against them.
        showUsers(RoamType.DEFINE_ROAM, lat, lng);
        RestClientRoamApi.getLocationFromLatLng(getPageId(), lat, lng);
    }

    private void showUsers(RoamType type, double lat, double lng) {
        roamType = type;
        // A new LocationVO for each roam, so a late address reply for the previous place fails the
        // comparison in onAddress.
        roamLocation = new LocationVO();
        roamLocation.setLatitude(lat);
        roamLocation.setLongitude(lng);
        // Clears the previous place's users so they do not show while the first page of the new
        // place loads.
        userAdapter.refreshData(new ArrayList<NearbyUser>());
        findViewById(R.id.roam_define_ll).setVisibility(View.GONE);
        cityList.setVisibility(View.GONE);
        userGrid.setVisibility(View.VISIBLE);
        userGrid.startRefresh();
    }

    private void loadUsers(int loadPage) {
        // The page id lets onRoamUsers drop replies that belong to other screens.
        RestClientRoamApi.getNearbyUsers(loadPage, PAGE_SIZE, roamLocation, getPageId(), roamType);
    }

    @Subscribe
    public void onAddress(FetchLocationHandler.Result result) {
        // The reply must belong to this screen, succeed and match the current coordinates; an
        // address for an earlier define roam is dropped.
        if (result.matchesData(getPageId()) && result.success
                && result.isSameLocation(roamLocation.getLatitude(), roamLocation.getLongitude())) {
            setHeaderTitle(result.address);
        }
    }

    /** The roam filter was saved: the users of the place shown are loaded again under it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the grid is on screen, since while the pickers show there is no place
        // to reload.
        if (requestCode == 205 && resultCode == Activity.RESULT_OK && userGrid.getVisibility() == View.VISIBLE) {
            userGrid.startRefresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onRoamUsers(UserRoamHandler.Result result) {
        if (!result.matchesData(getPageId())) {
            return;
        }
        if (!result.success) {
            RestApiError.commonErrorTip(this, result.message);
            // Stops the refresh even on failure so the grid can be pulled again.
            userGrid.completeRefresh();
            return;
        }
        // Only a successful reply moves page, so after a failed load-more the next one asks for
        // the same page again.
        page = result.pageIndex;
        final List<NearbyUser> users = result.users;
        if (Utils.isEmptyCollection(users)) {
            // An empty first page clears the grid; an empty later page keeps what is shown and
            // only marks the end of the data.
            if (page == 1) {
                userAdapter.refreshData(new ArrayList<NearbyUser>());
            }
            userGrid.completeLoadWithNoData();
        } else if (page == 1) {
            // For page 1 the new list is handed to completeRefresh in a Runnable instead of being
            // set at once.
            userGrid.completeRefresh(new Runnable() {
                @Override
                public void run() {
                    userAdapter.refreshData(users);
                }
            });
        } else {
            // Later pages are appended, e.g. page 2 adds users 22 to 42 below the first 21.
            userAdapter.appendData(users);
            userGrid.completeRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the grid for the pickers and resets the title; the screen closes only
        // from the pickers.
        if (userGrid.getVisibility() == View.VISIBLE) {
            userGrid.setVisibility(View.GONE);
            findViewById(R.id.roam_define_ll).setVisibility(View.VISIBLE);
            cityList.setVisibility(View.VISIBLE);
            setHeaderTitle(R.string.roam_title);
        } else {
            finish();
        }
    }
}
