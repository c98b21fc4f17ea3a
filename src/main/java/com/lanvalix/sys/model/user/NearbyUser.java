package com.lanvalix.sys.model.user;

import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.info.IMicoAd;
import com.lanvalix.model.vo.info.NearbyUserUIType;
import com.lanvalix.model.vo.info.OptInfo;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.utils.DataUtils;
import com.lanvalix.sys.utils.LocationHelper;

/**
 * One entry of the nearby list: a user, an ad or an opt slot, told apart by nearbyUserUIType.
 */
public class NearbyUser {

    public NearbyUserUIType nearbyUserUIType;

    public UserInfo userInfoVO;

    public LocationVO location;

    public OptInfo optInfo;

    public IMicoAd micoAd;

    public boolean isExecutedAnimation;

    private String distance = "";

    public NearbyUser(NearbyUserUIType nearbyUserUIType) {
        this.nearbyUserUIType = nearbyUserUIType;
    }

    public NearbyUser(NearbyUserUIType nearbyUserUIType, OptInfo optInfo) {
        this.nearbyUserUIType = nearbyUserUIType;
        this.optInfo = optInfo;
    }

    public NearbyUser(NearbyUserUIType nearbyUserUIType, IMicoAd micoAd) {
        this.nearbyUserUIType = nearbyUserUIType;
        this.micoAd = micoAd;
    }

    /**
     * Distance from myLocation; left as it is when either location is missing.
     */
    public void setDistance(LocationVO myLocation) {
        if (!Utils.isNull(myLocation) && !Utils.isNull(location)) {
            distance = LocationHelper.formatDistance(MapDistance.distance(location.getLatitude(), location.getLongitude(),
                    myLocation.getLatitude(), myLocation.getLongitude()));
        }
    }

    /**
     * withTime adds " | " and the time of the user's location, as the list rows show it.
     */
    public String getDistance(boolean withTime) {
        if (withTime && !Utils.isEmptyString(distance) && !Utils.isNull(location)) {
            return distance + " | " + DataUtils.formatTime(location.getLastUpdate());
        }
        return distance;
    }
}
