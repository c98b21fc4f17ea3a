/*
 * Picks which ad source serves each ad position by weighted random choice over a JSON config for
 * that position, stored in manager preferences. Each public fetch method pairs one preference key
 * with one static cache list. fetchAdSource fills that list from the JSON on first use, adding
 * each source as many times as its integer weight, then shuffles a copy and takes the first entry,
 * so a source with weight 3 is three times as likely as one with weight 1. updateAdSource empties
 * every cache so the next fetch rereads the stored JSON. A core special account skips the
 * weighting and gets a stored test source instead.
 */
package com.lanvalix.model.pref.user;

import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.constants.SpecialAccount;
import com.lanvalix.model.vo.ad.MicoAdPositionTag;
import com.lanvalix.model.vo.info.AdSource;
import com.lanvalix.model.vo.info.UIType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdSourceStrategy extends ManagerPref{

    /**
     * One cache per ad position, holding each source repeated by its weight; an empty list means
     * it is not loaded yet or the config gave nothing.
     */
    private static List<AdSource> adAppDaySources = new ArrayList<AdSource>();
    private static List<AdSource> adEnterSources = new ArrayList<AdSource>();
    private static List<AdSource> adPhotoSources = new ArrayList<AdSource>();
    private static List<AdSource> adReturnSources = new ArrayList<AdSource>();
    private static List<AdSource> adNearbySources = new ArrayList<AdSource>();

    /**
     * The frequency values are stored longs that read as 0 when unset.
     */
    public static long fetchAdReturnOverTime(){
        return getManagerLong(AdReturnFrq);
    }

    public static long fetchAdEnterOverTime() {
        return getManagerLong(AdEnterFrq);
    }

    public static AdSource fetchAdReturn(){
        return fetchAdSource(AdReturnPre, adReturnSources);
    }

    public static AdSource fetchAdEnter() {
        return fetchAdSource(AdEnterPre, adEnterSources);
    }

    public static AdSource fetchAppDay(){
        return fetchAdSource(AdAppDayPre, adAppDaySources);
    }

    public static AdSource fetchAdPhoto() {
        return fetchAdSource(AdPhotoPre, adPhotoSources);
    }

    public static AdSource fetchAdNearby() {
        return fetchAdSource(AdNearbyAdPre, adNearbySources);
    }

    /**
     * Only clears the caches; each list is rebuilt lazily by the next fetch for its position, so
     * call this after new JSON has been saved.
     */
    public static void updateAdSource() {
        adAppDaySources.clear();
        adEnterSources.clear();
        adPhotoSources.clear();
        adReturnSources.clear();
        adNearbySources.clear();
    }

    /**
     * Maps the position tag to its preference key and reports whether the source has a non-zero
     * weight there; any tag outside the five handled ones yields false. The log line calls name()
     * on both arguments, so neither may be null.
     */
    public static boolean isEffectAdsource(MicoAdPositionTag micoAdPositionTag, AdSource adSource) {

        boolean isEfffect = false;
        if (MicoAdPositionTag.AD_CONV == micoAdPositionTag) {
            isEfffect = isEffectAdsource(AdAppDayPre, adSource);
        } else if (MicoAdPositionTag.AD_PROFILE_PHOTO == micoAdPositionTag) {
            isEfffect = isEffectAdsource(AdPhotoPre, adSource);
        } else if (MicoAdPositionTag.AD_NEARBY == micoAdPositionTag) {
            isEfffect = isEffectAdsource(AdNearbyAdPre, adSource);
        } else if (MicoAdPositionTag.AD_ENTER == micoAdPositionTag){
            isEfffect = isEffectAdsource(AdEnterPre, adSource);
        } else if (MicoAdPositionTag.AD_RETURN == micoAdPositionTag){
            isEfffect = isEffectAdsource(AdReturnPre, adSource);
        }

        Ln.d("Ads isEffectAdSource: micoAdPositionTag:" + micoAdPositionTag.name() + ",adSource:" + adSource.name() + "," + isEfffect);
        return isEfffect;
    }

    /**
     * The weight is looked up under the source's numeric value turned into a string key; any
     * exception while reading or parsing is logged and the result stays false.
     */
    private static boolean isEffectAdsource(String prefKey,AdSource adSource) {

        boolean isEfffect = false;

        try {
            String adJsonString = getManagerString(prefKey);
            if (!Utils.isEmptyString(adJsonString)) {
                JsonWrapper jsonWrapper = new JsonWrapper(adJsonString);
                int facebookPrefecent = jsonWrapper.getInt(String.valueOf(adSource.value()));
                Ln.d("isEffectAdsource precent:" + facebookPrefecent + ",adSource:" + adSource);
                if (!Utils.isZero(facebookPrefecent)){
                    isEfffect = true;
                }
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
        return isEfffect;
    }

    /**
     * Works on a shuffled copy, so the cached weighted list keeps its order between calls.
     */
    private static AdSource fetchAdSource(String prefKey,List<AdSource> adSources){
        AdSource adSource ;

        if (SpecialAccount.isMeCoreSpecialAccount()) {

            adSource = getTestAdSource();
        } else {

            List<AdSource> adUpdateSources = new ArrayList<AdSource>();

            // Loads only when the cache is empty; if the stored JSON is empty or fails to parse,
            // the cache stays empty and every later call retries the load.
            if (Utils.isEmptyCollection(adSources)) {
                updateSourceCache(prefKey,adSources);
            }

            adUpdateSources.addAll(adSources);
            // Example: weights A=2 and B=1 give [A, A, B]; after the shuffle, index 0 is A with
            // probability 2/3. An empty list returns Unknown instead.
            Collections.shuffle(adUpdateSources);

            if (Utils.isEmptyCollection(adUpdateSources)) {
                Ln.d("fetchAdSource default is empty return unknown:" + prefKey);
                adSource = AdSource.Unknown;
            } else {
                adSource = adUpdateSources.get(0);
                Ln.d("fetchAdSource:" + prefKey + ",adSource:" + adSource);
            }
        }

        return adSource;
    }

    /**
     * Builds the expanded list in a local list and replaces the cache contents only after all five
     * sources are read, so an exception partway through leaves the old cache as it was.
     */
    private static void updateSourceCache(String prefKey, List<AdSource> adSourceList) {
        try {
            String adJsonString = getManagerString(prefKey);

            if (!Utils.isEmptyString(adJsonString)) {
                JsonWrapper jsonWrapper = new JsonWrapper(adJsonString);
                Ln.d("fetchAdSource:" + prefKey + ",init:" + jsonWrapper.toString());

                List<AdSource> adUpdateSources = new ArrayList<AdSource>();

                // Only these five sources can ever be chosen; their order here matters only until
                // the shuffle.
                addAdSource(jsonWrapper,adUpdateSources,AdSource.Facebook);
                addAdSource(jsonWrapper,adUpdateSources,AdSource.Solo);
                addAdSource(jsonWrapper,adUpdateSources,AdSource.Admob_App);
                addAdSource(jsonWrapper,adUpdateSources,AdSource.Admob_Content);
                addAdSource(jsonWrapper, adUpdateSources, AdSource.Mico);

                adSourceList.clear();
                Ln.d("fetchAdSource:" + prefKey + ",adUpdateSources:" + adUpdateSources);
                adSourceList.addAll(adUpdateSources);
            } else {
                Ln.d("fetchAdSource:" + prefKey + ", local data is empty");
            }
        } catch (Throwable e) {
            Ln.e(e);
        }
    }

    /**
     * Adds the source once per unit of weight, so a weight of zero or less adds nothing.
     */
    private static void addAdSource(JsonWrapper jsonWrapper, List<AdSource> adUpdateSources,AdSource adSource) {
        int facebookPrefecent = jsonWrapper.getInt(String.valueOf(adSource.value()));
        Ln.d("fetchAdSource precent:" + facebookPrefecent + ",adSource:" + adSource);

        for (int i = 0; i < facebookPrefecent; i++) {
            adUpdateSources.add(adSource);
        }
    }

    /**
     * Test overrides are plain ints under fixed keys: the all-source key feeds getTestAdSource on
     * the special-account path of fetchAdSource, and the UI type key gets the position name
     * appended so each position has its own value.
     */
    public static void setTestAdSource(AdSource adSource) {
        saveManagerInt("AdSource-All", adSource.value());
    }

    public static void setTestUIType(MicoAdPositionTag pos, UIType uiType) {
        saveManagerInt("UIType-" + pos.name(), uiType.value());
    }

    public static AdSource getTestAdSource() {

        // When nothing has been stored, the stored value 1 is used as the fallback and passed to
        // AdSource.valueOf.
        AdSource adSource = AdSource.valueOf(getManagerInt("AdSource-All", 1));
        Ln.d("Ads getTestAdSource:" + adSource);
        return adSource;
    }

    public static UIType getTestUIType(MicoAdPositionTag pos) {

        UIType enterUIType = UIType.valueOf(ManagerPref.getManagerInt("UIType-" + pos.name(), 1));
        Ln.d("ADS getTestUIType:" + enterUIType + ",pos:" + pos);
        return enterUIType;

    }
}
