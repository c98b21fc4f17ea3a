/*
 * Keeps server-driven settings in static lists and picks entries from them for the UI: function
 * entries, display entries, weight-expanded loading entries and conversation entries handed out in
 * turn. refreshManagerData and outside callers feed JSON into updateManager. Without persist it
 * only refreshes the in-memory lists. With persist it also stores loading entries in the page
 * cache, writes the refresh interval, ad frequencies, ad weights and nearby-ad settings to
 * preferences, recomputes the unread flag and posts a conversation-update event. fetchLoadingOp,
 * fetchConvOp and appendAdIds read the lists without locking, so updates and reads are expected on
 * the same thread.
 */
package com.lanvalix.net.utils;

import com.lanvalix.advert.utils.NearbyAdUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.message.chat.event.ChattingEventType;
import com.lanvalix.message.chat.event.ChattingEventUtils;
import com.lanvalix.model.pref.user.AdSourceStrategy;
import com.lanvalix.model.pref.user.ManagerPref;
import com.lanvalix.model.pref.user.ReqLimitPref;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.ConvOp;
import com.lanvalix.model.vo.info.DisFunc;
import com.lanvalix.model.vo.info.DisOp;
import com.lanvalix.model.vo.info.LoadingOp;
import com.lanvalix.net.RestClientAssistApi;
import com.lanvalix.sys.store.CommonPageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ManagerDataUtils {


    private static List<DisOp> disOpList = new ArrayList<>();
    private static List<DisFunc> disFuncList = new ArrayList<>();
    private static List<LoadingOp> loadingOpList = new ArrayList<>();
    private static ConvOp currentConvOp;
    /**
     * Position in convOpList of the entry nextConvOp hands out next; it is reset to 0 once it
     * reaches the list size, including after the list shrinks.
     */
    private static int convOpIndex;
    private static List<ConvOp> convOpList = new ArrayList<>();
    /**
     * Time in milliseconds when currentConvOp was last chosen; fetchConvOp keeps that entry for 10
     * seconds after it.
     */
    private static long lastConvOpTime = 0L;

    /**
     * Reads the cached manager JSON off the main thread and applies it on the main thread
     * without persisting it. The remote
     * settings call follows only when the cache is empty, unreadable or failing, or when the
     * refresh interval has passed.
     */
    public static void refreshManagerData() {

        // With this chain the cache read and parsing in map run on the io scheduler, and the
        // Boolean result is handled on the main thread.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.io())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        boolean refreshApi = true;
                        try {
                            String data = CommonPageCache.getManagerCache();
                            Ln.d("initManagerData:" + data);
                            if (!Utils.isEmptyString(data)) {
                                final JsonWrapper json = new JsonWrapper(data);
                                if (!json.isNull()) {
                                    // Applied on the main thread, where the lists are read.
                                    AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                                        @Override
                                        public void call() {
                                            ManagerDataUtils.updateManager(json, false);
                                        }
                                    });
                                    // Only a readable, non-null cache reaches this limit check.
                                    // The saved "freshTime" preference holds milliseconds written
                                    // by updateManager; when none is saved the default is 10800000
                                    // ms, which is 3 hours.
                                    refreshApi = ReqLimitPref.canInvoke("REFRESH_MANAGER",
                                            ManagerPref.getRefreshTime("freshTime", 10800000L));
                                }
                            }
                        } catch (Throwable e) {
                            Ln.e(e);
                        }
                        return refreshApi;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean refreshApi) {
                        if (refreshApi) {
                            RestClientAssistApi.getAdvertiseSetting();
                        }
                    }
                });
    }

    /**
     * Returns a fresh copy, so callers can change it freely, and later updates to disFuncList do
     * not show in lists already returned.
     */
    public static List<DisFunc> getDisFuncs() {
        List<DisFunc> disOp = new ArrayList<>();
        disOp.addAll(disFuncList);
        return disOp;
    }

    /**
     * When the in-memory list is empty it is refilled from the loading cache that updateManager
     * writes on persist. The pick is then the first element after a shuffle, so each entry's
     * chance follows its weight: weights 1 and 3 give a 4-element list and a 3-in-4 chance for the
     * second entry. Returns null when both the list and the cache are empty.
     */
    public static LoadingOp fetchLoadingOp() {
        LoadingOp loadOp = null;
        if (Utils.isEmptyCollection(loadingOpList)) {
            try {
                String data = CommonPageCache.getLoadingCache();
                if (!Utils.isEmptyString(data)) {
                    JsonWrapper json = new JsonWrapper(data);
                    if (!json.isNull()) {
                        ManagerDataUtils.updateLoadingOps(json);
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
        }
        if (!Utils.isEmptyCollection(loadingOpList)) {
            // Shuffles the shared list in place, so its order changes on every call.
            Collections.shuffle(loadingOpList);
            loadOp = loadingOpList.get(0);
            Ln.d("updateManager fetchLoadAd:" + loadOp.link);
        }
        return loadOp;
    }


    /**
     * Returns the current entry while it is under 10 seconds old and otherwise advances the
     * rotation. With no current entry and an empty list it returns null. Once an entry has been
     * set, an emptied list makes nextConvOp return null but leaves currentConvOp as it was, so
     * getCurrentConvOp can still report the old entry.
     */
    private static ConvOp fetchConvOp() {

        try {
            if (!Utils.isNull(currentConvOp)) {
                long current = System.currentTimeMillis();
                // don't need change
                if ((current - lastConvOpTime) < 1000 * 10) {
                    return currentConvOp;
                }
            } else {
                if (Utils.isEmptyCollection(convOpList)) {
                    return null;
                }
            }

            return nextConvOp();
        } catch (Throwable e) {
            Ln.e(e);
        }
        return null;
    }

    public static ConvOp getCurrentConvOp() {
        return currentConvOp;
    }

    /**
     * Round-robin over convOpList. For example, with 3 entries and convOpIndex at 3, the index
     * wraps to 0, element 0 becomes current and the index moves to 1. The second check guards
     * against an empty list.
     */
    private static ConvOp nextConvOp() {
        if (convOpIndex >= convOpList.size()) {
            convOpIndex = 0;
        }

        ConvOp convOp = null;
        if (convOpIndex < convOpList.size()) {
            currentConvOp = convOpList.get(convOpIndex);
            lastConvOpTime = System.currentTimeMillis();
            convOp = currentConvOp;
            convOpIndex++;
        }
        return convOp;
    }

    /**
     * Changes the caller's list. Both ids go in at index 0, so when both conditions hold 50006
     * ends up ahead of 50007. Calling this also advances the conversation rotation through
     * fetchConvOp.
     */
    public static void appendAdIds(List<Long> adIds) {
        if (!Utils.isNull(fetchConvOp())) {
            adIds.add(0, 50007L);
        }
        AdSource adSource = AdSourceStrategy.fetchAppDay();
        if (adSource != AdSource.Unknown) {
            updateUnreadFlag();
            Ln.d("insertConvAd unread:" + unreadCount);
            adIds.add(0, 50006L);
        }
    }

    public static int unreadCount = 0;

    /**
     * Sets unreadCount to 1 when the rate limit on "REFRESH_APP_DAY_UNREAD" allows it within its
     * 86400000 ms (24 hour) window, and to 0 otherwise. When the ad source is Unknown the count
     * keeps its previous value.
     */
    public static void updateUnreadFlag() {
        AdSource adSource = AdSourceStrategy.fetchAppDay();
        // show unread mark
        if (adSource != AdSource.Unknown) {
            if (ReqLimitPref.canInvokeNoAdmin("REFRESH_APP_DAY_UNREAD", 86400000L)) {
                unreadCount = 1;
            } else {
                unreadCount = 0;
            }
        }
    }

    /**
     * All steps share one try block, so an exception in an early step skips every later one,
     * including the persisted settings and the event. Function entries are replaced only by a
     * non-empty list, while display and conversation entries are always replaced, even by an empty
     * list. convOpIndex is not reset here; nextConvOp wraps it if the new list is shorter.
     */
    public static void updateManager(JsonWrapper json, boolean persist) {

        try {

            List<DisFunc> disFuncs = AssistModelConvert.parseDisFuncs(json);
            refreshDisFuncOps(disFuncs);

            List<DisOp> disOps = AssistModelConvert.parseDisOps(json);
            disOpList.clear();
            disOpList.addAll(disOps);
            Ln.d("updateManager disOpDatas:" + disOpList.size());

            if (persist) {

                JsonWrapper loadingOpArray = json.getNode("loadingOp");
                updateLoadingOps(loadingOpArray);
                // An empty expanded list stores an empty string, so fetchLoadingOp finds nothing
                // to reload later.
                if (!Utils.isZero(loadingOpList.size())) {
                    CommonPageCache.saveCache(CommonPageCache.loadingTag, loadingOpArray.toString());
                } else {
                    CommonPageCache.saveCache(CommonPageCache.loadingTag, "");
                }

                Ln.d("updateManager loadingOps:" + loadingOpList.size());

            }

            List<ConvOp> convOps = AssistModelConvert.parseConvOps(json);
            convOpList.clear();
            convOpList.addAll(convOps);
            Ln.d("updateManager convOpsUpdate:" + convOps.size());


            if (persist) {

                try {
                    // The server value is in minutes: 180 becomes 10800000 ms. A failure here is
                    // logged on its own so that the ad settings below are still saved.
                    ManagerPref.saveManagerLong("freshTime", json.getInt("freshTime") * 60000L);
                } catch (Throwable e) {
                    Ln.e(e);
                }

                //进入广告数据
                saveFrequencyAd(json, "interstitialIn", "AdEnterFrq", "AdEnterPre");
                //退出广告数据
                saveFrequencyAd(json, "interstitialOut", "AdReturnFrq", "AdReturnPre");
                //photoWall
                saveAdWeight(json.getJsonNode("photoWall"), "AdPhotoPre");
                //会话列表广告
                saveAdWeight(json.getJsonNode("convAd"), "AdAppDayPre");
                //附近的人广告
                saveNearbyAd(json.getJsonNode("nearbyAd"));

                // Runs before updateUnreadFlag, which reads the ad source this call refreshes.
                AdSourceStrategy.updateAdSource();

                // Cleared first so that, when the source is Unknown and updateUnreadFlag leaves
                // the count alone, no stale 1 survives.
                unreadCount = 0;
                updateUnreadFlag();

                //trigger event
                ChattingEventUtils.sendEvent(ChattingEventType.CONV_UPDATE);
            }

        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Converts the node's "frequency" from minutes to milliseconds and stores its "weight" node. A
     * missing node or field throws, is logged, and skips the weight save for that key.
     */
    private static void saveFrequencyAd(JsonWrapper json, String jsonKey, String frequencyK, String weightK) {
        try {
            JsonWrapper adWrapper = json.getJsonNode(jsonKey);
            if (!Utils.isEmptyString(frequencyK)) {
                ManagerPref.saveManagerLong(frequencyK, adWrapper.getInt("frequency") * 60000L);
            }
            saveAdWeight(adWrapper.getJsonNode("weight"), weightK);
        } catch (Throwable e) {
            Ln.e(e);
        }
    }


    /**
     * A missing or JSON-null node is stored as "{}", so the preference always holds an object
     * string.
     */
    private static void saveAdWeight(JsonWrapper json, String weightK) {
        try {
            if (!Utils.isEmptyString(weightK)) {
                if (Utils.isNull(json) || json.isNull()) {
                    ManagerPref.saveManagerString(weightK, "{}");
                } else {
                    String weight = json.toString();
                    ManagerPref.saveManagerString(weightK, weight);
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * A null or empty list keeps the previous entries.
     */
    private static void refreshDisFuncOps(List<DisFunc> disFuncDatas) {

        if (!Utils.isEmptyCollection(disFuncDatas)) {
            disFuncList.clear();
            disFuncList.addAll(disFuncDatas);
            Ln.d("updateManager disFuncDatas:" + disFuncList.size());
        }

    }

    /**
     * Expands each entry by its weight: weight 2 adds it twice, and weight 0 or below leaves it
     * out. A parse failure throws before the clear, so the old list stays in place.
     */
    private static void updateLoadingOps(JsonWrapper json) {
        try {
            List<LoadingOp> loadingOps = AssistModelConvert.parseLoadingOps(json);
            List<LoadingOp> loadingOpsAll = new ArrayList<>();
            for (LoadingOp loadingOp : loadingOps) {
                int weight = loadingOp.weight;
                for (int i = 0; i < weight; i++) {
                    loadingOpsAll.add(loadingOp);
                }
            }
            loadingOpList.clear();
            loadingOpList.addAll(loadingOpsAll);
            Ln.d("updateManager updateLoadingOp loadingOps:" + loadingOpList.size());
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * A missing node returns early and leaves earlier nearby-ad preferences as they were. Fields
     * are saved in order, so a field that fails to read stops the later saves and the
     * initEffectNearbyAd call.
     */
    private static void saveNearbyAd(JsonWrapper json) {
        try {
            if (Utils.isNull(json) || json.isNull()) {
                return;
            }
            saveAdWeight(json.getJsonNode("weight"), "AdNearbyAdPre");
            ManagerPref.saveManagerInt("NearbyAdDistance", json.getInt("distance"));//展示距离
            ManagerPref.saveManagerBool("NearbyAdFirst", json.getBoolean("first"));//是否插入第一位
            ManagerPref.saveManagerInt("NearbyAdFrom", json.getInt("from"));//开始插入位置
            ManagerPref.saveManagerInt("NearbyAdEnd", json.getInt("end"));//结束插入位置
            ManagerPref.saveManagerInt("NearbyAdUIType", json.getInt("uiType"));//附近的人页面展示广告效果
            NearbyAdUtils.INSTANCE.initEffectNearbyAd();
        } catch (Throwable e) {
            Ln.e(e);
        }
    }
}
