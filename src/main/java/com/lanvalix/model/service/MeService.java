package com.lanvalix.model.service;

import com.lanvalix.common.logger.Ln;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.pref.user.LocationPref;
import com.lanvalix.model.vo.filter.AgeFilter;
import com.lanvalix.model.vo.filter.NearbyFilter;
import com.lanvalix.model.vo.filter.TimeFilter;
import com.lanvalix.model.vo.location.LocationPrivacyType;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserLabel;
import com.lanvalix.model.vo.user.UserSchool;
import com.lanvalix.model.vo.user.VerifyAccountType;

import java.util.List;

public class MeService {

    public static final String FILTER_GENDAR = "FILTER_GENDAR";
    public static final String FILTER_TIME = "FILTER_TIME";
    public static final String FILTER_AGE = "FILTER_AGE";
    public static final String LOCATION_PRIVACY = "LOCATION_PRIVACY";
    /**
     * 0 means not loaded yet; getMeUid reloads it from UserPref while it stays 0.
     */
    private static long thisUid = 0L;
    private static UserInfo thisUser;
    private static LocationVO myLocation;

    public static void setLocationPrivacyType(LocationPrivacyType privacyType) {
        SettingService.setSetting(LOCATION_PRIVACY, String.valueOf(privacyType.value()));
    }

    /**
     * Logged out gives UNKNOWN. Logged in, a stored value that is empty, not numeric or UNKNOWN is
     * replaced by PUBLIC and written back.
     */
    public static LocationPrivacyType getLocationPrivacyType() {
        LocationPrivacyType locationPrivacyType;
        if (!UserPref.isLogined()) {
            locationPrivacyType = LocationPrivacyType.UNKNOWN;
        } else {
            locationPrivacyType = LocationPrivacyType.PUBLIC;
            String locationPrivacyStr = SettingService.getSetting(LOCATION_PRIVACY);
            if (Utils.isEmptyString(locationPrivacyStr)) {
                setLocationPrivacyType(locationPrivacyType);
            } else {
                try {
                    locationPrivacyType = LocationPrivacyType.valueOf(Integer.valueOf(locationPrivacyStr));
                } catch (Exception e) {
                    Ln.e(e);
                    setLocationPrivacyType(locationPrivacyType);
                }
                if (LocationPrivacyType.UNKNOWN == locationPrivacyType) {
                    locationPrivacyType = LocationPrivacyType.PUBLIC;
                    setLocationPrivacyType(locationPrivacyType);
                }
            }

        }
        return locationPrivacyType;
    }

    public static NearbyFilter getNearbyFilter() {
        NearbyFilter nearbyFilter = new NearbyFilter();
        nearbyFilter.gendar = getFilterGendar();
        nearbyFilter.timeFilter = getTimeFilter();
        nearbyFilter.ageFilter = getAgeFilter();

        return nearbyFilter;
    }

    /**
     * nearbyFilter must not be null. Null fields fall back to the getters' own defaults (All,
     * AGE_ALL, LESS_THAN_THREE_DAY), so a round trip gives the same filter.
     */
    public static void setNearbyFilter(NearbyFilter nearbyFilter) {
        Gendar gendar = nearbyFilter.gendar;
        gendar = Utils.isNull(gendar) ? Gendar.All : gendar;

        AgeFilter ageFilter = nearbyFilter.ageFilter;
        ageFilter = Utils.isNull(ageFilter) ? AgeFilter.AGE_ALL : ageFilter;

        TimeFilter timeFilter = nearbyFilter.timeFilter;
        timeFilter = Utils.isNull(timeFilter) ? TimeFilter.LESS_THAN_THREE_DAY : timeFilter;

        setFilterGendar(gendar);
        setTimeFilter(timeFilter);
        setAgeFilter(ageFilter);
    }

    /**
     * Each filter is stored as its enum value() in decimal, e.g. value 2 is saved as "2". An empty
     * setting gives the default, and a non-empty one must parse as an int or parseInt throws.
     */
    private static Gendar getFilterGendar() {
        Gendar gendar = Gendar.All;
        String gendarJson = SettingService.getSetting(FILTER_GENDAR);
        if (!Utils.isEmptyString(gendarJson)) {
            gendar = Gendar.valueOf(Integer.parseInt(gendarJson));
        }
        return gendar;
    }

    private static void setFilterGendar(Gendar gendar) {
        SettingService.setSetting(FILTER_GENDAR, Integer.toString(gendar.value()));
    }

    private static TimeFilter getTimeFilter() {
        TimeFilter timeFilter = TimeFilter.LESS_THAN_THREE_DAY;
        String timeFilterJson = SettingService.getSetting(FILTER_TIME);
        if (!Utils.isEmptyString(timeFilterJson)) {
            timeFilter = TimeFilter.valueOf(Integer.parseInt(timeFilterJson));
        }
        return timeFilter;

    }

    private static void setTimeFilter(TimeFilter timeFilter) {
        SettingService.setSetting(FILTER_TIME, Integer.toString(timeFilter.value()));
    }

    private static AgeFilter getAgeFilter() {
        AgeFilter ageFilter = AgeFilter.AGE_ALL;
        String ageRangeJson = SettingService.getSetting(FILTER_AGE);
        if (!Utils.isEmptyString(ageRangeJson)) {
            ageFilter = AgeFilter.valueOf(Integer.parseInt(ageRangeJson));
        }
        return ageFilter;
    }

    private static void setAgeFilter(AgeFilter ageFilter) {
        SettingService.setSetting(FILTER_AGE, Integer.toString(ageFilter.value()));
    }

    /**
     * A locked location wins. Otherwise the in-memory copy is used, loaded from DeviceInfoPref on
     * first need. If that load gives null it is retried on the next call.
     */
    public static LocationVO getMyLocation() {
        LocationVO locationVO = LocationPref.getLockedLocate();
        if (Utils.isNull(locationVO)) {
            if (Utils.isNull(myLocation)) {
                myLocation = DeviceInfoPref.getLocalLocation();
            }

            locationVO = myLocation;
        }

        return locationVO;
    }

    /**
     * Null is ignored, so this never clears the stored location.
     */
    public static void setMyLocation(LocationVO myLocation) {
        if (!Utils.isNull(myLocation)) {
            MeService.myLocation = myLocation;
            DeviceInfoPref.setLocalLocation(MeService.myLocation);
        }
    }

    // me uid
    public static long getMeUid() {
        // If UserPref also gives 0, the uid is re-read on every call until a non-zero uid is
        // stored.
        if (Utils.isZeroLong(thisUid)) {
            thisUid = UserPref.getUID();
        }

        return thisUid;
    }

    /**
     * While no uid is loaded getMeUid returns 0, so isMe(0) is then true.
     */
    public static boolean isMe(long uid) {
        return getMeUid() == uid;
    }

    public static boolean isMeTheGendar(Gendar gendar) {
        boolean flag;
        UserInfo thisUserInfo = getThisUser();
        if (Utils.isNull(thisUserInfo) || Utils.isNull(gendar)) {
            flag = false;
        } else {
            flag = gendar == thisUserInfo.getGendar();
        }
        return flag;
    }

    // me user info
    public static void setThisUser(UserInfo thisUser) {
        // Null is ignored. A non-null user is kept here and also passed to UserService.setUser.
        if (!Utils.isNull(thisUser)) {
            MeService.thisUser = thisUser;
            UserService.setUser(MeService.thisUser);
        }
    }

    /**
     * Loaded lazily by own uid. Stays null while the uid is 0 and is retried on the next call.
     */
    public static UserInfo getThisUser() {
        if (Utils.isNull(MeService.thisUser)) {
            long uid = getMeUid();
            if (!Utils.isZeroLong(uid)) {
                MeService.thisUser = UserService.getUser(uid);
            }
        }

        return MeService.thisUser;
    }

    /**
     * 切换用户
     */
    public static void clear() {
        // Drops the previous account's data so the getters reload for the new account.
        MeService.thisUser = null;
        MeService.thisUid = 0L;

        userIdCache = 0L;
        verifyAccountTypesCache = null;
        userLanguagesCache = null;
        userSchoolsCache = null;
        userSchoolLocalCache = null;
        recvGiftCache = null;
        userLabelsCache = null;
        userMicoCoin = 0;
        userGiftNum = 0;
        photoWallCache = null;
    }

    protected static long userIdCache;
    protected static List<VerifyAccountType> verifyAccountTypesCache;
    protected static List<String> userLanguagesCache;
    protected static List<UserSchool> userSchoolsCache;
    protected static String userSchoolLocalCache;
    protected static List<String> recvGiftCache;
    protected static List<UserLabel> userLabelsCache;
    protected static long userMicoCoin;
    protected static long userGiftNum;
    protected static List<String> photoWallCache;

}
