/*
 * Keeps the signed-in user's extended profile values in two layers: each setter writes a static
 * cache field inherited from MeService and the matching UserInfoExtendPref entry, and each getter
 * fills that field from the pref on first use. List getters parse the stored JSON once, log any
 * error, cache whatever entries were read, and hand out a new ArrayList copy, so callers can
 * change their list without touching the cache. Scalar getters treat 0 as "not loaded yet".
 * Relations, bind infos and switch prefs are not cached here but passed on to RelationService,
 * BindUtil and SwitchPref.
 */
package com.lanvalix.sys.model.user;

import com.lanvalix.R;
import com.lanvalix.ResourceUtils;
import com.lanvalix.common.date.TimeUtils;
import com.lanvalix.common.json.JsonWrapper;
import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.api.StoreService;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.extend.UserInfoExtendPref;
import com.lanvalix.model.pref.user.SwitchPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.group.GroupProfileVO;
import com.lanvalix.model.vo.info.BindInfo;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.relation.RelationVO;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;
import com.lanvalix.setting.ui.BindUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The current user's extended state. Values are kept in UserInfoExtendPref (per account) with
 * MeService's caches in front; MeService.clear drops the caches on account switch. Several names
 * are used by callers for the same value (status, coins, labels, schools, verify types).
 */
public class MeExtendService extends MeService {

    /* ---------------- user id (Mico ID) ---------------- */

    public static void setUserId(long userId) {
        // The cache is set first so getMeId returns the new id without a pref read; DeviceInfoPref
        // gets the same value as the device's login user id.
        userIdCache = userId;
        UserInfoExtendPref.setUserId(userId);
        DeviceInfoPref.setLoginUserId(userId);
    }

    public static long getMeId() {
        // Zero means "not loaded", so a stored id of 0 is read again from UserInfoExtendPref on
        // every call.
        if (Utils.isZeroLong(userIdCache)) {
            userIdCache = UserInfoExtendPref.getUserId();
        }
        return userIdCache;
    }

    /**
     * Log archives are tagged with getMeUid's value, not with the id kept by getMeId.
     */
    public static long getLogZipTag() {
        return getMeUid();
    }

    /* ---------------- status ---------------- */

    public static void setStatus(int status) {
        UserInfoExtendPref.setStatus(status);
    }

    /**
     * Status has no cache field; every read and write goes straight to UserInfoExtendPref.
     */
    public static int getStatus() {
        return UserInfoExtendPref.getStatus();
    }

    /* ---------------- verified accounts ---------------- */

    public static void setVerifyAccountType(List<VerifyAccountType> verifyAccountTypes) {
        if (Utils.isNull(verifyAccountTypes)) {
            return;
        }
        // A null list returns above and keeps the stored types, while an empty list clears them;
        // the copy keeps later changes to the caller's list out of the cache, and the pref stores
        // the JSON of that copy.
        verifyAccountTypesCache = new ArrayList<VerifyAccountType>(verifyAccountTypes);
        UserInfoExtendPref.setVerifyAccountType(VerifyAccountType.dataToJson(verifyAccountTypesCache));
    }

    /**
     * Adds one verified account type to the stored ones.
     */
    public static void setVerifyAccountType(VerifyAccountType verifyAccountType) {
        // getVerifyAccountTypes returns a copy, so the add only takes effect through the setter
        // call below; contains relies on VerifyAccountType equality, so adding a type already
        // present leaves the list as it is, although the pref is still rewritten.
        List<VerifyAccountType> types = getVerifyAccountTypes();
        if (!types.contains(verifyAccountType)) {
            types.add(verifyAccountType);
        }
        setVerifyAccountType(types);
    }

    public static List<VerifyAccountType> getVerifyAccountTypes() {
        if (Utils.isNull(verifyAccountTypesCache)) {
            List<VerifyAccountType> types = new ArrayList<VerifyAccountType>();
            try {
                // The pref holds an object whose "verify" array has int codes, each turned into a
                // type by VerifyAccountType.which; if parsing throws partway, the types read so
                // far are still cached, so the same data is not parsed again until the cache is
                // cleared.
                JsonWrapper jsonWrapper = new JsonWrapper(UserInfoExtendPref.getVerifyAccountType());
                JSONArray codes = jsonWrapper.getList("verify");
                for (int i = 0; i < codes.length(); i++) {
                    types.add(VerifyAccountType.which(codes.optInt(i)));
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
            verifyAccountTypesCache = types;
        }
        return new ArrayList<VerifyAccountType>(verifyAccountTypesCache);
    }

    /**
     * Also counts a Facebook bind of this user saved on the device.
     */
    public static boolean isVerified() {
        // Any type other than UNKNOWN counts as verified; a list holding only UNKNOWN entries
        // falls through to the Facebook check.
        for (VerifyAccountType type : getVerifyAccountTypes()) {
            if (VerifyAccountType.UNKNOWN != type) {
                return true;
            }
        }
        // The Facebook bind is stored for the whole device, so its uid must equal getMeUid; a bind
        // left by another account on the same device does not verify this one.
        String facebook = DeviceInfoPref.getSocialBind("SOCIAL_BIND_FACEBOOK");
        return !Utils.isEmptyString(facebook) && BindInfo.toObject(facebook).getUid() == getMeUid();
    }

    /* ---------------- labels ---------------- */

    public static void setLabels(List<UserLabel> labels) {
        if (Utils.isNull(labels)) {
            return;
        }
        userLabelsCache = new ArrayList<UserLabel>(labels);
        UserInfoExtendPref.setUserLabels(UserLabel.dataToJson(userLabelsCache));
    }

    public static List<UserLabel> getLabels() {
        if (Utils.isNull(userLabelsCache)) {
            List<UserLabel> labels = new ArrayList<UserLabel>();
            try {
                // Labels are stored under a "labels" array of objects with lid, originText, locale
                // and name; null entries are skipped.
                JsonWrapper array = new JsonWrapper(UserInfoExtendPref.getUserLabels()).getJsonNode("labels");
                for (int i = 0; i < array.size(); i++) {
                    JsonWrapper label = array.getArrayNode(i);
                    if (!Utils.isNull(label)) {
                        labels.add(new UserLabel(label.getLong("lid"), label.get("originText"), label.get("locale"), label.get("name")));
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
            userLabelsCache = labels;
        }
        return new ArrayList<UserLabel>(userLabelsCache);
    }

    /* ---------------- languages ---------------- */

    public static void setLanguages(List<String> languages) {
        if (Utils.isNull(languages)) {
            return;
        }
        userLanguagesCache = new ArrayList<String>(languages);
        // Languages are stored as a bare JSON array of strings, unlike labels and schools, which
        // sit under a key of an object.
        UserInfoExtendPref.setUserLanguages(new JSONArray(userLanguagesCache).toString());
    }

    public static List<String> getLanguages() {
        if (Utils.isNull(userLanguagesCache)) {
            List<String> languages = new ArrayList<String>();
            try {
                JsonWrapper array = new JsonWrapper(UserInfoExtendPref.getUserLanguages());
                for (int i = 0; i < array.size(); i++) {
                    // Empty or missing strings are dropped on read, so the list may be shorter
                    // than the stored array.
                    String language = array.getArrayNodeValue(i);
                    if (!Utils.isEmptyString(language)) {
                        languages.add(language);
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
            userLanguagesCache = languages;
        }
        return new ArrayList<String>(userLanguagesCache);
    }

    /* ---------------- schools ---------------- */

    public static void setSchools(List<UserSchool> schools) {
        if (Utils.isNull(schools)) {
            return;
        }
        userSchoolsCache = new ArrayList<UserSchool>(schools);
        UserInfoExtendPref.setUserSchools(UserSchool.dataToJson(userSchoolsCache));
    }

    public static List<UserSchool> getSchools() {
        if (Utils.isNull(userSchoolsCache)) {
            List<UserSchool> schools = new ArrayList<UserSchool>();
            try {
                // Schools are stored under a "schools" array of objects with sid, name and type;
                // null entries are skipped.
                JsonWrapper array = new JsonWrapper(UserInfoExtendPref.getUserSchools()).getJsonNode("schools");
                for (int i = 0; i < array.size(); i++) {
                    JsonWrapper school = array.getArrayNode(i);
                    if (!Utils.isNull(school)) {
                        schools.add(new UserSchool(school.get("sid"), school.get("name"), school.get("type")));
                    }
                }
            } catch (Throwable e) {
                Ln.e(e);
            }
            userSchoolsCache = schools;
        }
        return new ArrayList<UserSchool>(userSchoolsCache);
    }

    /**
     * The locale the stored school names came in.
     */
    public static void saveSchoolInfoLocale(String locale) {
        // The locale goes to the cache field and the pref together, so both give the same value
        // after an account switch clears the cache.
        userSchoolLocalCache = locale;
        UserInfoExtendPref.setUserSchoolsLocale(locale);
    }

    /* ---------------- photo wall ---------------- */

    public static void setPhotoWall(List<String> fids) {
        if (Utils.isNull(fids)) {
            return;
        }
        photoWallCache = new ArrayList<String>(fids);
        // The photo wall goes to the pref as a list of fids with no JSON step here.
        UserInfoExtendPref.setPhotoWall(photoWallCache);
    }

    public static List<String> getPhotoWall() {
        if (Utils.isNull(photoWallCache)) {
            // The pref's list becomes the cache itself, and only a copy leaves this method.
            photoWallCache = UserInfoExtendPref.getPhotoWall();
        }
        return new ArrayList<String>(photoWallCache);
    }

    /* ---------------- coins ---------------- */

    public static void setCoinAmount(long amount) {
        userMicoCoin = amount;
        UserInfoExtendPref.setMicoCoin(amount);
    }

    public static long getMicoCoin() {
        // A balance of 0 counts as "not loaded" and is read from the pref again on each call.
        if (Utils.isZeroLong(userMicoCoin)) {
            userMicoCoin = UserInfoExtendPref.getMicoCoin();
        }
        return userMicoCoin;
    }

    /* ---------------- gifts and groups ---------------- */

    public static long getGiftCount() {
        // In this class the count is written only by setGiftImages; a count of 0 is read from the
        // pref each time.
        if (Utils.isZeroLong(userGiftNum)) {
            userGiftNum = UserInfoExtendPref.getGiftNum();
        }
        return userGiftNum;
    }

    /**
     * Image fids of received gifts, one per gift; their number is the gift count.
     */
    public static void setGiftImages(List<String> fids) {
        if (Utils.isNull(fids)) {
            return;
        }
        recvGiftCache = new ArrayList<String>(fids);
        UserInfoExtendPref.setGiftData(recvGiftCache);
        // The count comes from the list size, for example 3 fids give 3, and is written to both
        // cache and pref so getGiftCount agrees with the stored images without reading them.
        userGiftNum = fids.size();
        UserInfoExtendPref.setGiftNum(userGiftNum);
    }

    /**
     * Image fids of received gifts.
     */
    public static List<String> getGiftImages() {
        if (Utils.isNull(recvGiftCache)) {
            recvGiftCache = UserInfoExtendPref.getGiftData();
        }
        return new ArrayList<String>(recvGiftCache);
    }

    /**
     * No group of the current user is kept locally, so the list is empty.
     */
    public static List<GroupProfileVO> getGroups() {
        // A new empty list is built on each call, so callers may add to it freely.
        return new ArrayList<GroupProfileVO>();
    }

    /* ---------------- other profile parts ---------------- */

    /**
     * "VIP valid until: yyyy-MM-dd" while the VIP end time is ahead, otherwise "".
     */
    public static String getVipTip() {
        long vipEndTime = UserInfoExtendPref.getVipEndTime();
        // Only an end time later than now gives a tip; an end time equal to or before the current
        // millisecond gives "".
        if (vipEndTime > System.currentTimeMillis()) {
            return ResourceUtils.getString(R.string.vip_pay_dialog_titletime) + ": " + TimeUtils.getYyyyMmDd(vipEndTime);
        }
        return "";
    }

    /**
     * Null is ignored.
     */
    public static void setLocation(LocationVO location) {
        setMyLocation(location);
    }

    public static void setRelations(List<RelationVO> relations) {
        // A null or empty list leaves the relations held by RelationService as they are instead of
        // clearing them.
        if (!Utils.isEmptyCollection(relations)) {
            RelationService.setRelationVOList(relations);
        }
    }

    public static void setBindInfos(List<BindInfo> bindInfos) {
        // Bind infos are saved through BindUtil with the application context taken from
        // StoreService.
        BindUtil.saveBindList(StoreService.INSTANCE.getApplicationContext(), bindInfos);
    }

    /**
     * Each entry is a SwitchPref key and its value.
     */
    public static void setExtendPrefs(Map<String, Boolean> extendPrefs) {
        if (Utils.isNull(extendPrefs)) {
            return;
        }
        for (Map.Entry<String, Boolean> entry : extendPrefs.entrySet()) {
            // Entries with a null value are skipped, so those keys keep the value SwitchPref saved
            // earlier.
            if (!Utils.isNull(entry.getValue())) {
                SwitchPref.saveNotification(entry.getKey(), entry.getValue());
            }
        }
    }
}
