package com.lanvalix.roam.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvalix.R;
import com.lanvalix.base.ui.BaseActivity;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientRoamApi;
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
 * Global roaming: pick a city, then browse the users there. Each city picked uses one roam of the
 * daily quota unless the user is VIP.
 */
public class UserRoamActivity extends BaseActivity {
    private static final int PAGE_SIZE = 21;

    private ListView cityList;
    private ArrayAdapter<String> cityAdapter;
    private HXGridLayout userGrid;
    private UserGridAdapter userAdapter;
    private List<UserRoamData> cities;
    private LocationVO roamLocation;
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

        cityList = (ListView) findViewById(R.id.roam_city_list);
        userGrid = (HXGridLayout) findViewById(R.id.roam_user_grid);

        cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        onCitiesUpdated(UserRoamUtils.INSTANCE);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                roamTo(cities.get(position));
            }
        });

        userAdapter = new UserGridAdapter(this);
        userGrid.getRefreshView().setNumColumns(3);
        userGrid.setAdapter(userAdapter);
        userGrid.setIRefreshListener(new BaseRefreshView.IRefreshListener() {
            @Override
            public void onRefresh() {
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
                if (!Utils.isNull(nearbyUser) && !Utils.isNull(nearbyUser.userInfoVO)) {
                    ProfileUserUtils.showProfile(UserRoamActivity.this, nearbyUser.userInfoVO);
                }
            }
        });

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
        if (!RoamService.canShowUserRoam()) {
            ToastUtil.showToast(this, R.string.join_vip_roam_limit);
            return;
        }
        RoamService.getRoamInterstitialAd(1, RoamType.USER_ROAM, this);
        if (RoamService.shouldShowRateUs(1, RoamType.USER_ROAM)) {
            promptRate();
        }
        roamLocation = new LocationVO();
        roamLocation.setLatitude(city.lat);
        roamLocation.setLongitude(city.lng);
        setHeaderTitle(city.city);
        userAdapter.refreshData(new ArrayList<NearbyUser>());
        cityList.setVisibility(View.GONE);
        userGrid.setVisibility(View.VISIBLE);
        userGrid.startRefresh();
    }

    private void loadUsers(int loadPage) {
        RestClientRoamApi.getNearbyUsers(loadPage, PAGE_SIZE, roamLocation, getPageId(), RoamType.USER_ROAM);
    }

    @Subscribe
    public void onRoamUsers(UserRoamHandler.Result result) {
        if (!result.matchesData(getPageId())) {
            return;
        }
        if (!result.success) {
            RestApiError.commonErrorTip(this, result.message);
            userGrid.completeRefresh();
            return;
        }
        page = result.pageIndex;
        final List<NearbyUser> users = result.users;
        if (Utils.isEmptyCollection(users)) {
            userGrid.completeLoadWithNoData();
        } else if (page == 1) {
            userGrid.completeRefresh(new Runnable() {
                @Override
                public void run() {
                    userAdapter.refreshData(users);
                }
            });
        } else {
            userAdapter.appendData(users);
            userGrid.completeRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        if (userGrid.getVisibility() == View.VISIBLE) {
            userGrid.setVisibility(View.GONE);
            cityList.setVisibility(View.VISIBLE);
            setHeaderTitle(R.string.roam_title);
        } else {
            finish();
        }
    }
}
