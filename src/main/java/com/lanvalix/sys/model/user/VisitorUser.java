package com.lanvalix.sys.model.user;

import com.lanvalix.common.util.MapDistance;
import com.lanvalix.common.util.Utils;
import com.lanvalix.model.vo.location.LocationVO;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.utils.DataUtils;
import com.lanvalix.sys.utils.LocationHelper;

/**
 * A visitor of the own profile and when the visit was.
 */
public class VisitorUser {

    public UserInfo userInfo;

    public LocationVO location;

    public long visitorTime;

    private String distance = "";

    /**
     * Distance from myLocation; left as it is when either location is missing.
     */
    public void setDistance(LocationVO myLocation) {
        if (!Utils.isNull(myLocation) && !Utils.isNull(location)) {
            distance = LocationHelper.formatDistance(MapDistance.distance(location.getLatitude(), location.getLongitude(),
                    myLocation.getLatitude(), myLocation.getLongitude()));
        }
    }

    public String getDistance() {
        return distance;
    }

    public long getVisitorTimeLong() {
        return visitorTime;
    }

    public String getVisitorTime() {
        return DataUtils.formatTime(visitorTime);
    }
}
