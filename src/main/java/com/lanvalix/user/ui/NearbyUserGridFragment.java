/*
 * Shows nearby users in a three-column pull-to-refresh grid with paging. When its view is created,
 * it fills the grid from UserPageCache off the main thread and then starts a refresh. A refresh
 * checks a permission, needs a location for this page, and then requests page 1, while reaching
 * the bottom requests page + 1. Results come back as bus events in onUserNearbyHandlerResult,
 * which records the loaded page and either replaces or appends the adapter data. The header
 * buttons switch to the list screen, open a filter dialog, or open the what's-up screen.
 */
package com.lanvalix.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.ResourceUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.location.service.LocationResponse;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.main.ui.FragmentChangeListener;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserNearbyHandler;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.squareup.otto.Subscribe;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXGridLayout;
import widget.ui.hxlist.UserGridAdapter;

public class NearbyUserGridFragment extends BaseFragment {

    ImageView headerImage;

    HXGridLayout gridView;

    private UserGridAdapter gridAdapter;

    //分页数据
    private int page = 1;
    /**
     * page is the last page that loaded successfully, so with page 1 the first load-more asks for
     * page 2. pageSize is sent with every request, and 21 fills seven rows of three columns.
     */
    private int pageSize = 21;
    /**
     * Set by the host. switchToNearbyList does nothing while it is null, and onDestroy clears it.
     */
    public FragmentChangeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(com.lanvalix.R.layout.fragment_nearbyuser_grid, container, false);
        // Must run before headerImage and gridView are used below.
        ButterKnife.inject(this, v);

        headerImage.setImageDrawable(ResourceUtils.getResources().getDrawable(com.lanvalix.R.drawable.nearby_list_icon));

        setupGridView();

        //load from cache
        Observable.just(0).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Func1<Object, List<NearbyUser>>() {
                    @Override
                    public List<NearbyUser> call(Object o) {
                        return UserPageCache.getNearbyUsers(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NearbyUser>>() {
                    @Override
                    public void call(List<NearbyUser> list) {
                        refreshList(list);
                    }

                    private void refreshList(List<NearbyUser> list) {
                        if (!Utils.isNull(gridAdapter)) {
                            gridAdapter.refreshData(list);
                            gridView.startRefresh();
                        }
                    }
                });

        // Build.VERSION.SDK is the API level as a string. It is parsed so overscroll is turned off
        // only from level 9 on.
        if (Integer.parseInt(Build.VERSION.SDK) >= 9 && !Utils.isNull(gridView)) {
            gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        return v;
    }


    /**
     * 初始化GridView
     */
    private void setupGridView() {
        gridView.getRefreshView().setNumColumns(3);
        gridView.setPreLoadPosition(2);

        gridAdapter = new UserGridAdapter(getActivity());
        gridView.setAdapter(gridAdapter);

        //刷新和加载到底部的监听
        gridView.setIRefreshListener(new BaseRefreshView.IRefreshListener() {
            @Override
            public void onRefresh() {
                // Read once on each refresh and passed as the last argument of the permission
                // check.
                final boolean isNearbyGrid = UISettingPref.isNearbyGrid();

                PermissionUtil.checkPermissionsForFragment(NearbyUserGridFragment.this, getActivity(), 7, new CheckPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        // When granted, page 1 is loaded, which replaces the grid. When denied,
                        // the refresh state ends so the grid does not stay refreshing.
                        loadNearbyUsers(1);
                    }

                    @Override
                    public void onDenied() {
                        gridView.completeRefresh();
                    }
                }, isNearbyGrid);
            }

            @Override
            public void onLoadMore() {
                // page only advances when a result succeeds, so a failed load-more asks for the
                // same page again.
                loadNearbyUsers(page + 1);
            }
        });


        gridView.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null item or a null userInfoVO is ignored, and any exception is logged instead
                // of ending the tap handler abnormally.
                try {
                    NearbyUser nearbyUser = (NearbyUser) gridAdapter.getItem(position);
                    if (Utils.isNull(nearbyUser)) {
                        return;
                    }
                    if (Utils.isNull(nearbyUser.userInfoVO)) {
                        return;
                    }
                    ProfileUserUtils.showProfile(getActivity(), nearbyUser.userInfoVO);
                } catch (Throwable t) {
                    Ln.e(t);
                }
            }
        });
    }

    public void openWhatsUp() {
        Intent infoIntent = new Intent(getActivity(), NearbyWhatsUpActivity.class);
        startActivity(infoIntent);
    }

    /**
     * 加载附近的人；
     */
    private void loadNearbyUsers(int loadType) {
        // With no location yet, nothing is requested here, and loading waits for a
        // LocationResponse addressed to this page. That response always requests page 1, even if
        // loadType was a later page.
        if (Utils.isNull(LocationService.fetchRequestLocation(this.getPageId()))) {
            return;
        }
        // loadType is the page number to fetch. It comes back as result.loadType.
        RestClientUserApi.getNearbyUsers(loadType, pageSize);
    }

    @Subscribe
    public void onLocateResponse(LocationResponse result) {
        // Only responses whose requester is this page count. A failed location ends the refresh
        // state.
        if (result.requester.equals(this.getPageId())) {
            if (result.flag) {
                RestClientUserApi.getNearbyUsers(1, pageSize);
            } else {
                gridView.completeRefresh();
            }
        }
    }

    /**
     * 附近的人接口获取结果
     */
    @Subscribe
    public void onUserNearbyHandlerResult(UserNearbyHandler.Result result) {
        // gridAdapter and gridView are both cleared in onDestroy, so this check also keeps the
        // calls below from reaching a null grid.
        if (Utils.isNull(gridAdapter)) {
            return;
        }
        if (result.success) {
            // Set before the emptiness check. For example, a successful page 3 with no users still
            // leaves page at 3.
            page = result.loadType;
            final List<NearbyUser> users = result.nearbyData.filteredUsers;
            if (!Utils.isEmptyCollection(users)) {
                // Page 1 replaces the data inside the completeRefresh callback, while later pages
                // append first and then end loading. An empty result, on any page, ends with
                // completeLoadWithNoData.
                if (page == 1) {
                    gridView.completeRefresh(new Runnable() {
                        @Override
                        public void run() {
                            gridAdapter.refreshData(users);
                        }
                    });
                } else {
                    gridAdapter.appendData(users);
                    gridView.completeRefresh();
                }
            } else {
                gridView.completeLoadWithNoData();
            }
        } else {
            // On failure, the error is shown, the refresh state ends, and page keeps its old
            // value.
            RestApiError.commonErrorTip(getActivity(), result.message);
            gridView.completeRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, request code 205 scrolls to the top and refreshes, and 320 loads page 1.
        // Without it, only 320 ends the refresh state. The superclass is called afterwards in
        // every case.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 205) {
                gridView.smoothScrollToPosition(0);
                gridView.startRefresh();
            } else if (320 == requestCode) {
                loadNearbyUsers(1);
            }
        } else {
            if (320 == requestCode) {
                gridView.completeRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void switchToNearbyList() {
        // The screen switch and the saved grid preference happen together, and only when a
        // listener exists.
        if (!Utils.isNull(listener)) {
            listener.onFragmentChange(com.lanvalix.R.id.maintabs_nearby_list);
            UISettingPref.setNearbyGrid(false);
        }
    }

    /**
     * 显示过滤器对话框
     */
    public void showFilterDialog() {
        DialogExtendUtils.showNearbyFilterDialog(this, getActivity());
    }

    @Subscribe
    public void onClickRefreshEvent(ClickRefreshEvent event) {
        // A null event or event type is ignored. Only NEARBY_GRID events scroll this grid back up.
        if (Utils.isNull(event) || Utils.isNull(event.eventType)) {
            return;
        }
        if (ClickRefreshEvent.ClickRefreshEventType.NEARBY_GRID == event.eventType) {
            refreshToTop();
        }
    }

    private void refreshToTop() {
        // Does nothing while a refresh or load is running, so a repeated tap cannot start an
        // overlapping request. It also does nothing after onDestroy has nulled the grid.
        if (!Utils.isNull(gridView) && !gridView.isRefreshOrLoading()) {
            gridView.smoothScrollToPosition(0);
            gridView.startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        gridView = null;
        gridAdapter = null;
        // headerImage is not nulled here. Resource id 0 leaves the header icon without an image.
        headerImage.setImageResource(0);
    }
}
