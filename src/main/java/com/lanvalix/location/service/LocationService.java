/*
 * A started Android service that answers pending location requests by posting a LocationResponse
 * for each on the Otto bus. Static entry points add a request to a shared set and then start the
 * service. onStartCommand either forces a fresh fix from MeetsLocateFinder or runs
 * requestLocation, which prefers a locked location, then the cache, then a new fix. Fix results
 * come back through the Handler to onLocateResponse, which may adopt the fix, fall back to stored
 * or server-side history, and then dispatch. Server history returns through
 * onLocationLocateGetResult, matched by tag. A request leaves the set only after a response has
 * been posted for it.
 */
package com.lanvalix.location.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.lanvalix.MimiApplication;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.net.APNUtil;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.location.api.LocateApiType;
import com.lanvalix.location.api.LocateResponse;
import com.lanvalix.location.api.MeetsLocateFinder;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.user.LocationPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.net.RestClientUserApi;
import com.lanvalix.net.handler.LocationLocateGetHandler;
import com.lanvalix.net.handler.UserNearbyHandler;
import com.lanvalix.setting.ui.LocaleLocateUtils;
import com.lanvalix.sys.SysConstants;
import com.lanvalix.sys.gcm.plugin.PluginChecker;
import com.lanvalix.sys.log.umeng.UmengTechUtils;
import com.lanvalix.widget.WidgetUIUtils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.HashSet;

public class LocationService extends Service {
    /**
     * Sender used for refreshes that no particular caller is waiting on.
     */
    final private static String DEFAULT_SENDER = "DEFAULT_SENDER";
    /**
     * Static, so a request added before the service starts is seen by onStartCommand.
     * LocationRequest does not override equals or hashCode, so each call adds its own entry, even
     * for the same sender.
     */
    private static HashSet<LocationRequest> locationRequests = new HashSet<LocationRequest>();

    Bus bus;

    MeetsLocateFinder meetsLocateFinder;

    /**
     * Loaded in onCreate only while the stored location is still fresh, and replaced whenever
     * changeLocateApiType adopts a fix; a null value makes requestLocation start a locate.
     */
    private LocationVO cacheLocationVO;
    /**
     * Type of the fix currently held in the cache. changeLocateApiType uses it to rank new fixes,
     * and it starts as Android for each service instance.
     */
    private LocateApiType cachelocateApiType = LocateApiType.Android;

    /**
     * Created without a Looper argument, so it delivers MeetsLocateFinder results on the thread
     * that built the service; msg.obj is taken to be a LocateResponse.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onLocateResponse((LocateResponse) msg.obj);
            super.handleMessage(msg);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        meetsLocateFinder = new MeetsLocateFinder(handler);

        bus = MimiApplication.getBus();

        // A stale stored location is not used as the cache, so the first request triggers a fresh
        // locate.
        if (!DeviceInfoPref.isOverRefreshLocationTime()) {
            cacheLocationVO = DeviceInfoPref.getLocalLocation();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts the service; in that case nothing is
        // registered or requested.
        if (!Utils.isNull(intent)) {
            bus.register(this);
            // The "lastUpdate" extra carries the forceUpdate flag from sendRequestLocation.
            boolean forceRequest = intent.getBooleanExtra("lastUpdate", false);

            if (forceRequest) {
                try {
                    Ln.d("Locate:requestLocation onStartCommand force");
                    // A forced request skips the locked location and the cache. If starting the
                    // finder throws, the normal path is used instead.
                    meetsLocateFinder.requestLocate(this);
                } catch (Throwable t) {
                    Ln.e(t);
                    requestLocation();
                }

            } else {
                requestLocation();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void requestLocation() {
        // With no pending requests there is nobody to answer, so nothing is located.
        if (!Utils.isZero(locationRequests.size())) {
            // 锁定的位置优先
            LocationVO locationVO = LocationPref.getLockedLocate();
            if (!Utils.isNull(locationVO)) {
                Ln.d("Locate:getLockedLocate");
                dispatchLocationResponse(locationVO, false);
            } else {
                if (Utils.isNull(cacheLocationVO)) {
                    Ln.d("Locate:requestLocation no cache");
                    // No cache: starts a locate and records the refresh time, then answers at once
                    // with the stored local location if there is one; otherwise requests stay
                    // pending until the Handler delivers the fix.
                    meetsLocateFinder.requestLocate(this);
                    updateHistoryTimestamp();
                    locationVO = DeviceInfoPref.getLocalLocation();
                    if (!Utils.isNull(locationVO)) {
                        dispatchLocationResponse(locationVO, false);
                    }
                } else {
                    Ln.d("Locate:requestLocation use cache");
                    // Requests are answered from the cache right away; a stale cache also starts a
                    // background refresh whose result updates the stored location.
                    dispatchLocationResponse(cacheLocationVO, false);

                    if (DeviceInfoPref.isOverRefreshLocationTime()) {
                        Ln.d("Locate:requestLocation isOverRefreshLocationTime");
                        meetsLocateFinder.requestLocate(this);
                        updateHistoryTimestamp();
                    }
                }
            }
        }
    }

    private void updateHistoryTimestamp() {
        DeviceInfoPref.saveLocateRefreshTs();
    }

    @Override
    public void onDestroy() {
        try {
            if (!Utils.isNull(meetsLocateFinder)) {
                meetsLocateFinder.closeLocate();
            }

            // The set is static, so clearing it here drops every request still pending when the
            // service stops.
            locationRequests.clear();
            bus.unregister(this);
        } catch (Throwable e) {
            Ln.e(e);
        }

        super.onDestroy();
    }

    /**
     * api调用入口
     *
     * @param sender 发起者
     */
    public static LocationVO fetchRequestLocation(Object sender) {
        // Returns the last known location at once, which may be null. When one exists, a refresh
        // is queued under DEFAULT_SENDER rather than for this sender; otherwise the sender is
        // queued and answered later through the bus.
        LocationVO locationVO = MeService.getMyLocation();

        if (!Utils.isNull(locationVO)) {
            updateRequestLocation();
        } else {
            sendRequestLocation(sender);
        }
        return locationVO;
    }

    /**
     * 强制更新本地位置信息
     */
    public static void forceUpdate() {
        sendRequestLocation(DEFAULT_SENDER, true);
    }

    /**
     * 无回调更新本地位置信息
     */
    public static void updateRequestLocation() {
        sendRequestLocation(DEFAULT_SENDER);
    }

    /**
     * 有回调更新本地位置信息，sender:结果回调
     *
     * @param sender 发起者
     */
    public static void sendRequestLocation(Object sender) {
        sendRequestLocation(sender, false);
    }

    /**
     * @param forceUpdate 是否强制更新
     */
    public static void sendRequestLocation(Object sender, boolean forceUpdate) {
        Ln.d("Locate:sendRequestLocation:" + sender);
        // The request must be in the set before the service starts, since onStartCommand acts only
        // when the set is non-empty.
        locationRequests.add(new LocationRequest(sender));
        Intent intent = new Intent(MimiApplication.getContext(), LocationService.class);
        intent.putExtra("lastUpdate", forceUpdate);
        MimiApplication.getContext().startService(intent);
    }

    // ---------------------------- INNER ---------------------------------

    /**
     * 定位返回
     */
    private void onLocateResponse(LocateResponse locateResponse) {
        boolean locateSuccess = locateResponse.flag;

        // A Baidu fix counts as a failure unless SysConstants reports a supported language or the
        // user is a special account.
        if (locateSuccess && LocateApiType.Baidu == locateResponse.locateApiType) {
            if (!SysConstants.isSupportedLanguage() && !SpecialAccount.isMeSpecialAccount()) {
                Ln.d("Locate:onLocateResponse 非大陆用户并且非特殊用户,lat:" + locateResponse.latitude + ",lng:" + locateResponse.longitude);
                locateSuccess = false;
            }
        }

        LocationVO locResponse;
        if (locateSuccess) {
            Ln.d("Locate:onLocateResponse success:" + locateResponse.locateApiType + ",lat:" + locateResponse.latitude + ",lng:" + locateResponse.longitude);

            changeLocateApiType(locateResponse);

            // 数据已经更新，直接返回正确的cacheLocationVO
            locResponse = cacheLocationVO;
        } else {
            Ln.d("Locate:onLocateResponse failed:" + locateResponse.locateApiType + ",error:" + locateResponse.errorInfo);

            // On failure the cache wins. Without one, the stored location is used, and when no
            // locate is still running it is marked FAIL_HISTORY and adopted. If nothing is stored,
            // history is requested from the server under this class's name, and that result
            // reaches the first branch of onLocationLocateGetResult.
            if (!Utils.isNull(cacheLocationVO)) {
                locResponse = cacheLocationVO;
            } else {
                locResponse = DeviceInfoPref.getLocalLocation();

                if (!meetsLocateFinder.isRunning()) {
                    if (!Utils.isNull(locResponse)) {
                        try {
                            locResponse.setSource(LocateApiType.FAIL_HISTORY.value());
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                        Ln.d("Locate:onLocateResponse failed:" + locateResponse.locateApiType + "updateLocalLocationAndPost use history");
                        updateLocalLocationAndPost(locResponse);
                    } else {
                        Ln.d("Locate:onLocateResponse failed:" + locateResponse.locateApiType + ",get history record");
                        RestClientUserApi.locateUser(LocationService.class.getName(), MeService.getMeUid());
                    }
                }
            }
        }

        // Dispatching with isApiReturn true means a null result, while online, can start a second
        // server lookup tagged ON_LOCATE_LOCALE_HISTORY.
        dispatchLocationResponse(locResponse, true);
    }

    /**
     * 定位返回修改定位策略
     */
    private void changeLocateApiType(LocateResponse locateResponse) {
        // Ranks fixes by source. An Android fix is adopted only while the cached one is also
        // Android, Baidu is adopted unless Google is cached, and Google is always adopted. For
        // example, once a Baidu fix is cached, later Android fixes are ignored; once Google is
        // cached, Baidu fixes are ignored. No branch sets the type back to Android within one
        // service instance.
        boolean needUpdate = false;
        LocateApiType locateApiType = locateResponse.locateApiType;
        if (LocateApiType.Android == locateApiType) {
            if (LocateApiType.Android == cachelocateApiType) {
                Ln.d("Locate:changeLocateApiType update use android");
                needUpdate = true;
                cachelocateApiType = locateApiType;
            }
        } else if (LocateApiType.Baidu == locateApiType) {
            if (LocateApiType.Google != cachelocateApiType) {
                needUpdate = true;
                cachelocateApiType = locateApiType;
                Ln.d("Locate:changeLocateApiType update use baidu overlap android");
            }
        } else if (LocateApiType.Google == locateApiType) {
            needUpdate = true;
            cachelocateApiType = locateApiType;
            Ln.d("Locate:changeLocateApiType update use google");
        }

        if (needUpdate) {
            Ln.d("Locate:changeLocateApiType change:" + locateResponse.locateApiType);
            LocationVO locationVO = new LocationVO();
            locationVO.setLatitude(locateResponse.latitude);
            locationVO.setLongitude(locateResponse.longitude);
            try {
                // If the source cannot be set, the error is logged and the location is still
                // cached and posted.
                locationVO.setSource(locateResponse.locateApiType.value());
            } catch (Throwable e) {
                Ln.e(e);
            }
            cacheLocationVO = locationVO;
            updateLocalLocationAndPost(cacheLocationVO);
        }
    }

    /**
     * 更新本地位置信息和上传 api
     */
    private void updateLocalLocationAndPost(LocationVO locationVO) {
        Ln.d("Locate:updateLocalLocationAndPost:" + locationVO.getLatitude() + "," + locationVO.getLongitude());
        // Must come before updateAddressByAndroid, because the address lookup reads
        // MeService.getMyLocation.
        MeService.setMyLocation(locationVO);
        if (UserPref.isLogined()) {
            // The location is sent to the server only for a logged-in user; the local updates
            // below happen either way.
            RestClientUserApi.postUserLocation(locationVO.getLongitude(), locationVO.getLatitude(), locationVO.getSource());
        }
        AddressResponseService.INSTANCE.updateAddressByAndroid();
        PluginChecker.updateLocation(this, locationVO.getLatitude(), locationVO.getLongitude());
    }

    /**
     * 通过 api 返回对应的位置响应
     */
    @Subscribe
    public void onLocationLocateGetResult(LocationLocateGetHandler.Result locationGetResult) {
        // The class-name tag marks the lookup started in onLocateResponse. That branch only adopts
        // the history and answers no requests.
        if (locationGetResult.matchesData(LocationService.class.getName())) {
            if (locationGetResult.success) {
                Ln.d("Locate:onLocationLocateGetResult fetch history success");
                LocationVO lbsVO = locationGetResult.location;
                if (!Utils.isNull(lbsVO)) {
                    try {
                        lbsVO.setSource(LocateApiType.API_HISTORY.value());
                    } catch (Throwable e) {
                        Ln.e(e);
                    }
                    Ln.d("Locate:onLocationLocateGetResult fetch history success update");
                    updateLocalLocationAndPost(lbsVO);
                }
            }
        } else if (locationGetResult.matchesData("ON_LOCATE_LOCALE_HISTORY")) {
            // ON_LOCATE_LOCALE_HISTORY answers the pending requests. It prefers the cache, then
            // the server history, then a location from LocaleLocateUtils; if none exists, it
            // answers with null.
            if (!Utils.isNull(cacheLocationVO)) {
                dispatchLocationResponse(cacheLocationVO, false);
            } else {
                if (locationGetResult.success) {
                    LocationVO lbsVO = locationGetResult.location;
                    if (!Utils.isNull(lbsVO)) {
                        try {
                            lbsVO.setSource(LocateApiType.API_HISTORY.value());
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                        Ln.d("Locate:ON_LOCATE_LOCALE_HISTORY updateLocalLocationAndPost use history");
                        updateLocalLocationAndPost(lbsVO);
                        dispatchLocationResponse(lbsVO, false);
                    } else {
                        LocationVO loc = LocaleLocateUtils.getLocaleLocation();
                        if (!Utils.isNull(loc)) {
                            UmengTechUtils.reportEvent("ON_LOCATE_LOCALE_HISEMPTY_FIX");
                            try {
                                loc.setSource(LocateApiType.LOCALE_FIX.value());
                            } catch (Throwable e) {
                                Ln.e(e);
                            }
                            Ln.d("Locate:ON_LOCATE_LOCALE_HISTORY updateLocalLocationAndPost use locale");
                            updateLocalLocationAndPost(loc);
                            dispatchLocationResponse(loc, false);
                        } else {
                            // A null dispatch with isApiReturn false posts a failure to every
                            // pending request, so the cycle ends without another server lookup.
                            dispatchLocationResponse(null, false);
                        }
                    }
                } else {
                    dispatchLocationResponse(null, false);
                    UmengTechUtils.reportEvent("ON_LOCATE_LOCALE_HISTORY_FAIL");
                }

            }
        }
    }

    /**
     * 通过bus发送 定位结果
     *
     * @param isApiReturn 是否正在从api返回
     */
    private synchronized void dispatchLocationResponse(LocationVO locationVO, boolean isApiReturn) {
        Ln.d("Locate:dispatchLocationResponse isGet:" + isApiReturn);
        // Iterates a snapshot and removes answered requests afterwards, so the shared set is not
        // changed during the loop.
        HashSet<LocationRequest> tempLocationRequests = new HashSet<LocationRequest>();
        tempLocationRequests.addAll(locationRequests);

        HashSet<LocationRequest> succeededLocationRequests = new HashSet<LocationRequest>();

        boolean locateTriggered = false;
        boolean locateSuccess = !Utils.isNull(locationVO);
        for (LocationRequest locationRequest : tempLocationRequests) {

            if (locateSuccess && !Utils.isNull(locationVO)) {
                // Each receiver gets its own copy carrying only latitude and longitude; the source
                // is not passed on.
                LocationVO lbsResposneVO = new LocationVO();
                lbsResposneVO.setLatitude(locationVO.getLatitude());
                lbsResposneVO.setLongitude(locationVO.getLongitude());
                try {
                    bus.post(new LocationResponse(locationRequest.requester, true, lbsResposneVO));
                    succeededLocationRequests.add(locationRequest);
                } catch (Exception e) {
                    Ln.e(e);
                }
            } else {
                // A failed fix while offline is answered as a failure. Online, the loop breaks on
                // the first request, because every request has the same outcome, so none is
                // answered and all stay pending. Server history is then requested if no locate is
                // running.
                if (isApiReturn) {
                    if (!APNUtil.isConnected(this)) {
                        try {
                            bus.post(new LocationResponse(locationRequest.requester, false, null));
                            succeededLocationRequests.add(locationRequest);
                        } catch (Exception e) {
                            Ln.e(e);
                        }
                    } else {
                        // 定位未在进行时改从 api 获取历史位置
                        locateTriggered = !meetsLocateFinder.isRunning();
                        break;
                    }
                } else {
                    try {
                        bus.post(new LocationResponse(locationRequest.requester, false, null));
                        succeededLocationRequests.add(locationRequest);
                    } catch (Exception e) {
                        Ln.e(e);
                    }
                }
            }
        }

        if (isApiReturn && locateTriggered) {
            RestClientUserApi.locateUser("ON_LOCATE_LOCALE_HISTORY", MeService.getMeUid());
        }

        // Only requests whose response was posted are removed.
        locationRequests.removeAll(succeededLocationRequests);
    }

    @Subscribe
    public void onLocationResponse(LocationResponse locationResponse) {
        if (!Utils.isNull(locationResponse) && !Utils.isNull(locationResponse.locationVO)) {
            // The service also receives its own posts; a successful answer for the
            // "TAG_PEOPLE_NEARBY" sender triggers a nearby-users request, whose result is handled
            // by onAggregationNearbyUserResult.
            if (locationResponse.requester.equals("TAG_PEOPLE_NEARBY")) {
                RestClientUserApi.getNearbyUsers(1, 21);
            }
        }
    }

    /**
     * 同步附近的人到 Widget
     */
    @Subscribe
    public void onAggregationNearbyUserResult(UserNearbyHandler.Result result) {
        // Only successful results with loadType 1 update the widget.
        if (result.loadType == 1 && result.success) {
            WidgetUIUtils.updateNearbyUsers(result.nearbyData.filteredUsers);
        }
    }

    /**
     * A pending location request of one sender.
     */
    static class LocationRequest {
        Object requester;

        LocationRequest(Object requester) {
            this.requester = requester;
        }
    }
}
