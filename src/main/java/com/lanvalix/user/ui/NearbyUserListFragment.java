/*
 * Shows nearby users in a paged pull-to-refresh list that can also hold ad rows. onCreateView
 * fills the adapter from a cache read on the io thread and then starts a refresh. onRefresh checks
 * permissions and requests a location; onLocateResponse asks the server for page 1; onLoadMore
 * asks for currentPage + 1. Both kinds of result arrive on the @Subscribe handler
 * onUserNearbyHandlerResult, which replaces the list on page 1 and appends on later pages. Other
 * bus events patch the user's own row after a profile or what's-up update, or insert ad rows. A
 * distance-change receiver registered in onCreate and unregistered in onDestroy restarts the
 * refresh.
 */
package com.lanvalix.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.advert.utils.AdsStrategy;
import com.lanvalix.advert.utils.NearbyAdUtils;
import com.lanvalix.base.ui.BaseFragment;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.ToastUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.dialog.DialogExtendUtils;
import com.lanvalix.location.service.LocationResponse;
import com.lanvalix.location.service.LocationService;
import com.lanvalix.main.ui.FragmentChangeListener;
import com.lanvalix.model.pref.user.UISettingPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.info.UIType;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.RestApiError;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.UserNearbyHandler;
import com.lanvalix.net.handler.UsersBasicHandler;
import com.lanvalix.setting.ui.DistanceChangeHandler;
import com.lanvalix.setting.ui.DistanceChangeListener;
import com.lanvalix.setting.ui.DistanceChangeReceiver;
import com.lanvalix.sys.link.UrlLinkUtils;
import com.lanvalix.sys.model.user.NearbyUser;
import com.lanvalix.sys.permissions.CheckPermissionCallBack;
import com.lanvalix.sys.permissions.PermissionUtil;
import com.lanvalix.sys.store.UserPageCache;
import com.lanvalix.user.adapter.UserNearbyListAdapter;
import com.lanvalix.user.utils.ClickRefreshEvent;
import com.lanvalix.user.utils.ProfileUpdateEvent;
import com.lanvalix.user.utils.ProfileUserUtils;
import com.lanvalix.widget.ViewUtil;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import widget.ui.hxlist.BaseRefreshView;
import widget.ui.hxlist.HXListLayout;
import widget.ui.view.AdRootView;

public class NearbyUserListFragment extends BaseFragment implements BaseRefreshView.IRefreshListener {
    HXListLayout listView;
    ImageView headerExchangeBtn;
    public FragmentChangeListener changeListener;
    private UserNearbyListAdapter adapter = null;
    /**
     * This is the last page applied from a successful result, copied from result.loadType.
     * onLoadMore requests the page after it.
     */
    private int currentPage = 1;
    /**
     * Sent as the page size with every nearby-users request, both for page 1 and for later pages.
     */
    private int pageSize = 21;

    private DistanceChangeReceiver distanceReceiver;
    /**
     * Distance broadcasts can arrive before onCreateView binds listView or after onDestroy nulls
     * it, hence the null check.
     */
    private DistanceChangeListener distanceListener = new DistanceChangeListener() {
        @Override
        public void onDistanceChanged() {
            if (!Utils.isNull(listView)) {
                listView.startRefresh();// 清除原有数据，重新获取数据
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // getActivity() returns null once the fragment is detached, so unregistering is attempted
        // only while an activity is still attached.
        if (null != distanceReceiver && !Utils.isNull(getActivity())) {
            this.distanceReceiver.unregister(getActivity());
        }
        // With adapter and listView nulled, bus results that arrive later fall into the handlers'
        // null checks and are dropped.
        this.distanceListener = null;
        this.listView = null;
        this.adapter = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration happens here, before any view exists, which is why distanceListener checks
        // listView before using it.
        DistanceChangeHandler distanceHandler = new DistanceChangeHandler(this.distanceListener);
        this.distanceReceiver = new DistanceChangeReceiver(distanceHandler);
        this.distanceReceiver.register(this.getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby_user_list, container, false);
        ButterKnife.inject(this, view);
        // The header button shows the grid icon because tapping its layout runs onGridView, which
        // switches to the grid screen.
        headerExchangeBtn.setImageDrawable(ResourceUtils.getResources().getDrawable(R.drawable.nearby_grid_icon));
        adapter = new UserNearbyListAdapter(getActivity(), this.getPageId(), optClickListener);
        // initListeners needs both the injected listView and the new adapter, and it sets the
        // adapter as its last step.
        initListeners();

        // show the cached users first, then start a refresh
        Observable.just(0)
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Func1<Object, List<NearbyUser>>() {
                    @Override
                    public List<NearbyUser> call(Object o) {
                        // The map runs after observeOn(Schedulers.io()), so the cache read stays
                        // off the main thread; the result is delivered back on the main thread.
                        return UserPageCache.getNearbyUsers(false);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NearbyUser>>() {
                    @Override
                    public void call(List<NearbyUser> users) {
                        // The view may be destroyed before the cache read returns. The refresh
                        // starts only after the cached rows are shown, and its page-1 result then
                        // replaces them.
                        if (!Utils.isNull(adapter)) {
                            adapter.setUsers(users);
                            listView.startRefresh();
                        }
                    }
                });
        return view;
    }

    private void initListeners() {
        listView.setPreLoadPosition(5);

        // click nearby user
        listView.getRefreshView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ad rows carry a non-USER type, so tapping them does nothing here. A null item is
                // ignored.
                NearbyUser item = (NearbyUser) parent.getAdapter().getItem(position);
                if (Utils.isNull(item)) {
                    return;
                }
                NearbyUserUIType nearbyUserUIType = item.nearbyUserUIType;
                if (NearbyUserUIType.USER == nearbyUserUIType) {
                    ProfileUserUtils.showProfile(getActivity(), item.userInfoVO);
                }
            }
        });

        // reset the ad item's child view before the row is reused
        listView.getRefreshView().setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                if (view instanceof AdRootView) {
                    int measuredHeight = view.getMeasuredHeight();
                    // A row that has not been laid out reports height 0, so it is measured
                    // explicitly to get a real height.
                    if (measuredHeight <= 0) {
                        ViewUtil.measureView(view);
                        measuredHeight = view.getMeasuredHeight();
                    }
                    View hideView = ((AdRootView) view).getChildAt(0);

                    if (!Utils.isNull(hideView)) {
                        hideView.clearAnimation();
                        hideView.setVisibility(View.VISIBLE);

                        FrameLayout.LayoutParams leftParams = (FrameLayout.LayoutParams) hideView.getLayoutParams();
                        if (!Utils.isNull(leftParams)) {
                            // The margin is set to minus the row's full height, for example
                            // bottomMargin = -120 for a row 120 px tall. The params are set again
                            // so the layout picks up the change.
                            leftParams.bottomMargin = -measuredHeight;
                            hideView.setLayoutParams(leftParams);
                        }
                    }
                }
            }
        });

        listView.setIRefreshListener(this);
        // The scroll listener is attached only when ads are enabled. Each time scrolling settles
        // into the idle state, a nearby ad request event is sent.
        if (AdsStrategy.isShowAd()) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (listView.isScrollIdleState()) {
                        Ln.d("onScroll list:" + listView.isScrollIdleState());
                        NearbyAdUtils.sendNearbyRequestEvent();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }

        listView.setAdapter(adapter);
    }

    @Subscribe
    public void onLocateResponse(LocationResponse response) {
        // Location responses are shared across pages, so only those whose requester is this page
        // id are handled. A failed location only ends the refresh indicator.
        if (response.requester.equals(this.getPageId())) {
            if (response.flag) {// 定位成功
                RestClientUserApi.getNearbyUsers(1, pageSize);
            } else {
                listView.completeRefresh();
            }
        }
    }

    @Subscribe
    public void onUserNearbyHandlerResult(UserNearbyHandler.Result result) {
        // adapter is null after onDestroy, so a result that arrives late is dropped.
        if (Utils.isNull(adapter)) {
            return;
        }

        if (result.success) {
            // loadType is used as the page number, and it is stored before the list is checked for
            // emptiness. For example, with currentPage 2, load more asks for 3; an empty page-3
            // result ends loading with no data but still leaves currentPage at 3.
            currentPage = result.loadType;
            // The users are copied into a final list so that the Runnable can still use them after
            // completeRefresh finishes.
            final List<NearbyUser> users = new ArrayList<>();
            users.addAll(result.nearbyData.aggregatedUsers);

            if (currentPage == 1) {
                // On page 1 the rows are swapped only inside completeRefresh's callback, and ads
                // are prepared against the fresh list.
                listView.completeRefresh(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setUsers(users);

                        Ln.d("NearbyAds firstScreen get");
                        NearbyAdUtils.INSTANCE.prepareNearbyAds(listView);
                    }
                });
            } else if (!Utils.isEmptyCollection(users)) {
                adapter.appendUsers(users);
                listView.completeRefresh();
            } else {
                listView.completeLoadWithNoData();
            }
        } else {
            // On failure an error tip is shown and the refresh indicator is ended, so the list
            // never stays in a loading state.
            RestApiError.commonErrorTip(getActivity(), result.message);
            listView.completeRefresh();

        }
    }

    @Subscribe
    public void onUpdateWhatsUpResult(UsersBasicHandler.Result result) {
        // Only results tagged "NEARBY_WHATS_UP" are handled. This is the tag
        // NearbyWhatsUpActivity.onWhatsUpSubmit passes to the profile update.
        if (!result.matchesData("NEARBY_WHATS_UP") || (Utils.isNull(adapter))) {
            return;
        }
        if (result.success) {
            boolean isRefresh = false;

            List<NearbyUser> usersList = adapter.getNearbyUsers();

            // The loop stops at the first row whose uid matches the user's own uid and copies in
            // the current description. The adapter is redrawn only if such a row was found, but
            // the success toast is shown either way.
            for (NearbyUser user : usersList) {
                UserInfo userInfo = user.userInfoVO;
                if (!Utils.isNull(userInfo)) {
                    if (userInfo.getUid() == MeService.getMeUid()) {
                        userInfo.setDescription(MeService.getThisUser().getDescription());
                        isRefresh = true;
                        break;
                    }
                }
            }
            if (isRefresh) {
                adapter.notifyDataSetChanged();
            }
            ToastUtil.showToast(getActivity(), R.string.update_successfully);
        } else {
            RestApiError.commonErrorTip(getActivity(), "0");
        }
    }


    @Subscribe
    public void onUpdateMeUserInfo(ProfileUpdateEvent event) {
        if (Utils.isNull(event) || Utils.isNull(event.type) || Utils.isNull(adapter)) {
            return;
        }

        // For UPDATE_USER_BASIC only, the user's own rows get the current user object. All rows
        // are kept in their order and handed back through setUsers.
        if (ProfileUpdateEvent.ProfileLoadEventType.UPDATE_USER_BASIC == event.type) {
            List<NearbyUser> oldData = adapter.getNearbyUsers();
            List<NearbyUser> newData = new ArrayList<>();

            for (NearbyUser user : oldData) {
                UserInfo userInfo = user.userInfoVO;
                if ((!Utils.isNull(userInfo)) && (userInfo.getUid() == MeService.getMeUid())) {
                    user.userInfoVO = MeService.getThisUser();
                }
                newData.add(user);
            }
            adapter.setUsers(newData);
        }
    }

    public void startNearbyWhatsUp() {
        Intent intent = new Intent(getActivity(), NearbyWhatsUpActivity.class);
        startActivity(intent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 320 is handled when the result is not OK: it ends the pending refresh so the
        // indicator does not keep spinning.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 205) {
                refreshList();
            } else if (320 == requestCode) {
                LocationService.sendRequestLocation(this.getPageId());
            }

        } else {
            if (320 == requestCode) {
                listView.completeRefresh();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onFilterImage() {
        // The filter dialog is refused while a refresh or load is in progress; a toast is shown
        // instead.
        if (listView.isRefreshOrLoading()) {
            ToastUtil.showToast(getActivity(), R.string.string_request_process);
            return;
        }

        DialogExtendUtils.showNearbyFilterDialog(this, getActivity());
    }

    public void onGridView() {
        // The grid preference is saved only when a changeListener actually performs the switch.
        // onRefresh reads this preference.
        if (!Utils.isNull(changeListener)) {
            changeListener.changeFragment(R.id.maintab_layout_1);
            UISettingPref.setNearbyGrid(true);
        }
    }

    @Override
    public void onRefresh() {
        Ln.d("NearbyAds onRefresh resetNearbyAds");
        // Ads are cleared at the start of every refresh, and the page-1 result prepares them
        // again.
        NearbyAdUtils.INSTANCE.resetNearbyAds();

        boolean isGridShow = UISettingPref.isNearbyGrid();
        // When permission is granted, a location is requested for this page id, and the answer
        // comes back through onLocateResponse. When it is denied, the refresh ends without a
        // request.
        PermissionUtil.checkPermissionsForFragment(this, getActivity(), 7, new CheckPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        LocationService.sendRequestLocation(NearbyUserListFragment.this.getPageId());
                    }

                    @Override
                    public void onDenied() {
                        listView.completeRefresh();
                    }
                }, !isGridShow
        );
    }

    @Override
    public void onLoadMore() {
        // Results for this page come back through onUserNearbyHandlerResult, which appends them
        // and advances currentPage.
        RestClientUserApi.getNearbyUsers(currentPage + 1, pageSize);
    }


    @Subscribe
    public void onClickRefreshEvent(ClickRefreshEvent event) {
        if (Utils.isNull(event) || Utils.isNull(event.eventType)) {
            return;
        }

        // Only NEARBY_LIST click events refresh this list; other event types are ignored.
        if (ClickRefreshEvent.ClickRefreshEventType.NEARBY_LIST == event.eventType) {
            this.refreshList();
        }
    }

    private void refreshList() {
        // Skipping when a refresh or load is already running keeps repeated taps from stacking
        // requests. The list scrolls to the top before refreshing.
        if (!Utils.isNull(listView) && !listView.isRefreshOrLoading()) {
            listView.smoothScrollToPosition(0);
            listView.startRefresh();
        }
    }

    View.OnClickListener optClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            try {
                // The link data is read from the view's tag under R.id.mico_opt, and a link is
                // opened only when it is non-empty. Any exception, such as a ClassCastException
                // from a tag of another type, is logged and swallowed.
                final OptInfo opt = (OptInfo) v.getTag(R.id.mico_opt);
                if ((!Utils.isNull(opt) && !Utils.isEmptyString(opt.link))) {
                    UrlLinkUtils.openLink(getActivity(), opt.link, opt.linkId, true);
                }
            } catch (Throwable e) {
                Ln.e(e);
            }

        }
    };

    @Subscribe
    public void onNearbyAddEvent(NearbyAdUtils.NearbyAddEvent event) {
        // The adapter's list is copied before the ad row is inserted, so it is never changed in
        // place. A position beyond the list size throws IndexOutOfBoundsException, which is caught
        // and logged. For example, with 10 rows, position 12 inserts nothing.
        synchronized (this) {
            if (!Utils.isNull(listView) && !Utils.isNull(adapter)) {
                Ln.d("NearbyAds onNearbyAddEvent:" + event.position);
                try {
                    IMicoAd ad = event.ad;
                    NearbyUserUIType nearbyUserUIType = UIType.toNearbyUserUITypeAD(event.uiType, ad.adSource);
                    // Ad types that map to null or Unknown are skipped, so no row is added for
                    // them.
                    if (!Utils.isNull(nearbyUserUIType) && NearbyUserUIType.Unknown != nearbyUserUIType) {
                        List<NearbyUser> nearbyUsers = adapter.getNearbyUsers();
                        List<NearbyUser> users = new ArrayList<NearbyUser>(nearbyUsers);
                        NearbyUser user = new NearbyUser(nearbyUserUIType, ad);
                        users.add(event.position, user);
                        adapter.setUsers(users);
                    }
                } catch (Throwable e) {
                    Ln.e(e);
                }
            }
        }
    }
}
